/*
 * Shows one search-result page as a two-column grid of 20 placeholder items, with titles that
 * depend on a sort tag. The tag comes in through newInstance, is stored in the arguments bundle,
 * and is read back in onCreate into mParam. initData then fills mRecormmend_Data for that tag.
 * initView hands the same list object to a MineRecommendRecyclerView adapter, so whatever initData
 * put in the list is what the grid shows.
 */
package com.torsaria.cmyx.search.part;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.MineRecommendRecyclerView;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.model.example.T_Recormmend;

import java.util.ArrayList;

public class SERPPartFragment extends BaseFragment {
    /**
     * Created in the constructor and cleared and refilled by initData; the adapter built in
     * initView receives this same instance.
     */
    private ArrayList<T_Recormmend> mRecormmend_Data;

    @BindView(R.id.serp_part_cycle)
    RecyclerView serpPartCycle;

    public SERPPartFragment() {
        mRecormmend_Data = new ArrayList<>();
    }

    /**
     * Stays null unless the fragment was given arguments, as newInstance does.
     */
    private String mParam;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam = getArguments().getString(ARG_PARAM);
        }

    }

    @Override
    protected void initData() {
        if (mRecormmend_Data==null){
            mRecormmend_Data = new ArrayList <>();
        }
        // Switching on a null String throws NullPointerException, so this needs a tag set through
        // newInstance. A tag that matches no case leaves the list as it was, which is empty on
        // first use.
        switch (mParam) {
            case "综合":
                mRecormmend_Data.clear();
                // Each branch adds 20 items whose third field is the index followed by the tag,
                // for example "0综合" through "19综合"; the other fields are fixed.
                for (int i = 0; i < 20; i++) {
                    mRecormmend_Data.add(new T_Recormmend(R.mipmap.in_commodity, "MINGW_NAME", i + "综合", "333"));
                }
                break;
            case "销量":
                mRecormmend_Data.clear();
                for (int i = 0; i < 20; i++) {
                    mRecormmend_Data.add(new T_Recormmend(R.mipmap.in_commodity, "MINGW_NAME", i + "销量", "333"));
                }
                break;
            case "价格":
                mRecormmend_Data.clear();
                for (int i = 0; i < 20; i++) {
                    mRecormmend_Data.add(new T_Recormmend(R.mipmap.in_commodity, "MINGW_NAME", i + "价格", "333"));
                }
                break;
            case "新品":
                mRecormmend_Data.clear();
                for (int i = 0; i < 20; i++) {
                    mRecormmend_Data.add(new T_Recormmend(R.mipmap.in_commodity, "MINGW_NAME", i + "新品", "333"));
                }
                break;
            case "口碑":
                mRecormmend_Data.clear();
                for (int i = 0; i < 20; i++) {
                    mRecormmend_Data.add(new T_Recormmend(R.mipmap.in_commodity, "MINGW_NAME", i + "口碑", "333"));
                }
                break;
        }
    }

    @Override
    protected void initView() {

        // Two spans, so the 20 items lay out as 10 rows of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        serpPartCycle.setLayoutManager(gridLayoutManager);

        MineRecommendRecyclerView mineRecommendRecyclerView = new MineRecommendRecyclerView(getContext(), mRecormmend_Data);
        serpPartCycle.setAdapter(mineRecommendRecyclerView);

    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_serppart;
    }

    private static final String ARG_PARAM = "param_tag";

    /**
     * Puts the tag under ARG_PARAM, the same key onCreate reads, so the value survives fragment
     * recreation through the arguments bundle.
     */
    public static SERPPartFragment newInstance(String param) {
        SERPPartFragment fragment = new SERPPartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }
}
