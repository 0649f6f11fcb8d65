/*
 * Shows an order search box with a tag cloud of recent search terms, and opens
 * OederSearckListActivity for the chosen term. A search can start from the keyboard's search
 * action, the tv_search button or a tapped history tag. Each path rejects empty text, passes the
 * term to OtherUtils.orderSearchHistory under the "orderSearchHistory" key, reloads the tags and
 * launches the results screen with a shared-element transition on searchLayout. The history is
 * read from SPStaticUtils as a JSON string list into the list field, which KeyAdapter shares. It
 * is reloaded on create, after each search, after clearing and in onRestart.
 */
package com.torsaria.cmyx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.key.KeyAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 订单模块搜索界面
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout toolbarLayout;
    /**
     * Read from the launching intent's op extra (0 when absent) and forwarded unchanged to the
     * results screen on every search.
     */
    private int op;
    private EditTextWithDel editText;
    /**
     * Extra key used both to read op from the incoming intent and to write it into the results
     * intent.
     */
    public static final String keyOp = "op";
    private LinearLayout searchLayout;
    /**
     * Results intent, created on the first search and reused afterwards; each search overwrites
     * its op and field extras.
     */
    private Intent intent;
    private LinearLayout tagLayout;
    private TagFlowLayout tagFlow;
    private ImageView imageViewBack;
    /**
     * This same instance is handed to KeyAdapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old tags.
     */
    private final List<String> list = new ArrayList<>();
    private KeyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        initView();
        int statusBar = getStatusBarHeight(this);
        // These heights come straight from LayoutParams, so they are real pixel sizes only when
        // the layout gives fixed sizes; WRAP_CONTENT and MATCH_PARENT come back as negative
        // constants.
        int searchLayoutHeight = searchLayout.getLayoutParams().height;
        ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();

        //状态栏加搜索栏高度不小于工具栏高度时，加高工具栏
        int toolH = statusBar + searchLayoutHeight;
        // Example: a 24px status bar plus a 48px search bar gives 72, so a toolbar of 72px or less
        // is set to 72 plus dp2px(4).
        if (toolH >= params.height) {
            params.height = toolH + SizeUtils.dp2px(4);
        }
        initStatusbar();

        // This local variable holds the launching intent and shadows the field, which stays null
        // until a search runs.
        Intent intent = getIntent();
        op = intent.getIntExtra(keyOp, 0);
        // Only when the dressingByScreening extra equals 1 does the field take focus and request
        // the soft keyboard.
        if (1 == intent.getIntExtra("dressingByScreening", 0)) {
            showSoftInput(OrderSearchActivity.this, editText);
        }

        setRecentSearchData();
    }

    private void initView() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbarLayout_rel);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        editText = (EditTextWithDel) findViewById(R.id.et);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        tagLayout = (LinearLayout) findViewById(R.id.tagLayout);
        findViewById(R.id.clearing).setOnClickListener(this);
        tagFlow = (TagFlowLayout) findViewById(R.id.tagFlow);
        imageViewBack = (ImageView) findViewById(R.id.returnPager_search);
        imageViewBack.setOnClickListener(this);

        // Returns true for every action, so all editor actions are consumed; only
        // IME_ACTION_SEARCH starts a search.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String et = editText.getText().toString();
                    if (StringUtils.isEmpty(et)) {
                        ToastUtils.showShort("您不能搜索空的内容哦");
                        return true;
                    }

                    OtherUtils.orderSearchHistory(et, "orderSearchHistory");
                    // The tags are reloaded before the results screen opens, so the new term
                    // already shows when the user comes back.
                    setRecentSearchData();

                    if (intent == null) {
                        intent = new Intent(OrderSearchActivity.this, OederSearckListActivity.class);
                    }
                    intent.putExtra(keyOp, op);
                    intent.putExtra("field", et);
                    // The shared-element animation pairs searchLayout with the view carrying the
                    // same transition-name string in the launched screen.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(OrderSearchActivity.this, searchLayout, getString(R.string.transition));
                    ActivityCompat.startActivity(OrderSearchActivity.this, intent, activityOptions.toBundle());
                }
                return true;
            }
        });
    }

    /**
     * Reloads on return so the tags reflect history written while another screen was in front.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        setRecentSearchData();
    }

    /**
     * Clears the shared list and refills it from the stored JSON string list, or leaves it empty
     * when the key is absent, then updates the tag views.
     */
    private void setRecentSearchData() {
        if (SPStaticUtils.contains("orderSearchHistory")) {
            String str = SPStaticUtils.getString("orderSearchHistory");
            Timber.w("setRecentSearchData: %s", str);
            List<String> strings = GsonUtils.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            this.list.clear();
            this.list.addAll(strings);
        } else {
            this.list.clear();
        }

        // An empty history hides both the header row and the tag cloud; otherwise setAdapter makes
        // them visible.
        if (list.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
            tagFlow.setVisibility(View.GONE);
        } else {
            setAdapter();
        }
    }

    /**
     * The first call creates the adapter and the tag listener; later calls only notify, relying on
     * the shared list having been refilled in place.
     */
    private void setAdapter() {
        tagLayout.setVisibility(View.VISIBLE);
        tagFlow.setVisibility(View.VISIBLE);
        if (null == adapter) {
            adapter = new KeyAdapter(list);
            tagFlow.setAdapter(adapter);

            tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Position indexes the shared list, which is the same data the adapter draws,
                    // so the tapped tag and the term always match.
                    String str = list.get(position);
                    Timber.w("onTagClick: %s", str);
                    if (StringUtils.isEmpty(str)) {
                        ToastUtils.showShort("您不能搜索空的内容哦");
                        return true;
                    }
                    OtherUtils.orderSearchHistory(str, "orderSearchHistory");

                    setRecentSearchData();

                    if (intent == null) {
                        intent = new Intent(OrderSearchActivity.this, OederSearckListActivity.class);
                    }
                    intent.putExtra(keyOp, op);
                    intent.putExtra("field", str);

                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(OrderSearchActivity.this, searchLayout, getString(R.string.transition));
                    ActivityCompat.startActivity(OrderSearchActivity.this, intent, activityOptions.toBundle());
                    return true;
                }
            });
        } else {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // cancel and returnPager_search both just finish; clearing asks for confirmation first.
        switch (v.getId()) {
            //取消
            case R.id.cancel:
                finish();
                break;
            //清除全部历史记录
            case R.id.clearing:
                new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // Only the confirm button clears; any other button in the popup does
                            // nothing here.
                            case R.id.right_btn:
                                if (SPStaticUtils.contains("orderSearchHistory")) {
                                    SPStaticUtils.remove("orderSearchHistory");
                                }
                                ToastUtils.showShort("删除成功");
                                // With the key removed, setRecentSearchData takes its else branch
                                // and hides the tag views.
                                setRecentSearchData();
                                break;
                        }
                    }
                }, "确认删除全部历史纪录？", "", "取消", "确定").showPopupWindow(Gravity.CENTER);
                break;
            case R.id.returnPager_search:
                finish();
                break;
            //搜索
            case R.id.tv_search:
                // Same checks and launch sequence as the keyboard search action.
                String et = editText.getText().toString();
                if (StringUtils.isEmpty(et)) {
                    ToastUtils.showShort("您不能搜索空的内容哦");
                    return;
                }

                OtherUtils.orderSearchHistory(et, "orderSearchHistory");
                setRecentSearchData();

                if (intent == null) {
                    intent = new Intent(OrderSearchActivity.this, OederSearckListActivity.class);
                }
                intent.putExtra(keyOp, op);
                intent.putExtra("field", et);
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(OrderSearchActivity.this, searchLayout, getString(R.string.transition));
                ActivityCompat.startActivity(OrderSearchActivity.this, intent, activityOptions.toBundle());
                break;
        }
    }

    private void showSoftInput(Activity context, EditTextWithDel editText) {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view; SHOW_IMPLICIT is a request the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
