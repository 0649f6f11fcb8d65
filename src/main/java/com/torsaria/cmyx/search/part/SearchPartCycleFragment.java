/*
 * Hosts a horizontal strip of five sort tabs and swaps a SERPPartFragment into fl_pager for
 * whichever tab is chosen. initData builds the tab list, sets up the strip and shows the first
 * tab. initView then attaches the click listener to the adapter that initData created, so initData
 * has to run first. replacefpage tracks the last tab index in old_position to choose the slide
 * direction, and it tells the adapter which tab to highlight.
 */
package com.torsaria.cmyx.search.part;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.pager.TabCycleAdapter;
import com.torsaria.cmyx.app.api.ConstantPool;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.model.example.T_Recormmend;

import java.util.ArrayList;

public class SearchPartCycleFragment extends BaseFragment {
    @BindView(R.id.fl_pager)
    FrameLayout flPager;
    private TabCycleAdapter mTabCycleAdapter;
    @BindView(R.id.tab_cycle)
    RecyclerView tabCycle;
    ArrayList<T_Recormmend> mArrayList;
    /**
     * Replaced in initData by the five tab titles, which click positions index into.
     */
    String[] mStrings = ConstantPool.home_stringArray;

    /**
     * Index of the tab now shown; it starts at 0 to match the first replacefpage call.
     */
    private int old_position = 0;


    @Override
    protected void initData() {
        mArrayList = new ArrayList<>();
        // This order must match the adapter list built below, because onItemClick maps a position
        // straight to mStrings[position].
        mStrings = new String[] {"综合", "销量", "价格", "新品", "口碑"};
        for (String item : mStrings) {
            T_Recormmend t_recormmend = new T_Recormmend();
            t_recormmend.setCommodity_name(item);
            // Only the "价格" tab gets an icon and the is_show flag.
            if (item.equals("价格")) {
                t_recormmend.setResource(R.mipmap.in_commodity);
                t_recormmend.setIs_show(true);
            }
            mArrayList.add(t_recormmend);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabCycle.setLayoutManager(layoutManager);
        tabCycle.setNestedScrollingEnabled(false);

        mTabCycleAdapter = new TabCycleAdapter(R.layout.item_cycle_tab, mArrayList);
        tabCycle.setAdapter(mTabCycleAdapter);
        // Shows the first tab with index 0, which equals old_position, so no custom animation is
        // set.
        replacefpage("综合", 0);
    }


    @Override
    protected void initView() {
        mTabCycleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Toast.makeText(mActivity, "点击了第" + (position + 1) + "条条目", Toast.LENGTH_SHORT).show();
                // Moves to the tab at the clicked position, using the same index for both the
                // title and the animation direction.
                replacefpage(mStrings[position], position);
            }
        });
    }


    /**
     * Each call commits a new SERPPartFragment in place of whatever is in fl_pager. Going from
     * index 1 to 3 slides in from the right, going from 3 to 1 slides in from the left, and
     * choosing the same index again uses no custom animation.
     */
    private void replacefpage(String contentInfo, int new_position) {
        SERPPartFragment serpPartFragment = SERPPartFragment.newInstance(contentInfo);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();

        //按切换方向选择滑入滑出动画
        if (old_position<new_position)
           beginTransaction.setCustomAnimations(R.anim.from_right, R.anim.out_left);
        else if (old_position>new_position)
            beginTransaction.setCustomAnimations(R.anim.from_left, R.anim.out_right);
        // Updated before commit so the next call compares against this tab.
        old_position=new_position;
        beginTransaction.replace(R.id.fl_pager, serpPartFragment);
        beginTransaction.commit();
        // Passes the tab title to the adapter, which compares it to decide which tab to mark as
        // current.
        mTabCycleAdapter.setChangeTag(contentInfo);
    }


    private static final String ARG_PARAM = "param_tag";

    public static SearchPartCycleFragment newInstance(String param) {
        SearchPartCycleFragment fragment = new SearchPartCycleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_search_part_cycle;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }
}
