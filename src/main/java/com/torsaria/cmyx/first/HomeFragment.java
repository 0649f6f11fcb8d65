/*
 * Builds the home screen's tab pager from the top-category request and rolls the search box hint.
 * initData asks for the categories once. setTabs puts the featured FirstFragment first, adds one
 * WonmenFragment per category, and binds the tab strip to the pager. The child tabs hand their
 * default search words back through getSYSS and getSYSSOther, which restart a main-thread loop
 * that changes the hint every 10 seconds until the view is destroyed. Tapping the search box opens
 * the search screen with the hint currently showing.
 */
package com.torsaria.cmyx.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.indicator.ScaleTransitionPagerTitleView;
import com.torsaria.cmyx.adapter.pager.MainPagerAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.custorview.AutoHintLayout;
import com.torsaria.cmyx.first.home.FirstFragment;
import com.torsaria.cmyx.first.home.PartCategoryActivity;
import com.torsaria.cmyx.first.home.WonmenFragment;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.TopClassResult;
import com.torsaria.cmyx.search.homesearch.HomepageSearchActivity;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ToastUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the featured tab and one tab per top category, under a search box whose hint rolls
 * through the default search words.
 */
public class HomeFragment extends BaseFragment implements FirstFragment.TBXH, WonmenFragment.TBXHOther {

    @BindView(R.id.toolbar_bg)
    ImageView toolbarBg;
    @BindView(R.id.toobar_btn)
    LinearLayout toobarBtn;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.home_ml)
    MagicIndicator magicIndicator;
    @BindView(R.id.home_vp)
    ViewPager homeVp;
    @BindView(R.id.toolbar_hine)
    AutoHintLayout toolbarHine;
    @BindView(R.id.home_iv)
    ImageView homeIv;
    @BindView(R.id.edit_search)
    EditText editSearch;

    /**
     * Parallel lists: the title at index i names the page at index i. Only setTabs fills them.
     */
    private final ArrayList<Fragment> pagers = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Bound to the main looper, so rollHint and its setHint calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> hints = new ArrayList<>();
    /**
     * Counts up without wrapping itself; the modulo in rollHint turns it into a valid position.
     */
    private int hintIndex = 0;

    /** Shows the next default search word every 10 s. */
    private final Runnable rollHint = new Runnable() {
        @Override
        public void run() {
            // With 3 words, this shows positions 0, 1 and 2, then 0 again, since 3 % 3 is 0. The
            // runnable then reposts itself, so only removeCallbacks can stop it.
            toolbarHine.setHint(hints.get(hintIndex++ % hints.size()), true);
            handler.postDelayed(this, 10000);
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        toobarBtn.setOnClickListener(v -> startActivity(new Intent(mContext, PartCategoryActivity.class)));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Categories are fetched only while no tab exists, so running initData again doesn't add a
        // second set of tabs.
        if (pagers.isEmpty()) {
            httpTopClass();
        }
    }

    private void httpTopClass() {
        HttpUtils.topClass().subscribe(new ResourceObserver<BaseData<List<TopClassResult>>>() {
            @Override
            public void onNext(BaseData<List<TopClassResult>> data) {
                // A non-200 reply shows its message and still builds the tabs, with the featured
                // tab alone.
                if (data.getCode() != 200) {
                    ToastUtils.showShort(data.getMsg());
                }
                setTabs(data.getCode() == 200 && data.getResult() != null ? data.getResult() : new ArrayList<>());
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves only the featured tab.
                setTabs(new ArrayList<>());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** The featured tab first, then one tab per top category. */
    private void setTabs(List<TopClassResult> topClasses) {
        // Without the bound pager, nothing is built and the lists stay empty.
        if (homeVp == null) {
            return;
        }
        // The featured tab is page 0 with id 0. setTbxh lets it report search words back to this
        // fragment.
        FirstFragment firstFragment = FirstFragment.newInstance(0, getString(R.string.home_featured));
        firstFragment.setTbxh(this);
        pagers.add(firstFragment);
        titles.add(getString(R.string.home_featured));
        for (TopClassResult topClass : topClasses) {
            WonmenFragment wonmenFragment = WonmenFragment.newInstance(topClass.getId(), topClass.getName());
            wonmenFragment.setTbxhOther(this);
            pagers.add(wonmenFragment);
            titles.add(topClass.getName());
        }
        // The pager gets the same lists that the strip reads below, so titles and pages stay
        // aligned.
        homeVp.setAdapter(new MainPagerAdapter(getChildFragmentManager(), pagers, titles));
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ResourcesUtil.getColor(context, R.color.main_tab_normal));
                titleView.setSelectedColor(ResourcesUtil.getColor(context, R.color.main_tab_checked));
                // index is the tab's position, so a tap moves the pager to the matching page.
                titleView.setOnClickListener(v -> homeVp.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ResourcesUtil.getColor(context, R.color.main_tab_checked));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Keeps the strip's selected title and line in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, homeVp);
    }

    @OnClick(R.id.edit_search)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, HomepageSearchActivity.class);
        // Sends the hint showing right now, under the key HomepageSearchActivity.key_hine.
        intent.putExtra(HomepageSearchActivity.key_hine, toolbarHine.getHint());
        startActivity(intent);
    }

    @Override
    public boolean isRefresh() {
        return true;
    }

    @Override
    public void getSYSS(List<String> data) {
        rollHints(data);
    }

    @Override
    public boolean getIsRefresh() {
        return true;
    }

    @Override
    public void getSYSSOther(List<String> data) {
        rollHints(data);
    }

    private void rollHints(List<String> data) {
        // Stops any loop that is already running, so a second call doesn't start a parallel one.
        handler.removeCallbacks(rollHint);
        // An empty list is ignored, which keeps rollHint from taking a modulo by zero. The old
        // loop is still stopped, so the last hint stays.
        if (toolbarHine != null && !data.isEmpty()) {
            hints = data;
            hintIndex = 0;
            // post rather than postDelayed, so the first word rolls in at once.
            handler.post(rollHint);
        }
    }

    @Override
    public void onDestroyView() {
        // Ends the loop along with the view. Otherwise it would keep firing every 10 seconds at
        // the hint layout of a view that is gone.
        handler.removeCallbacks(rollHint);
        super.onDestroyView();
    }
}
