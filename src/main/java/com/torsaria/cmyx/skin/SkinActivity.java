/*
 * Shows the built-in skins as a swipeable banner and opens a detail page for the one tapped,
 * waiting for a result. The skin list is built in initViewPager, which onCreate runs after
 * initView has found the banner, and which onActivityResult runs again on each return. Every page
 * is filled by BannerViewHolder. It marks the skin whose name matches the stored
 * "currentlyUsingSkin" value and draws its own row of indicator dots through
 * IndicatorCyclerAdapter, with the dot for that page highlighted. The list field is shared by the
 * click listener, the page holders and the indicator adapters.
 */
package com.torsaria.cmyx.skin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.Skin;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题装扮
 */
public class SkinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when a skin's detail page is opened;
     * onActivityResult below does not compare it.
     */
    public static final int const_code = 850;
    private String TAG = SkinActivity.class.getSimpleName();
    private ImageView mToolbarBg, mReturnPager, mNavMenu;
    private TextView mToolbarTitle;
    private FrameLayout mToolbar;
    private MZBannerView mMZBanner;
    /**
     * Skins shown by the banner, in page order. Each initViewPager call replaces it with a new
     * list, and the click listener reads the field at click time, so it always indexes the latest
     * list.
     */
    private ArrayList<Skin> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        //初始化状态栏
        initStatusbar();
        // initView must run first because initViewPager calls methods on mMZBanner, which initView
        // assigns.
        initView();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the current time in milliseconds at warn level on every resume.
        Log.w(TAG, "onResume: " + TimeUtils.getNowMills());
    }

    /**
     * 初始化数据源
     */
    private void initViewPager() {
        // A fresh list is built on every call, so calling this again from onActivityResult does
        // not append duplicates.
        mList = new ArrayList<>();
        // Each Skin carries an asset name ending in ".skin", several colors, a title, a preview
        // image and four icon ids. The asset name is what the detail page passes to the skin
        // loader and stores under "currentlyUsingSkin".
        Skin dog_skin = new Skin("dog.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.blue_FF96CEFD), ResourcesUtil.getColor(SkinActivity.this, R.color.blue_FF0099FF), "胖柴柴主题", R.mipmap.theme_dog_one, ResourcesUtil.getColor(SkinActivity.this, R.color.blue_99026ACD), new int[]{R.mipmap.theme_dog_home, R.mipmap.theme_dog_news, R.mipmap.theme_dog_shop, R.mipmap.theme_dog_my});
        mList.add(dog_skin);
        Skin space_skin = new Skin("space.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.blue_FF026ACD), ResourcesUtil.getColor(SkinActivity.this, R.color.white_FFFEFEFE), "漫游太空主题", R.mipmap.theme_space_one, ResourcesUtil.getColor(SkinActivity.this, R.color.white_99FEFEFE), new int[]{R.mipmap.theme_space_home, R.mipmap.theme_space_news, R.mipmap.theme_space_shop, R.mipmap.theme_space_my});
        mList.add(space_skin);
        Skin chook_skin = new Skin("chook.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.yellow_FFFFFBD9), ResourcesUtil.getColor(SkinActivity.this, R.color.brown_FF996600), "咕咕鸡主题", R.mipmap.theme_chook_one, ResourcesUtil.getColor(SkinActivity.this, R.color.brown_99996600), new int[]{R.mipmap.theme_chook_home, R.mipmap.theme_chook_news, R.mipmap.theme_chook_shop, R.mipmap.theme_chook_my});
        mList.add(chook_skin);
        Skin rabbit_skin = new Skin("rabbit.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.pink_FFFFECFF), ResourcesUtil.getColor(SkinActivity.this, R.color.purple_FFBC2FBC), "鸭梨兔主题", R.mipmap.theme_rabbit_one, ResourcesUtil.getColor(SkinActivity.this, R.color.purple_99BC2FBC), new int[]{R.mipmap.theme_rabbit_home, R.mipmap.theme_rabbit_news, R.mipmap.theme_rabbit_shop, R.mipmap.theme_rabbit_my});
        mList.add(rabbit_skin);
        Skin squirrel_skin = new Skin("squirrel.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.orange_FFFFE7E0), ResourcesUtil.getColor(SkinActivity.this, R.color.orange_FFFE813F), "小松鼠主题", R.mipmap.theme_squirrel_one, ResourcesUtil.getColor(SkinActivity.this, R.color.orange_99FE813F), new int[]{R.mipmap.theme_squirrel_home, R.mipmap.theme_squirrel_news, R.mipmap.theme_squirrel_shop, R.mipmap.theme_squirrel_my});
        mList.add(squirrel_skin);
        Skin travelm_skin = new Skin("travel.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.cyan_FFDEFFF1), ResourcesUtil.getColor(SkinActivity.this, R.color.cyan_FF25B89E), "人生旅途主题", R.mipmap.theme_scenery_one, ResourcesUtil.getColor(SkinActivity.this, R.color.cyan_9925B89E), new int[]{R.mipmap.theme_scenery_home, R.mipmap.theme_scenery_news, R.mipmap.theme_scenery_shop, R.mipmap.theme_scenery_my});
        mList.add(travelm_skin);
        Skin yearrat_skin = new Skin("yearrat.skin", ResourcesUtil.getColor(SkinActivity.this, R.color.yearmouse_ED4E39), ResourcesUtil.getColor(SkinActivity.this, R.color.yearmouse_FFEFDA), "新年快乐主题", R.mipmap.theme_yearmouse_two, ResourcesUtil.getColor(SkinActivity.this, R.color.yearmouse_FBCFBA), new int[]{R.mipmap.theme_yearmouse_home, R.mipmap.theme_yearmouse_news, R.mipmap.theme_yearmouse_shop, R.mipmap.theme_yearmouse_my});
        mList.add(yearrat_skin);
        // The banner's own indicator is hidden because each page draws its own dot row in onBind.
        mMZBanner.setIndicatorVisible(false);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent intent = new Intent(SkinActivity.this, SkinDetailsActivity.class);
                // The Skin is cast to Parcelable and stored under the key "SkinActivity".
                // SkinDetailsActivity reads it back with getParcelableExtra under the same key, so
                // the two strings must match.
                intent.putExtra("SkinActivity", (Parcelable) mList.get(position));
                startActivityForResult(intent, const_code);
            }
        });
        // The creator returns a new BannerViewHolder each time, so every page gets its own holder
        // and views.
        mMZBanner.setPages(mList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the request and result codes are, so every return from the detail page
        // rebuilds the list and pages. This makes onBind check the "using" label again against the
        // newly stored skin name.
        initViewPager();
        mMZBanner.setPages(mList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * Banner page holder: createView inflates the page and caches its views, then onBind fills
     * them for one skin and its page index.
     */
    private class BannerViewHolder implements MZViewHolder<Skin> {
        View view;
        ImageView ivBg;
        View tag;
        TextView title;
        TextView using;
        ImageView themeSkin;
        RecyclerView indicatorCycler;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the page layout's root layout parameters are not
            // applied by the inflater.
            view = LayoutInflater.from(context).inflate(R.layout.pager_theme_skin, null);
            ivBg = view.findViewById(R.id.iv_bg);
            tag = view.findViewById(R.id.tag);
            title = view.findViewById(R.id.title);
            themeSkin = view.findViewById(R.id.theme_skin);
            indicatorCycler = view.findViewById(R.id.indicator_cycler);
            using = view.findViewById(R.id.using);
            return view;
        }

        @Override
        public void onBind(Context context, int i, Skin skin) {
            ivBg.setBackgroundColor(skin.bgColor);
            tag.setBackgroundColor(skin.tagColor);
            title.setText(skin.title);
            title.setTextColor(skin.tagColor);
            themeSkin.setImageResource(skin.res);
            // The "using" label appears only when a stored name exists and equals this skin's
            // asset name. After a restore the detail page stores "cmyx", which matches none of the
            // seven ".skin" names, so no page shows the label.
            if (SPStaticUtils.contains("currentlyUsingSkin")) {
                if (SPStaticUtils.getString("currentlyUsingSkin").equals(skin.skinName)) {
                    using.setVisibility(View.VISIBLE);
                } else {
                    using.setVisibility(View.GONE);
                }
            } else {
                using.setVisibility(View.GONE);
            }
            // Every bind installs a new layout manager and a new adapter. The page index i is
            // passed to the adapter so this page's dot is the highlighted one.
            indicatorCycler.setLayoutManager(new LinearLayoutManager(SkinActivity.this, LinearLayoutManager.HORIZONTAL, false));
            IndicatorCyclerAdapter mAdapter = new IndicatorCyclerAdapter(R.layout.item_indicator_cycle, mList, i);
            indicatorCycler.setAdapter(mAdapter);
        }
    }

    /**
     * Colors one dot per skin in mList. Every dot uses the bound page's indicatorColor, except the
     * dot at that page's position, which uses its tagColor.
     */
    private class IndicatorCyclerAdapter extends BaseQuickAdapter<Skin, BaseViewHolder> {
        private final List<Skin> mData;
        private final ArrayList<Integer> mIntegers;
        private final Skin mSkin;

        //position  正在选中的某一个
        public IndicatorCyclerAdapter(int layoutResId, List<Skin> data, int position) {
            super(layoutResId, data);
            mData = data;
            // For example, with seven skins and position 2, mIntegers first gets seven copies of
            // skin 2's indicatorColor, and then entry 2 is replaced with skin 2's tagColor.
            mSkin = mData.get(position);
            mIntegers = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                mIntegers.add(mSkin.indicatorColor);
            }
            mIntegers.set(position, mSkin.tagColor);
        }

        @Override
        protected void convert(BaseViewHolder helper, Skin item) {
            ImageView iv = (ImageView) helper.itemView;
            // The color is looked up by the item's index in the list, so each dot takes the entry
            // built for its own position.
            int index = mData.indexOf(item);
            iv.setImageDrawable(new ColorDrawable(mIntegers.get(index)));
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        // The menu button is registered for clicks but hidden here.
        mNavMenu.setVisibility(View.GONE);
        mMZBanner = findViewById(R.id.banner);
        mToolbarTitle.setText("主题换肤");
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this screen; the nav_menu case opens a MenuPopup anchored to the
        // tapped view.
        switch (v.getId()) {
            case R.id.return_pager://返回
                finish();
                break;
            case R.id.nav_menu://右上角菜单
                new MenuPopup(this).showPopupWindow(v);
                break;
            default:
        }
    }

}
