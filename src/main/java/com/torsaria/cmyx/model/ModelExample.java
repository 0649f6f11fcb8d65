/*
 * Builds fixed sample lists from resource ids: ten ModelTest items with random update counts, ten
 * evaluation items that point at a string resource, and five banner drawables in a set order.
 */
package com.torsaria.cmyx.model;

import com.torsaria.cmyx.R;

import java.util.ArrayList;
import java.util.Random;

public class ModelExample {
    public static ArrayList<ModelTest> getData() {
        ArrayList<ModelTest> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // nextInt(10) gives an update count from 0 to 9; a new Random is made on each pass.
            int random = new Random().nextInt(10);
            list.add(new ModelTest(R.drawable.in_head, "MINGW_NAME", random, R.mipmap.store));
        }
        return list;
    }

    public static ArrayList<ModelTest> getBabyData() {
        ArrayList<ModelTest> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // The third argument is a string resource id and lands in content through the
            // protected constructor, which is reachable because both classes share a package.
            list.add(new ModelTest(R.drawable.in_head, "MINGW_NAME", R.string.baby_evaluation));
        }
        return list;
    }

    public static ArrayList<Integer> getDataBanner() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.in_cze);
        list.add(R.drawable.in_idonw);
        list.add(R.drawable.in_cyq);
        list.add(R.drawable.in_nr);
        list.add(R.drawable.in_xh);
        return list;
    }

}
