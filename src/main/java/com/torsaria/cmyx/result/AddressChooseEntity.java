/*
 * Holds one province as parsed from assets/city_code.json: its name and a list of CityBean. Each
 * city has a name and a list of AreaBean, and each county carries only a name. The three levels
 * nest as province, city, county, each with plain getters and setters that keep the given list
 * itself.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/** A province of assets/city_code.json with its cities and their counties. */
public class AddressChooseEntity {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public static class CityBean {

        private String name;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        /**
         * The innermost level: a county with only its name and no further list.
         */
        public static class AreaBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }
    }
}
