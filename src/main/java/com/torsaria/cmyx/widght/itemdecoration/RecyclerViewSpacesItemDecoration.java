package com.torsaria.cmyx.widght.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Spaces around each item, in px, under the keys top_decoration, bottom_decoration,
 * left_decoration and right_decoration (a missing key is 0).
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Map<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space("left_decoration"), space("top_decoration"), space("right_decoration"), space("bottom_decoration"));
    }

    private int space(String key) {
        Integer space = spaces.get(key);
        return space == null ? 0 : space;
    }
}
