/*
 * Fragment that only supplies the fragment_game_shop layout; its bind and init hooks are empty, so
 * it adds no behavior of its own.
 */
package com.torsaria.cmyx.first.game;

import android.os.Bundle;
import android.view.View;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;

/**
 * 游戏商城界面的fragment
 */
public class GameShopFragment extends BaseFragment {
    /**
     * Attaches an empty Bundle as arguments so the fragment is created through one factory.
     */
    public static  GameShopFragment newInstance(){
        Bundle args = new Bundle();

        GameShopFragment fragment = new GameShopFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int loadLayout() {
        return R.layout.fragment_game_shop;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }


}
