/*
 * Fragment that fills an expandable list with sample shop groups and product entries and shows
 * every group expanded. initData builds between one and three groups, each with one to three
 * identical Info entries under the same shop name. initView then creates or refreshes the adapter
 * from those lists and expands each group, recalculating list heights so the whole content is
 * shown.
 */
package com.torsaria.cmyx.evaluate;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.ExpandableCartListAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;

import java.util.ArrayList;
import java.util.Random;

//评价中心
public class EvaluationCenterPartFragment extends BaseFragment {


    private ArrayList<String> mGroups;
    /**
     * Parallel to mGroups: mChilds.get(i) holds the entries shown under group i, so both lists
     * must grow together.
     */
    private ArrayList<ArrayList<Info>> mChilds;
    private ExpandableCartListAdapter adapter;
    @BindView(R.id.expandable_list_view)
    MyExpandableListView expandableListView;

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initData() {
        mGroups = new ArrayList<String>();
        mChilds = new ArrayList<ArrayList<Info>>();

        //生成随机数量的父选项
        int groupCount = new Random().nextInt(3) + 1;
        for (int i = 0; i < groupCount; i++) {
            int childrenCount = new Random().nextInt(3) + 1;
            ArrayList<Info> childs = new ArrayList<Info>();
            for (int j = 0; j < childrenCount; j++) {
                Info info = new Info("小易的店", "待付款", R.drawable.in_head, "秋季时尚卡其色长款休闲风衣衣", 99, 1, "商品规格", "2018-11-23 10:36", "共计1件商品 合计：￥99.00");
                childs.add(info);
            }
            // The group name and its child list are added in the same iteration so indexes in both
            // lists stay aligned.
            mGroups.add("小易的店");
            mChilds.add(childs);
        }
    }

    @Override
    protected void initView() {
        //设置适配器
        setAdapter();
        // setAdapter reads mGroups and mChilds, so the lists must already be filled when this
        // runs.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            //默认展开全部数据
            expandableListView.expandGroup(i);
            // After each group expands, the child and group heights are recalculated so the list
            // fits its expanded content.
            OtherUtils.setChildViewHeight(expandableListView, i, true);
            OtherUtils.setGroupViewHeight(expandableListView);
        }

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The first call creates and attaches the adapter; later calls pass the current lists to
        // the existing adapter instead of replacing it.
        if (adapter == null) {
            adapter = new ExpandableCartListAdapter(mContext, mGroups, mChilds);
            expandableListView.setAdapter(adapter);
        } else {
            adapter.flashData(mGroups,mChilds);
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_evaluation_center_part;
    }

    /**
     * Returns an instance with an empty arguments Bundle; no values are passed in.
     */
    public static EvaluationCenterPartFragment newInstance() {
        Bundle bundle = new Bundle();
        EvaluationCenterPartFragment fragment = new EvaluationCenterPartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
