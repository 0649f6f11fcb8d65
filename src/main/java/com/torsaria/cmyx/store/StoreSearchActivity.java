/*
 * Store name search screen with two states: a tag view (left tag row, tag flow, cancel button) and
 * a results pane (flContent). An intent key opens straight into results; otherwise the tag view
 * shows. Searches from the keyboard or the intent go through searchPoi, which only logs the reply.
 * The back key and the return button first leave results for the tag view and close the screen
 * only from there, while cancel closes it at once.
 */
package com.torsaria.cmyx.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.key.KeyAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;

/**
 * 功      能：搜索跳转
 */
public class StoreSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra name for the initial search key read in initView.
     */
    public static final String KEY_key = "StoreSearchActivity_key";
    private EditText inputContent;
    private TextView cancel;
    private ImageView returnPager;

    private LinearLayout toolbar;
    private LinearLayout llLeftTag;
    private FrameLayout flContent;
    private TagFlowLayout tagFlow;

    private ArrayList<String> mTagList;
    private String mKey;
    private KeyAdapter mAdapter;

    /**
     * initView must run before initUiAndAction, because the editor listener is set on
     * inputContent, which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        initStatusbar();
        initView();
        initUiAndAction();
        initData();
    }

    private void initUiAndAction() {
        bindHotSearchAdapter();

        //设置键盘动作：搜索
        inputContent.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed; returning false for others keeps their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String k = inputContent.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty; the toast
                // shows and the keyboard stays open because hideSoftInput is not reached.
                if (TextUtils.isEmpty(k)) {
                    ToastUtils.showShort("请输入您想要搜索的店铺名字");
                    return true;
                }

                searchPoi(k);//搜索

                KeyboardUtils.hideSoftInput(inputContent);
                return true;
            } else {
                return false;
            }
        });
    }

    private void searchPoi(String k) {
        // BaseObserver wraps the listener; a reply is logged under the request name, a failure by
        // its message.
        HttpUtils.attention_attentionSearch(k).subscribe(
                new BaseObserver(new HttpFinishCallback.RequestComListener() {
                    @Override
                    public void onNext(BaseData data) {
                        LogUtils.e("attention_attentionSearch", data.toString());
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }
                }));
    }


    private void httpAttentionGetSearchHistory() {
        // Subscribes with a plain ResourceObserver: the history data and completion are ignored,
        // errors are logged.
        HttpUtils.attention_getSearchHistory().subscribe(new ResourceObserver<BaseData>() {

            @Override
            public void onNext(BaseData data) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

        });
    }

    private void delHistory() {
        // Sends a delete request with the argument "1"; both the reply and any error are ignored.
        HttpUtils.attention_del("1").subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
            @Override
            public void onNext(BaseData data) {

            }
            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    private void bindHotSearchAdapter() {

    }

    private void searching() {
        // Enters the results state: the tag row, tag flow and cancel button are passed with
        // View.GONE and the results pane is shown.
        OtherUtils.setViewBlack(View.GONE, llLeftTag, tagFlow, cancel);
        flContent.setVisibility(View.VISIBLE);

        // Puts the intent key in the input box so the visible text matches the search that
        // follows.
        inputContent.setText(mKey);
        searchPoi(mKey);

    }

    private void cancelSearching() {
        flContent.setVisibility(View.GONE);
        OtherUtils.setViewVisible(llLeftTag, tagFlow, cancel);
        // Binds the tag adapter only while tagFlow has none, so leaving results repeatedly does
        // not rebind it.
        if (tagFlow.getAdapter()==null)
            bindHotSearchAdapter();

    }

    //初始化view
    private void initView() {
        returnPager = findViewById(R.id.returnPager);
        returnPager.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        tagFlow = findViewById(R.id.tag_flow);
        toolbar = findViewById(R.id.toolbar);
        llLeftTag = findViewById(R.id.ll_left_tag);
        flContent = findViewById(R.id.fl_content);
        inputContent = findViewById(R.id.inputContent);

        // With no key, the tag view shows. Otherwise the results pane opens with the key already
        // in the input box, and the key is searched.
        mKey = getIntent().getStringExtra(KEY_key);
        if (StringUtils.isEmpty(mKey))
            cancelSearching();
        else
            searching();

    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, since this activity is the click listener for both buttons.
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.returnPager:
                determineWhetherToQuit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        determineWhetherToQuit();
    }

    //判断是否需要退出
    private void determineWhetherToQuit() {
        // A visible results pane means the results state; the first back returns to tags, the next
        // one finishes.
        if (flContent.getVisibility() == View.VISIBLE)
            cancelSearching();
        else
            finish();
    }

}
