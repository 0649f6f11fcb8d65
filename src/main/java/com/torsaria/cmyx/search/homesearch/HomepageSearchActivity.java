/*
 * Runs the home search screen: a search box that shows server keyword suggestions while typing, a
 * tabbed pager of search fragments, and a hint that rotates through default keywords. onCreate
 * binds the views, reads or fetches the hint, fills the tab and page lists, builds the tab bar
 * from them and then attaches the listeners, in that order, because each step uses fields set by
 * the one before. Typing fetches suggestions and fills an overlay list that marks the matched
 * text. A keyboard search, the search button or a tapped suggestion all go through
 * setSearchHistory, which records the keyword, opens the results screen and closes this one. The
 * shared field key holds the latest typed or submitted text.
 */
package com.torsaria.cmyx.search.homesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.ExamplePagerAdapter;
import com.torsaria.cmyx.adapter.indicator.ScaleTransitionPagerTitleView;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;

import io.reactivex.observers.ResourceObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomepageSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input box whose text and hint both feed searches; when the text is blank, the hint is
     * searched instead.
     */
    private EditTextWithDel inputKey;
    /**
     * Overlay holding the suggestion list; it is shown while the box has text and hidden when the
     * box is empty.
     */
    private FrameLayout flMaskTips;
    private String TAG = "HomepageSearchActivity";
    /**
     * Starting list handed to the suggestion adapter; later results reach the adapter through
     * setNewData.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private MaskTipsAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout searchBoxLayout;
    private MagicIndicator navigator;
    private ViewPager carousel;
    private ArrayList<Fragment> pagers;
    private ArrayList<String> tags;
    /**
     * Latest typed or submitted text; the suggestion adapter marks this text inside each item.
     */
    private String key = "";
    private HomeSearchFragment commodityFragment;
    private HomeSearchFragment shopFragment;
    /**
     * Intent extra name for a hint passed in by the caller; when present, it replaces the fetched
     * default hints.
     */
    public static final String key_hine = "hine";
    private List<String> listDefault;
    /**
     * Index of the next default hint to show. The local variable in onClick with the same name
     * shadows this field.
     */
    private int i = 0;
    /**
     * Kept so onDestroy can cancel the pending hint rotation.
     */
    private Handler hintHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_search);
        initStatusbar();
        initView();
        initData();
        bindMagicIndicator();
        viewBinds();
    }



    /**
     * Needs initView to have run first, since it uses inputKey, recyclerView and carousel. It
     * creates the suggestion adapter before adding the text watcher, so the adapter exists before
     * any response can reach it.
     */
    private void viewBinds() {
        inputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the event is always consumed, but only the
                // search action starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = v.getText().toString();
                    if (StringUtils.isTrimEmpty(s)){
                        // With no typed text, the shown hint (a default keyword) is searched.
                        s = inputKey.getHint().toString();
                    }
                    if (StringUtils.isTrimEmpty(s)){
                        ToastUtils.showShort("您不能搜索空的内容哦~");
                        return true;
                    }
                    // The pager index is zero-based and is passed as it stands to the results
                    // screen.
                    int currentItem = carousel.getCurrentItem();
                    setSearchHistory(currentItem, s);
                }
                return true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new MaskTipsAdapter(R.layout.item_mask_tips, datas);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Tapping a suggestion searches that exact text under the current tab.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            setSearchHistory(carousel.getCurrentItem(), adapter.getData().get(position));
        });
        inputKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box, including from code with setText(""), hides the overlay
                // without sending a request.
                if (StringUtils.isEmpty(s)) {
                    if (flMaskTips.getVisibility() == View.VISIBLE) {
                        flMaskTips.setVisibility(View.GONE);
                    }

                } else {
                    if (flMaskTips.getVisibility() == View.GONE) {
                        flMaskTips.setVisibility(View.VISIBLE);
                    }
                    //请求数据
                    int op = carousel.getCurrentItem() + 1;
                    // A request is sent on every text change, one per typed character.
                    httpHomeSearchKeys(s.toString(), op);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shared submit path. A null keyword is ignored; otherwise the keyword becomes key and is
     * passed to OtherUtils.homeSearchHistory, whose returned list goes to the commodity fragment.
     */
    private void setSearchHistory(int currentItem, String s) {
        if (s == null)
            return;
        key = s;
        List<String> list = OtherUtils.homeSearchHistory(key);
        commodityFragment.setRecentSearchData(list);
        ActivityOptionsCompat activityOptions = null;
        // Shared-element transition that carries searchBoxLayout into the results screen under the
        // name in R.string.transition.
        activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(HomepageSearchActivity.this,
                searchBoxLayout, com.blankj.utilcode.util.StringUtils.getString(R.string.transition));
        Intent intent = new Intent(HomepageSearchActivity.this, SearchResultsActivity.class);
        intent.putExtra("SearchResultsActivity_key", key);
        intent.putExtra("SearchResultsActivity_op", currentItem);
        // finish() right after the start, so going back from results skips this screen.
        ActivityCompat.startActivity(HomepageSearchActivity.this, intent, activityOptions.toBundle());
        finish();
    }

    private void httpHomeSearchKeys(String s, int type) {
        /**
         * 获取首页搜索关键字
         */
        Log.e(TAG, "httpHomeSearchKeys: key --- " + s + " **** type --- " + type);
        // Set before the request so the adapter marks the current text when the results are bound.
        key = s;
        HttpUtils.home_searchKeys("v3/home/searchKeys",
                new okhttp3.FormBody.Builder()
                        .add("search", s)
                        .add("type", String.valueOf(type))
                        .build())
                .subscribe(new ResourceObserver<BaseData<List<String>>>() {
                    @Override
                    public void onNext(BaseData<List<String>> data) {
                        // The list is replaced only for code 200 with a non-empty result;
                        // otherwise the earlier suggestions stay in place.
                        if (data.getCode() == 200) {
                            List<String> result = data.getResult();
                            if (result != null && !result.isEmpty()) {
                                adapter.setNewData(result);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds each suggestion string to R.id.text_view in R.layout.item_mask_tips.
     */
    private class MaskTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        MaskTipsAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.text_view);
            Log.w("name---", "convert: " + item);
            // Plain text is set first, so a row with no match keeps no marking from an earlier
            // bind.
            textView.setText(item);
            // A key longer than the item cannot occur inside it, so such rows skip the search.
            if (key != null && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(item) && key.length() <= item.length()) {
                StringInterceptionChangeRed(textView, item, key);
            }
        }
    }

    /**
     * Must run after initData, since the pager adapter and the tab count both read pagers and
     * tags.
     */
    private void bindMagicIndicator() {
        ExamplePagerAdapter mExamplePagerAdapter = new ExamplePagerAdapter(getSupportFragmentManager(), pagers, tags);
        carousel.setAdapter(mExamplePagerAdapter);

        navigator.setBackgroundColor(ResourcesUtil.getColor(this, R.color.initial_FFF5F6F8));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With the single tag added in initData, one tab is drawn.
                return tags == null ? 0 : tags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tags.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setSelectedColor(ResourcesUtil.getColor(HomepageSearchActivity.this, R.color.orange_FFD0A147));
                simplePagerTitleView.setNormalColor(ResourcesUtil.getColor(HomepageSearchActivity.this, R.color.black_ff666666));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab switches the pager; ViewPagerHelper.bind below moves the
                        // indicator to follow swipes.
                        carousel.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed 15dp by 2dp line with 1dp corners, accelerating at its start edge and
                // decelerating at its end edge when it moves between tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourcesUtil.getColor(HomepageSearchActivity.this, R.color.orange_FFD0A147));
                return indicator;
            }
        });
        navigator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(navigator, carousel);
    }

    /**
     * The hint request is only made when the caller passed no hint extra.
     */
    private void initData() {
        String hine = getIntent().getStringExtra(key_hine);
        if (StringUtils.isEmpty(hine)) {
            httpHomeGetDefaultSearch();
        }else {
            inputKey.setHint(hine);
        }
        tags = new ArrayList<>();
        tags.add("商品");

        pagers = new ArrayList<>();
        // The only page is the commodity fragment, at index 0, so searches run from it send op 0
        // and type 1.
        commodityFragment = HomeSearchFragment.newInstance(0);
        pagers.add(commodityFragment);
    }

    /**
     * Expects a body shaped like {"result":{"list":[...]}} and keeps the strings in listDefault in
     * server order.
     */
    private void httpHomeGetDefaultSearch() {
        Server apis = HttpManager.getRetrofit(CmyxUtils.getInstance().getBaseUrl("v3/various/privacy")).create(Server.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("","");
          apis.getDefault(map)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read only after the status check, since an error response has
                    // none. Both IOException and JSONException end up in the catch blocks below.
                    if (response.code() == 200) {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONArray list = result.getJSONArray("list");
                        // Replaced on each successful response, and the Runnable below reads this
                        // field.
                        listDefault = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            listDefault.add(i, (String) list.get(i));
                        }
                        // An empty list starts no rotation, so the layout hint stays.
                        if (listDefault.isEmpty()) {
                            return;
                        }
                        // 每 10 秒轮换一次默认搜索提示
                        final Handler ha = new Handler();
                        hintHandler = ha;
                        // The first hint appears after 1 ms, then the hint changes every 10000 ms.
                        // With three hints, i goes 0,1,2; at 3 it resets to 0, so the cycle
                        // repeats.
                        ha.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (i == listDefault.size()) {
                                    i = 0;
                                }
                                inputKey.setHint(listDefault.get(i));
                                i++;
                                ha.postDelayed(this, 10000);
                            }
                        }, 1);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Finds the views and registers this activity as click handler for back, cancel and search.
     */
    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        TextView searchFor = (TextView) findViewById(R.id.search_for);
        searchFor.setOnClickListener(this);

        //搜索框
        inputKey = (EditTextWithDel) findViewById(R.id.input_key);

        //上方布局toolbar
        FrameLayout toolbar = (FrameLayout) findViewById(com.luck.picture.lib.R.id.toolbar);
        //魔术指示器
         navigator = (MagicIndicator) findViewById(R.id.navigator);
        // viewPager
         carousel = (ViewPager) findViewById(R.id.carousel);
        //遮罩层
        flMaskTips = (FrameLayout) findViewById(R.id.fl_mask_tips);
        //列表
         recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        searchBoxLayout = (LinearLayout) findViewById(R.id.searchBoxLayout);
    }

    /**
     * Dispatches on view id; the local i holds that id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            if (KeyboardUtils.isSoftInputVisible(this))
                KeyboardUtils.hideSoftInput(this);
            finish();
        } else if (i == R.id.cancel) {
            // While suggestions are shown, cancel only clears the box, hides the keyboard and
            // empties the list; when nothing is shown, it closes the screen.
            if (flMaskTips.getVisibility()==View.VISIBLE){
                inputKey.setText("");
                KeyboardUtils.hideSoftInput(inputKey);
                inputKey.setText("");
                flMaskTips.setVisibility(View.GONE);
                if (adapter != null) {
                    // The backing list is cleared and the view refreshed, so old suggestions do
                    // not flash when the overlay reappears.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
            }else {
                finish();
            }

        } else if (i == R.id.search_for) {
            int currentItem = carousel.getCurrentItem();
            String s = "";

            // Uses the trimmed hint when the trimmed text is empty, the same fallback as the
            // keyboard action, but with no empty check here.
            if ("".equals(inputKey.getText().toString().trim())){
                s = inputKey.getHint().toString().trim();
                setSearchHistory(currentItem, s);
                return;
            }else {
                 s = inputKey.getText().toString().trim();
            }
            setSearchHistory(currentItem, s);
        }
    }
     /*
    textview 根据关键字设置颜色
     */
    public void StringInterceptionChangeRed(TextView tv, String str1, String str2) {

        //将两个字符串都转化成小写状态。

        String lowerItem = str1.toLowerCase();
        // Both strings are lowercased, so matching ignores case. For item "Apple Pie" and key
        // "pie", indexOf gives 6 and a3 gives 3 + 6 = 9, so chars 6 to 9 are coloured.
        String lowerKey = str2.toLowerCase();
        Log.w("tag", "StringInterceptionChangeRed: lowerItem = " + lowerItem);
        Log.w("tag", "StringInterceptionChangeRed: lowerKey = " + lowerKey);

        int a2 = lowerItem.indexOf(lowerKey);
        // The end index is the key length plus the match start.
        int a3 = str2.length() + a2;

        // A key that is not found leaves the plain text already set by convert.
        if (a3 != 0 && a2 != -1) {
            SpannableString spannableString = new SpannableString(str1);

            spannableString.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(this, R.color.orange_FFD0A147)),
                    a2, a3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(spannableString);

        }

    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the hint Runnable, which would otherwise keep
        // rescheduling itself and writing to inputKey after the screen is gone.
        if (KeyboardUtils.isSoftInputVisible(this))
            KeyboardUtils.hideSoftInput(this);
        if (hintHandler != null)
            hintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
