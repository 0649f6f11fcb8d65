/*
 * Serializable data holder for a link string plus a list of named values, each entry carrying a
 * name, a value and two integer flags. KaMiZhi is a non-static inner class, so each entry is tied
 * to an enclosing KaMiBean instance. Both classes expose plain getters and setters with no checks
 * on the values they store.
 */
package com.torsaria.cmyx.entity;

import java.io.Serializable;
import java.util.List;

public class KaMiBean implements Serializable {

    private String cdkey_url;
    /**
     * Holds whatever list the constructor or setter was given, null included; the getter returns
     * that same list object.
     */
    private List<KaMiZhi> cdkey_list;

    public KaMiBean(String cdkey_url, List<KaMiZhi> cdkey_list) {
        this.cdkey_url = cdkey_url;
        this.cdkey_list = cdkey_list;
    }

    public KaMiBean() {
    }

    public String getCdkey_url() {
        return cdkey_url;
    }

    public void setCdkey_url(String cdkey_url) {
        this.cdkey_url = cdkey_url;
    }

    public List<KaMiZhi> getCdkey_list() {
        return cdkey_list;
    }

    public void setCdkey_list(List<KaMiZhi> cdkey_list) {
        this.cdkey_list = cdkey_list;
    }


    /**
     * Because this class is not static, constructing it outside KaMiBean requires an outer
     * instance, as in bean.new KaMiZhi().
     */
    public class KaMiZhi implements Serializable {

        private String name;
        private String value;
        private int is_copy;
        private int type;

        public KaMiZhi(String name, String value, int is_copy, int type) {
            this.name = name;
            this.value = value;
            this.is_copy = is_copy;
            this.type = type;
        }

        public KaMiZhi() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIs_copy() {
            return is_copy;
        }

        public void setIs_copy(int is_copy) {
            this.is_copy = is_copy;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
