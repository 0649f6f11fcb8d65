/*
 * Plain holder of an image resource id, a name and a few counters for simple sample lists; each
 * constructor sets its own subset and leaves the other fields at their defaults.
 */
package com.torsaria.cmyx.model;

import java.util.Random;

public class ModelTest {
    public String path;
    public int img;
    public String name;
    public int content;

    public int update_number;
    public int logo;


    /**
     * Protected, so code in this package such as ModelExample.getBabyData can call it; there
     * content receives a string resource id.
     */
    protected ModelTest(int img, String name, int content) {
        this.img = img;
        this.name = name;
        this.content = content;
    }

    public ModelTest(int img) {
        this.img = img;
    }

    public ModelTest(int img, String name, int update_number, int logo) {

        this.img = img;
        this.name = name;
        this.update_number = update_number;
        this.logo = logo;

    }

    public ModelTest(int img, String name, Random random) {
    }
}
