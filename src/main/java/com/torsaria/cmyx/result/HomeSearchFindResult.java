package com.torsaria.cmyx.result;

import java.util.List;

/**
 * 搜索发现: the find tags and the hot words.
 */
public class HomeSearchFindResult {
    private List<String> find;
    private List<String> hot;

    public List<String> getFind() {
        return find;
    }

    public List<String> getHot() {
        return hot;
    }
}
