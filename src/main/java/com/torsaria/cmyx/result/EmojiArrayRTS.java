/*
 * Maps the face table JSON onto nested beans: array wraps dict, and each dict entry holds parallel
 * lists in which key.get(i) names string.get(i), so face_name pairs with "[龇牙]" and face_id with
 * "001".
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * The face table: {"array":{"dict":[{"key":["face_name","face_id"],"string":["[龇牙]","001"]},..]}}.
 */
public class EmojiArrayRTS {
    private ArrayBean array;

    public ArrayBean getArray() {
        return array;
    }

    public static class ArrayBean {
        private List<DictBean> dict;

        public List<DictBean> getDict() {
            return dict;
        }

        public static class DictBean {
            private List<String> key;
            private List<String> string;

            public List<String> getKey() {
                return key;
            }

            public List<String> getString() {
                return string;
            }
        }
    }
}
