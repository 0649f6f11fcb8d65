/*
 * Lets the user search followed stores by keyword and keeps past keywords as tappable tags.
 * onCreate runs initView before setView, because setView and querySearchHistory use the views
 * found there. querySearchHistory reads the history from shared preferences under
 * "followStoresSearchHistory" into list and then shows or hides the tag row. A search can come
 * from the keyboard's search key or from a tap on a tag. Either way the key goes to
 * OtherUtils.orderSearchHistory, the tags are reloaded, and StoreAttentionActivity opens with the
 * key and any store list this screen received.
 */
package com.torsaria.cmyx.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.key.KeyAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.AttentionIndexResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:关注搜索界面
 * <p>
 */
public class SearchAttentionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra name used both to receive the store list from the caller and to forward it to
     * StoreAttentionActivity, which reads it back through this same constant.
     */
    public static final String KEY_store_list = "SearchAttentionActivity_store_list";
    String TAG = "SearchAttentionActivity";
    private TextView cancel;
    private EditText inputKey;
    private View leftOrangeTag;
    private RelativeLayout tagLayout;
    private TagFlowLayout tagFlow;

    /**
     * The one list instance given to KeyAdapter. querySearchHistory clears and refills it in
     * place, so an existing adapter only needs notifyDataChanged.
     */
    private List<String> list = new ArrayList<>();
    private KeyAdapter adapter;//标签adapter

    /**
     * Stays null when the caller passed no list. Searches are then started without the extra.
     */
    private ArrayList<AttentionIndexResult> storeList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_attention);
        initStatusbar();
        initView();

        // setView needs the views from initView. It installs the search listener and then loads
        // the history once.
        setView();
    }

    private void setView() {
        // Read once here. Both search paths forward this same list unchanged.
        storeList = getIntent().getParcelableArrayListExtra(KEY_store_list);
        //搜索框软键盘的搜索键
        inputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Every action, including others and
                // empty input, still returns true, so the event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = inputKey.getText().toString();
                    // Empty input only shows a toast. Nothing is saved to history and no result
                    // screen opens.
                    if (StringUtils.isEmpty(key)) {
                        ToastUtils.showShort("您不能搜索空的内容哦");
                        return true;
                    }
                    // Saves the key under the same preference name that querySearchHistory reads,
                    // then reloads, so the tag row already shows it when the user comes back.
                    OtherUtils.orderSearchHistory(key, "followStoresSearchHistory");
                    querySearchHistory();
                    /**
                     * 发起搜索
                     */
                    Intent intent = new Intent(SearchAttentionActivity.this, StoreAttentionActivity.class);
                    intent.putExtra(StoreAttentionActivity.keyField, key);
                    // The list is forwarded only when present. With a key but no list,
                    // StoreAttentionActivity shows its empty state.
                    if (storeList != null) {
                        intent.putParcelableArrayListExtra(KEY_store_list, storeList);
                    }
                    startActivity(intent);

                }
                return true;
            }
        });

        querySearchHistory();
    }

    private void querySearchHistory() {
        // When nothing has been stored yet, list is cleared, so the tag views are hidden below.
        if (SPStaticUtils.contains("followStoresSearchHistory")) {
            String stringList = SPStaticUtils.getString("followStoresSearchHistory");
            Log.w(TAG, "setRecentSearchData: " + stringList);
            // Gson turns the stored JSON array back into a List<String>, using an anonymous
            // TypeToken to keep the generic element type.
            List<String> searchHistory = GsonUtils.fromJson(stringList, new TypeToken<List<String>>() {
            }.getType());
            // Clearing before addAll stops repeated calls (one after each search) from duplicating
            // entries.
            list.clear();
            list.addAll(searchHistory);
        } else {
            list.clear();
        }
        // Empty history hides both the tag layout and the flow. setAdapter makes them visible
        // again once entries exist.
        if (list.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
            tagFlow.setVisibility(View.GONE);
        } else {
            setAdapter();
        }
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        inputKey = findViewById(R.id.input_key);
        leftOrangeTag = findViewById(R.id.left_orange_tag);
        tagLayout = findViewById(R.id.left_tag_layout);
        tagFlow = findViewById(R.id.tag_flow);

        cancel.setOnClickListener(this);
    }
    /**
     * 标签adapter
     */
    private void setAdapter() {
        tagLayout.setVisibility(View.VISIBLE);
        tagFlow.setVisibility(View.VISIBLE);

        // The adapter and tag listener are created on the first non-empty history only. Later
        // reloads take the else branch and just notify, because list is the same object.
        if (adapter == null) {
            adapter = new KeyAdapter(list);
            tagFlow.setAdapter(adapter);
            tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // position indexes list, the same list the adapter draws, so the tapped tag
                    // maps straight to its history entry.
                    String key = list.get(position);
                    Log.w(TAG, "onTagClick: " + key);
                    if (StringUtils.isEmpty(key)) {
                        ToastUtils.showShort("您不能搜索空的内容哦");
                        return true;
                    }
                    OtherUtils.orderSearchHistory(key, "followStoresSearchHistory");
                    // This reload calls setAdapter again, which now only refreshes the existing
                    // adapter.
                    querySearchHistory();
                    /**
                     * 发起搜索
                     */
                    Intent intent = new Intent(SearchAttentionActivity.this, StoreAttentionActivity.class);
                    intent.putExtra(StoreAttentionActivity.keyField, key);
                    if (storeList != null) {
                        intent.putParcelableArrayListExtra(KEY_store_list, storeList);
                    }
                    startActivity(intent);
                    return true;
                }
            });
        } else {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener in initView.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }
}
