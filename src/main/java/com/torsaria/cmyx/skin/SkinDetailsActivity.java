/*
 * Shows one skin passed in by the list screen: its preview, title, colors and a row of four
 * navigation icons. Its single button either applies the skin through SkinCompatManager from
 * assets or restores the default theme. A Handler schedules the status text and button style
 * changes after a delay. Each action stores the chosen name under "currentlyUsingSkin", which the
 * list screen reads for its "using" label. The back arrow returns that stored name as the result.
 * onCreate must call initView before initializationPage and initBtn, because both use the views it
 * finds, and initBtn also needs the name that initializationPage sets.
 */
package com.torsaria.cmyx.skin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.Skin;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ColorUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

public class SkinDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code set by both return paths in this class. The list screen's onActivityResult does
     * not check it.
     */
    private static final int RESULT_OK = 853;
    private ImageView mToolbarBg, mReturnPager, mNavMenu, mSkin;
    private TextView mToolbarTitle, mTitle, mSetSkinSuccess;
    private FrameLayout mToolbar;
    private RecyclerView mNavigationCycler;
    /**
     * Asset name of the displayed skin. It is compared in initBtn, passed to loadSkin and stored
     * on success.
     */
    private String mMineSkinName;
    private Button mBtnUsingSkin;
    /**
     * True means the button applies this skin; false means it restores the default. initBtn sets
     * it, each button tap flips it, and onFailed sets it back to true.
     */
    private boolean isCanUsingSkin = true;
    private Handler handler;
    /**
     * Extra key under which the chosen skin name is returned to the caller.
     */
    public static final String KEY_skin_name = "skin_name";
    private LinearLayout mLlContent;
    /**
     * The launching Intent, kept so the back paths can reuse it as the result Intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_details);
        initStatusbar();
        initView();
        initializationPage();
        initBtn();
    }

    private void initializationPage() {
        intent = getIntent();
        // The extra must be present, because skin.skinName is read right away.
        Skin skin = intent.getParcelableExtra("SkinActivity");
        mMineSkinName = skin.skinName;
        mSkin.setImageResource(skin.res);
        mTitle.setText(skin.title);
        mTitle.setTextColor(skin.tagColor);

        // For these two theme titles, the title color set from tagColor just above is replaced
        // with a fixed color.
        if (skin.title.equals("漫游太空主题")) {
            mTitle.setTextColor(ColorUtils.string2Int("#FF0099FF"));
        }
        if (skin.title.equals("新年快乐主题")) {
            mTitle.setTextColor(ColorUtils.string2Int("#ED4E39"));
        }
        mLlContent.setBackgroundColor(skin.bgColor);
        int[] mipmaps = skin.mipmaps;
        // The int[] of icon ids is boxed into a list because the adapter takes a List<Integer>.
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < mipmaps.length; i++) {
            list.add(mipmaps[i]);
        }
        mNavigationCycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        NavigationCyclerAdapter mAdapter = new NavigationCyclerAdapter(R.layout.item_navigation_btn, list);
        mNavigationCycler.setAdapter(mAdapter);

    }

    private void initBtn() {
        // SkinPreference holds the skin the library currently has applied. If it equals this
        // page's skin, the button starts in restore mode; an empty or different name leaves it in
        // apply mode.
        String skinName = SkinPreference.getInstance().getSkinName();
        LogUtils.e("skinName: " + skinName);
        if (!StringUtils.isEmpty(skinName) && skinName.equals(mMineSkinName)) {
            isCanUsingSkin = false;
            mBtnUsingSkin.setText("恢复默认");
            mBtnUsingSkin.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_unuse_skin));
        } else {
            isCanUsingSkin = true;
            mBtnUsingSkin.setText("使用皮肤");
            mBtnUsingSkin.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_use_skin));
        }
    }

    /**
     * Shows each icon resource id directly as the image of its row item.
     */
    private class NavigationCyclerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public NavigationCyclerAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            ((ImageView) helper.itemView).setImageResource(item);
        }
    }

    private void initView() {
        mLlContent = findViewById(R.id.ll_content);
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mToolbar = findViewById(R.id.toolbar);
        mSkin = findViewById(R.id.skin);
        mNavigationCycler = findViewById(R.id.navigation_cycler);
        mTitle = findViewById(R.id.title);
        mSetSkinSuccess = findViewById(R.id.set_skin_success);
        mBtnUsingSkin = findViewById(R.id.btn_using_skin);
        mBtnUsingSkin.setOnClickListener(this);
        mNavMenu.setVisibility(View.GONE);

        // Created on the thread running onCreate, the main thread, so every delayed post below
        // runs on the UI thread.
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_using_skin:
                if (isCanUsingSkin) {
                    // The flag is cleared before the asynchronous load, so the button is in
                    // restore mode from this tap on; only onFailed sets it back to true.
                    isCanUsingSkin = false;
                    // Loads the named skin from the app's assets. The listener shows "setting"
                    // text on start, and on success or failure updates the status text and state.
                    SkinCompatManager.getInstance().loadSkin(mMineSkinName, new SkinCompatManager.SkinLoaderListener() {
                        @Override
                        public void onStart() {
                            mSetSkinSuccess.setVisibility(View.VISIBLE);
                            mSetSkinSuccess.setText("设置中...");
                        }

                        @Override
                        public void onSuccess() {

                            // Loads the same name again without a listener. It then schedules the
                            // status and button update and stores the name for the list screen.
                            SkinCompatManager.getInstance().loadSkin(mMineSkinName, null, Integer.MAX_VALUE);

                            viewDelayedGone();
                            SPStaticUtils.put("currentlyUsingSkin", mMineSkinName);

                        }

                        @Override
                        public void onFailed(String errMsg) {
                            mSetSkinSuccess.setText("皮肤设置失败");
                            isCanUsingSkin = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSetSkinSuccess.setVisibility(View.INVISIBLE);
                                }
                            }, 2500);
                        }
                    }, SkinCompatManager.SKIN_LOADER_STRATEGY_ASSETS);
                } else {
                    // Restore path: the flag goes back to true so viewDelayedGone shows the
                    // restored text and apply style. "cmyx" is stored as the name for the default
                    // theme.
                    isCanUsingSkin = true;
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    mSetSkinSuccess.setVisibility(View.VISIBLE);
                    mSetSkinSuccess.setText("恢复中...");
                    viewDelayedGone();
                    SPStaticUtils.put("currentlyUsingSkin", "cmyx");
                }
                break;
            case R.id.return_pager://返回
                // Returns the stored skin name, or "cmyx" when nothing has been stored yet. The
                // result goes under KEY_skin_name in the original Intent.
                if (SPStaticUtils.contains("currentlyUsingSkin")) {
                    intent.putExtra(KEY_skin_name, SPStaticUtils.getString("currentlyUsingSkin"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.putExtra(KEY_skin_name, "cmyx");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Waits 1500 ms, then sets the status text and button to match the flag's value at that
     * moment. It waits another 1000 ms before hiding the status, so the status stays visible for
     * about 2500 ms in total.
     */
    private void viewDelayedGone() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the post runs, not when it was scheduled, so a tap within
                // the first 1500 ms changes which text and style appear.
                if (isCanUsingSkin) {
                    mSetSkinSuccess.setText("恢复默认成功");
                    mBtnUsingSkin.setText("使用皮肤");
                    mBtnUsingSkin.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_use_skin));
                } else {
                    mSetSkinSuccess.setText("皮肤设置成功");
                    mBtnUsingSkin.setText("恢复默认");
                    mBtnUsingSkin.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_unuse_skin));
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSetSkinSuccess.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            }
        }, 1500);

    }

    /**
     * Does the same as the back arrow: it returns the stored name or "cmyx" as the result,
     * finishes, and always returns true. It does not read the isCanUsingSkin field.
     */
    public boolean isCanUsingSkin() {
        if (SPStaticUtils.contains("currentlyUsingSkin")) {
            intent.putExtra(KEY_skin_name, SPStaticUtils.getString("currentlyUsingSkin"));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.putExtra(KEY_skin_name, "cmyx");
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }
}
