/*
 * Filters a store list passed in by the caller as the user types, showing matches in a ListView.
 * initUiAndAction builds a StoreListAdapter only when the list extra is present. After that, each
 * text change hands the current text to that adapter's Filter. Without the extra there is no
 * adapter, and typing changes nothing on screen.
 */
package com.torsaria.cmyx.store;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.StoreListAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 类描述:店铺搜索界面
 * <p>
 */
public class SearchStoreListActivity extends BaseActivity implements View.OnClickListener {



    public static final String KEY_key = "SearchStoreListActivity_key";
    public static final String KEY_store_list = "SearchStoreListActivity_store_list";
    String TAG = "SearchStoreListActivity";
    private TextView mCancel;
    private EditText mInputKey;
    private RelativeLayout mLeftTagLayout;
    private TagFlowLayout mTagFlow;
    private ListView mStoreList;

    private StoreListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_list);
        initStatusbar();
        initView();

        initUiAndAction();
    }

    private void initUiAndAction() {
        // A raw ArrayList read from the intent. When the extra is missing, listAdapter stays null
        // and the filtering below is skipped.
        ArrayList storeList = getIntent().getParcelableArrayListExtra(KEY_store_list);
        if (storeList!=null){
            Log.w(TAG, "initUiAndAction: "+storeList.toString() );
            // The activity is passed to the adapter as its context. The adapter itself decides
            // which stores match.
            listAdapter = new StoreListAdapter(storeList, SearchStoreListActivity.this);
            mStoreList.setAdapter(listAdapter);
        }

        mInputKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit with the whole current text, so deleting characters widens
                // the results again.
                if (s != null) {
                    if (listAdapter != null) {
                        // Filter.filter queues the work and publishes the results asynchronously.
                        // Fast typing therefore updates the list a moment later, with each call
                        // replacing the previous request.
                        Filter filter = listAdapter.getFilter();
                        filter.filter(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mCancel = (TextView) findViewById(R.id.cancel);
        mInputKey = (EditText) findViewById(R.id.input_key);
        mLeftTagLayout = (RelativeLayout) findViewById(R.id.left_tag_layout);
        mTagFlow = (TagFlowLayout) findViewById(R.id.tag_flow);
        mStoreList = (ListView) findViewById(R.id.store_list);

        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only cancel is wired to this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }
}
