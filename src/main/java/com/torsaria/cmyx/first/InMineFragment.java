/*
 * Fragment that inflates fragment_in_mine and sets up its toolbar and refresh layout. The
 * toolbar's navigation click does nothing, load-more only closes its spinner after a 2000 ms
 * delay, and the toolbar background starts fully transparent.
 */
package com.torsaria.cmyx.first;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class InMineFragment extends Fragment{
    private int mOffset = 0;
    private int mScrollY = 0;

    public InMineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_mine, container, false);

        // Runs before the view is returned, so the listeners are in place when the fragment is
        // first shown.
        initView(view);

        return view;
    }

    private void initView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        NestedScrollView scrollView = view.findViewById(R.id.scrollView);

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // No data is loaded here; the call only ends the spinner, delayed by 2000 ms.
                refreshlayout.finishLoadMore(2000);
            }
        });

        // An alpha of 0 makes the toolbar background fully transparent.
        toolbar.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }
}
