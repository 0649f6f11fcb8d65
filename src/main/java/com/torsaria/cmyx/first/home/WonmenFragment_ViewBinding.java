/*
 * Binds the six @BindView fields of WonmenFragment to views found by id in the inflated layout,
 * and clears them again on unbind. findRequiredViewAsType fails if an id is missing or has the
 * wrong type, and names the field in its message.
 */
package com.torsaria.cmyx.first.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;

public class WonmenFragment_ViewBinding implements Unbinder {
    private WonmenFragment target;

    @UiThread
    public WonmenFragment_ViewBinding(WonmenFragment target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.cpfPopularRecommendCycler = Utils.findRequiredViewAsType(source, R.id.cpf_popular_recommend_cycler, "field 'cpfPopularRecommendCycler'", RecyclerView.class);
        target.mainHomePartSv = Utils.findRequiredViewAsType(source, R.id.main_home_part_sv, "field 'mainHomePartSv'", NestedScrollView.class);
        target.secondaryClassificationContainer = Utils.findRequiredViewAsType(source, R.id.secondary_classification_container, "field 'secondaryClassificationContainer'", FrameLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        WonmenFragment target = this.target;
        // unbind works only once: a second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, all of the fragment's view fields read null.
        target.banner = null;
        target.cpfPopularRecommendCycler = null;
        target.mainHomePartSv = null;
        target.secondaryClassificationContainer = null;
        target.gridView = null;
        target.refreshLayout = null;
    }
}
