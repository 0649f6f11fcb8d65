/*
 * Screen that loads existing comment entries for one id passed in the launching Intent and adds
 * one inflated row per entry to a vertical layout. onCreate binds the views, reads the id and flag
 * extras, then starts the request, so both extras are set before the request body is built.
 * Leaving the screen goes through a confirmation dialog; its confirm button finishes the activity
 * and, when a flag was supplied, reports it back as RESULT_OK.
 */
package com.torsaria.cmyx.evaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import io.reactivex.observers.ResourceObserver;

import java.util.List;

import okhttp3.FormBody;

//发表评论
public class CommentActivity extends BaseActivity implements View.OnClickListener, OnViewClickListener {


    private String TAG = CommentActivity.class.getSimpleName();
    /**
     * Both default to -1 when the extra is absent; flag == -1 later means no result is sent back.
     */
    private int id, flag;
    private Button publication;
    private ImageView returnPager;
    private Context context;
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private TextView toolbarTitle;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        activity=this;
        context=this;
        initStatusbar();
        initView();
        toolbarTitle.setText("发表评价");
        getIntentData();
        // Must run after getIntentData, because the request body is built from the id it sets.
        http();
    }

    private void http() {

        // The id is sent as a form field; when no id extra was given, the string "-1" is sent.
        FormBody body = new FormBody.Builder().add("id", String.valueOf(this.id)).build();
        HttpUtils.comment(body).subscribe(new ResourceObserver<BaseData<List<CommentResult>>>() {
            @Override
            public void onNext(BaseData<List<CommentResult>> listBaseData) {
                // Only code 200 is treated as success; any other code shows the server message as
                // a toast and adds no rows.
                if (listBaseData.getCode() == 200) {
                    List<CommentResult> result = listBaseData.getResult();
                    // Each result appends one row, so rows from a repeated load would be added
                    // after the existing ones.
                    for (CommentResult s : result) {
                        View view = getView(s);
                        linearLayout.addView(view);
                    }
                } else {
                    ToastUtils.showShort(listBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, once with the stack trace and once with the message; the
                // screen gets no feedback.
                Log.e(TAG, "onError: ", e);
                LogUtils.e("comment", e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private View getView(CommentResult listBaseData) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but attachToRoot false applies the LinearLayout's layout
        // params without adding the view; the caller adds it.
        View view = inflater.inflate(R.layout.item_comment, linearLayout, false);

        return view;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        this.id = intent.getIntExtra("id", -1);
        this.flag = intent.getIntExtra("flag", -1);
    }

    private void initView() {
        publication = findViewById(R.id.publication);
        publication.setOnClickListener(this);
        returnPager = findViewById(R.id.nav_return);
        returnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon goes through the same confirmation path as the back key.
                isCosumenBackKey();
            }
        });
        toolbarTitle = findViewById(R.id.toolbar_title);
        linearLayout = findViewById(R.id.evaluating_layout);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.publication:

                break;

        }
    }

    @Override
    protected boolean isCosumenBackKey() {
        // Shows the "discard this edit?" prompt with "think again" and "confirm" buttons, then
        // hides the soft keyboard if it is open; it returns true.
        OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(), "确认要放弃正在编辑的评价吗？", "", "再想想", "确认", 300, 144);
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        return true;
    }


    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.left_btn:
                tDialog.dismiss();
                break;
            case R.id.right_btn:
                tDialog.dismiss();
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Without a flag the activity just closes; otherwise the same flag value is handed
                // back to the caller in the result Intent.
                if (flag == -1) finish();
                else {
                    Intent intent = new Intent();
                    intent.putExtra("flag", flag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
