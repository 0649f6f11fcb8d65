/*
 * Runs a store search screen with two tag clouds: hot keywords fetched from the server for the
 * store id in the intent, and up to ten recent searches read from a per-store file in app-private
 * storage. onCreate must call initialization before reading history, because the history file name
 * includes mid. Every search path opens StoreSearchResultActivity with the keyword and mid, then
 * finishes this screen. The keyboard action, the search button and hot tags also append the
 * keyword to the file when historyList does not already hold it; history tags do not. The clear
 * button hides the history views, empties historyList and deletes the file.
 */
package com.torsaria.cmyx.store.store_search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.key.KeyAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.observers.ResourceObserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class ShopSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prefix for this screen's intent extra names.
     */
    private static final String KEY = "ShopSearchActivity";

    /**
     * Extra under which callers pass the store id; initialization reads it as an int, defaulting
     * to 0.
     */
    public static final String KEY_mid = KEY + "_mid";

    /**
     * Backs the history tags and is the list the save paths check before appending, so only the
     * loaded entries (at most ten) count as duplicates.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Backs the hot tag adapter; httpStoreHot refills it in place, so the adapter built on this
     * same list sees the new items.
     */
    private ArrayList<String> keyList = new ArrayList<>();
    /**
     * Store id, sent with the hot-keyword request and built into the history file name.
     */
    private int mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        initStatusbar();  //状态栏
        initView();

        // Must precede loadReadSearchHistory, since it sets mid, which picks the file; it also
        // builds adapter, which httpStoreHot later notifies.
        initialization();

        String s = loadReadSearchHistory();
        if (StringUtils.isTrimEmpty(s)){//判断是否为空
            mLinearLayout.setVisibility(View.GONE);
            mShopFlowLayout.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a file holding "a;b;c;" gives [a, b, c].
            String[] spl = s.split(";");//字符串分隔开
            List<String> recent = new ArrayList<>();
            if (spl.length <= 10) {//如果长度小于10，
                for (int i = 0; i < spl.length; i++) {
                    recent.add(spl[i]);
                }
                // setRecentSearchData copies recent into historyList; keyList is left to the hot
                // tags only.
                setRecentSearchData(recent);
            } else if (spl.length > 10) {//如果大于10，保留后10个
                // Searches are appended at the end of the file, so this keeps the newest ten: with
                // 12 entries, i runs from 2 to 11.
                for (int i = spl.length - 10; i < spl.length; i++) {
                    recent.add(spl[i]);
                }
                setRecentSearchData(recent);
            }
        }

        // The result arrives asynchronously, after the history tags are already shown.
        httpStoreHot();//热搜
    }


    /**
     * Posts mid as a form field and, on success, replaces the hot tags with the returned keywords.
     */
    private void httpStoreHot() {
        HttpUtils.storeHot("v3/home/storeHot",//热门搜索
                new FormBody.Builder()
                        .add("mid", mid + "")
                        .build())
                .subscribe(new ResourceObserver<BaseData<List<String>>>() {
                    @Override
                    public void onNext(BaseData<List<String>> listBaseData) {

                        // Only code 200 replaces the keywords; any other code keeps the current
                        // tags and shows the server's message.
                        if (listBaseData.getCode() == 200) {

                            List<String> result = listBaseData.getResult();
                            // Cleared and refilled rather than reassigned, because the adapter
                            // holds a reference to this list.
                            keyList.clear();
                            keyList.addAll(result);

                            adapter.notifyDataChanged();

                        } else {

                            ToastUtils.showShort(listBaseData.getMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the tags stay as they were (empty on first
                        // load).
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initialization(){
        mid = getIntent().getIntExtra(KEY_mid, 0);//接受mid
        setAdapter();//适配热门标签

        //键盘的一些设置
        inputContent.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled; returning false for other actions leaves them to
            // the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String trim = inputContent.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showShort("请输入您想要搜索的店铺名字");
                    // Blank input is consumed with a toast, with no navigation and no save.
                    return true;
                } else {
                    // searchPoi calls finish(), which only schedules closing, so the lines below
                    // still run and the keyword is still saved.
                    searchPoi(trim);//搜索
                }
                KeyboardUtils.hideSoftInput(inputContent);//隐藏键盘
                // The loop appends at most once: it reaches saveSearchRecords only at the last
                // index and only if the keyword is absent. For example, with [x, y] and "z", i=1
                // passes both checks and "z;" is appended.
                if (historyList.size() > 0) {
                    for (int i = 0; i < historyList.size(); i++) {
                        if (!historyList.get(i).equals(trim)) {
                            if (i == historyList.size() - 1 && !historyList.contains(trim)) {
                                saveSearchRecords(trim + ";");
                            }
                        }
                    }
                } else {
                    // With no history loaded there is nothing to compare against, so the keyword
                    // is always appended.
                    saveSearchRecords(trim + ";");
                }
                return true;
            }
            return false;
        });
        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Fires whenever the box becomes blank, e.g. after the last character is deleted;
                // the current editor listener stays in place.
                if ("".equals(name)) {
                    ToastUtils.showShort("请输入您想要搜索的店铺名字");
                } else {
                    // Each non-empty edit replaces the editor listener with one bound to the text
                    // at that moment. Unlike the first listener, it does not hide the keyboard and
                    // returns false even for the search action.
                    inputContent.setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchPoi(name);
                            if (historyList.size() > 0) {
                                for (int i = 0; i < historyList.size(); i++) {
                                    if (!historyList.get(i).equals(name)) {
                                        if (i == historyList.size() - 1 && !historyList.contains(name)) {
                                            saveSearchRecords(name + ";");
                                        }
                                    }
                                }
                            } else {
                                saveSearchRecords(name + ";");
                            }
                        }
                        return false;
                    });
                }
            }
        });
    }


    /**
     * Passes the keyword as "key" and the store id as "mid", then closes this screen so that back
     * does not return here.
     */
    private void searchPoi(String name) {
        Intent intent = new Intent(this, StoreSearchResultActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("key", name);
        startActivity(intent);
        finish();
    }


    /**
     * Hot tag adapter over keyList, created once by setAdapter.
     */
    private KeyAdapter adapter;

    private void setAdapter() {

        // The first call creates the adapter and the click listener; later calls only refresh the
        // tags.
        if (adapter == null) {
            adapter = new KeyAdapter(keyList);
            flowLayout.setAdapter(adapter);
            flowLayout.setOnTagClickListener((view, position, parent) -> {
                KeyboardUtils.hideSoftInput(inputContent);//隐藏键盘
                //跳转到二级页面
                String s = keyList.get(position);
                // setText also triggers the TextWatcher, which rebinds the editor listener to this
                // tag's text.
                inputContent.setText(s);
                Intent intent = new Intent(this, StoreSearchResultActivity.class);
                intent.putExtra("mid", mid);
                intent.putExtra("key", s);
                startActivity(intent);
                // The same append-if-absent check as the keyboard path, run after the results
                // screen is started and before this one finishes.
                if (historyList.size() > 0) {
                    for (int i = 0; i < historyList.size(); i++) {
                        if (!historyList.get(i).equals(s)) {
                            if (i == historyList.size() - 1 && !historyList.contains(s)) {
                                saveSearchRecords(s + ";");
                            }
                        }
                    }
                } else {
                    saveSearchRecords(s + ";");
                }
                finish();
                return true;
            });
        } else {
            adapter.notifyDataChanged();
        }
    }

    private ImageView returnPager;//返回
    private TextView cancel;//取消
    private EditTextWithDel inputContent;//搜索框
    private TextView searchFor;//搜索
    private TagFlowLayout flowLayout;//热门标签按钮
    private TagFlowLayout mShopFlowLayout;//历史搜索标签
    private ImageView imageShopClear;//清除历史搜索
    private LinearLayout mLinearLayout;//历史搜索容器

    /**
     * Binds the views and routes back, cancel, search and clear-history clicks to onClick; it must
     * run before initialization, which uses inputContent and flowLayout.
     */
    private void initView() {

        returnPager = findViewById(R.id.return_pager);//返回
        returnPager.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);//取消
        cancel.setOnClickListener(this);

        searchFor = findViewById(R.id.search_for_shop);//搜索
        searchFor.setOnClickListener(this);

        inputContent = findViewById(R.id.inputContent);//搜索框
        flowLayout = findViewById(R.id.flow_layout);//热门标签按钮
        mShopFlowLayout = findViewById(R.id.shope_recent_search);//历史搜索标签
        imageShopClear = findViewById(R.id.shop_clearing);//清除历史搜索
        imageShopClear.setOnClickListener(this);
        mLinearLayout = findViewById(R.id.recently_searched_container);//历史搜索容器
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //返回
            case R.id.return_pager:
                finish();
                break;
            case R.id.cancel:
                //取消
                finish();
                break;
            //搜索
            case R.id.search_for_shop:
                // Blank input only shows a toast.
                if ("".equals(inputContent.getText().toString().trim())) {
                    ToastUtils.showShort("请输入您想要搜索的店铺名字");
                } else {
                    searchPoi(inputContent.getText().toString().trim());
                    // The same append-if-absent check as the keyboard path, re-reading the box
                    // text for each comparison.
                    if (historyList.size() > 0) {
                        for (int i = 0; i < historyList.size(); i++) {
                            if (!historyList.get(i).equals(inputContent.getText().toString().trim())) {
                                if (i == historyList.size() - 1 && !historyList.contains(inputContent.getText().toString().trim())) {
                                    saveSearchRecords(inputContent.getText().toString().trim() + ";");
                                }
                            }
                        }
                    } else {
                        saveSearchRecords(inputContent.getText().toString().trim() + ";");
                    }
                }
                break;
            case R.id.shop_clearing:
                //删除历史搜索
                mLinearLayout.setVisibility(View.GONE);
                mShopFlowLayout.setVisibility(View.GONE);
                // With historyList empty, the next save in this screen skips the duplicate check.
                historyList.clear();
                // The same file name that saveSearchRecords and loadReadSearchHistory use for this
                // mid.
                deletefileSearchHistory("ShopSearchRecords" + mid + ".txt");
                break;
        }
    }


    /**
     *
     * 传递最近搜索数据
     */
    void setRecentSearchData(List<String> datas) {
        // Null or empty input only hides the views and leaves historyList unchanged.
        if (datas == null || datas.size() == 0) {
            mLinearLayout.setVisibility(View.GONE);
            mShopFlowLayout.setVisibility(View.GONE);
        } else {
            historyList.clear();
            historyList.addAll(datas);
            mLinearLayout.setVisibility(View.VISIBLE);
            mShopFlowLayout.setVisibility(View.VISIBLE);
            // Must follow the copy into historyList, because shopAdapter is built over that list.
            setShopAdapter();//适配

            // Also refreshes the hot tags when their adapter already exists, as it does when
            // called from onCreate.
            if (adapter != null){
                adapter.notifyDataChanged();
            }
        }
    }

    /**
     * History tag adapter over historyList, created on the first non-empty history.
     */
    private KeyAdapter shopAdapter;
    private void setShopAdapter() {
        if (shopAdapter == null) {
            shopAdapter = new KeyAdapter(historyList);
            mShopFlowLayout.setAdapter(shopAdapter);
            // History tags open results without writing history, since their keyword came from the
            // file.
            mShopFlowLayout.setOnTagClickListener((view, position, parent) -> {
                KeyboardUtils.hideSoftInput(inputContent);//隐藏键盘
                //跳转到二级页面
                String s = historyList.get(position);
                inputContent.setText(s);
                Intent intent = new Intent(this, StoreSearchResultActivity.class);
                intent.putExtra("mid", mid);
                intent.putExtra("key", s);
                startActivity(intent);
                finish();
                return true;
            });
        } else {
            shopAdapter.notifyDataChanged();
        }
    }


    //保存历史搜索到本地
    public void saveSearchRecords(String message) {
        // MODE_APPEND creates the per-store file if needed and adds message at its end with no
        // newline, so entries build up as one ';'-separated line.
        FileOutputStream myOutputStream = null;//定义文件输出流
        BufferedWriter myWriter = null;//定义写数据缓冲
        try {
            myOutputStream = openFileOutput("ShopSearchRecords" + mid + ".txt", Context.MODE_APPEND);//以追加方式打开应用内部文件
            myWriter = new BufferedWriter(new OutputStreamWriter(myOutputStream));//实例化缓冲写流对象
            myWriter.write(message);//像文件中写数据
        } catch (IOException ie) {//捕获IO异常
            ie.printStackTrace();
        } finally {
            try {
                // Closing the BufferedWriter flushes it and closes the wrapped stream; if
                // openFileOutput threw, the writer is null and nothing is closed.
                if (myWriter != null) {
                    myWriter.close();//关闭写入流
                }
            } catch (IOException ie) {//捕获异常
                ie.printStackTrace();
            }
        }
    }

    //读出历史搜索
    public String loadReadSearchHistory() {
        // Returns the whole file as one string, with lines joined and no separator between them.
        FileInputStream myInputStream = null;//定义文件输入流
        BufferedReader myReader = null;//读取缓存
        StringBuilder myBuffer = new StringBuilder();//读取到的内容
        String myMessage = "";
        try {
            myInputStream = openFileInput("ShopSearchRecords" + mid + ".txt");//从应用内部文件中读取信息
            myReader = new BufferedReader(new InputStreamReader(myInputStream));//用缓存存取文件数据
            while ((myMessage = myReader.readLine()) != null) {//循环读取文件信息
                myBuffer.append(myMessage);//读到缓存中转站中
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            try {
                if (myReader != null) {
                    myReader.close();//关闭缓存
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        return myBuffer.toString();
    }



    //清除历史记录
    public void deletefileSearchHistory(String filename) {
        // The package info serves only the log line. The file is removed from getFilesDir(), the
        // directory openFileOutput writes to, and delete's result is ignored, so a missing file is
        // not an error.
        try {
            PackageManager pm = getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                Log.d("TAG", "自身包名为：" + pi);
                File myFilepath = new File(getFilesDir(), filename);// 定义文件路径
                myFilepath.delete();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
