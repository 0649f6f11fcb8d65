/*
 * Builds a two-column grid of items from ModelFactory.getCyclerData, with a blank header view on
 * top and a toolbar whose back and menu icons close the screen or open a MenuPopup. onCreate must
 * run initView, then getData, then initUi, because initUi uses both the views found and the loaded
 * list. While the grid scrolls, an estimated scroll offset in pixels decides whether the floating
 * action button is shown, switching at 200 dp.
 */
package com.torsaria.cmyx.first.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.model.ModelFactory;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专区
 */
public class PartCategoryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private RecyclerView mRecyclerView;
    private ArrayList<Info> mCyclerData;
    private Map<Integer, Integer> mMapList = new HashMap<>();
    private static final int MANAGER_LINEAR_VERTICAL = 0;// 垂直线性
    private static final int MANAGER_LINEAR_HORIZONTAL = 1;// 水平线性
    private static final int MANAGER_LINEAR_GRIDVIEW_VERTICAL = 2;// 垂直网格
    private static final int MANAGER_LINEAR_GRIDVIEW_HORIZONTAL = 3;// 水平网格
    private static final int MANAGER_LINEAR_VERTICAL_ = 4;// 垂直瀑布流
    private static final int MANAGER_LINEAR_HORIZONTAL_ = 5;// 水平瀑布流
    private int intType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_category);
        initStatusbar();
        // Order matters: initUi uses the views found here and hands mCyclerData to the adapter, so
        // both must be set before it runs.
        initView();
        getData();
        initUi();
    }

    private FloatingActionButton mFloatingActionButton;
    private int iposition;
    private int itemH;
    private int itemW;

    private void initUi() {
        mToolbarTitle.setText(R.string.womenSClothing);

        // Two spans per row; the scroll listener divides the first visible position by this span
        // count to get its row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        HashMap<String, Integer> decorationMap = new HashMap<>();
        // The same 6 dp gap, converted to pixels for the screen density, is passed for all four
        // sides under the four string keys given to the decoration.
        int deSpace = SizeUtils.dp2px(6);
        decorationMap.put("top_decoration", deSpace);
        decorationMap.put("bottom_decoration", deSpace);
        decorationMap.put("left_decoration", deSpace);
        decorationMap.put("right_decoration", deSpace);

        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationMap));
        mRecyclerView.setNestedScrollingEnabled(false);
        CyclerBaseAdapter baseAdapter = new CyclerBaseAdapter(R.layout.item_commodity_cycler,
                mCyclerData, this);
        mRecyclerView.setAdapter(baseAdapter);
        // Each call to getView inflates a fresh header from view_top_blank, with no parent.
        baseAdapter.addHeaderView(getView());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int spanCount = gridLayoutManager.getSpanCount();
                int position = gridLayoutManager.findFirstVisibleItemPosition();
                // Estimates the scroll distance as the rows above the first visible item times
                // that item's height, minus its top, which is zero or negative once it is partly
                // scrolled off. Example: span 2 and first visible position 5 give row 2; with a
                // height of 300 px and a top of -40 px, iResult = 600 + 40 = 640 px. Every row is
                // treated as the same height as this item.
                int row = position / spanCount;
                View view = gridLayoutManager.findViewByPosition(position);
                int viewHigh = view.getHeight();
                int viewTop = view.getTop();
                iResult = row * viewHigh - viewTop;

                // Below 200 dp of estimated scroll the button is hidden, and at or above it the
                // button is shown. Visibility is only set when it differs, so repeated scroll
                // events do not touch it.
                int limit = SizeUtils.dp2px(200);
                if (iResult < limit) {
                    if (mFloatingActionButton.getVisibility() == View.VISIBLE) {
                        mFloatingActionButton.setVisibility(View.GONE);
                    }
                } else if (mFloatingActionButton.getVisibility() == View.GONE) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Last estimated scroll offset in pixels, rewritten on every scroll event.
     */
    private int iResult;

    //拼接头部
    private View getView() {
        return View.inflate(this, R.layout.view_top_blank, null);
    }

    /**
     * 获取数据
     */
    private void getData() {
        mCyclerData = ModelFactory.getCyclerData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.returnPager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.navMenu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.main_floating_action_btn);
    }

    @Override
    public void onClick(View v) {
        // Only the back and menu icons register this listener in initView, so only their ids reach
        // this switch.
        switch (v.getId()) {
            case R.id.returnPager:
                finish();
                break;
            case R.id.navMenu:
                // The popup is anchored to the tapped menu icon.
                new MenuPopup(this).showPopupWindow(v);
                break;
            default:
                break;
        }
    }
}
