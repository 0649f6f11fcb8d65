/*
 * Lets the user edit their nickname and returns the new one to the caller. The old name arrives as
 * the "PersonalDataActivity" extra and is shown fully selected. Complete rejects an unchanged
 * name, requires 2 to 20 characters and sends the name with the stored user token via
 * HttpUtils.updateName. On success it sets result code CONST with the new name under KEY before
 * finishing. Cancel and the back key share one rule: an empty or unchanged field closes at once,
 * while a real edit opens a confirm dialog whose buttons are handled in onViewClick.
 */
package com.torsaria.cmyx.settting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CmyxLengthFilter;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.regex.Pattern;

import okhttp3.FormBody;

public class ChangeNicknameActivity extends BaseActivity implements View.OnClickListener, OnViewClickListener {
    public static final String KEY = "ChangeNicknameActivity";
    /**
     * Result code passed to setResult after a successful update instead of RESULT_OK; it is the
     * only result this screen sets.
     */
    public static final int CONST = 0x00A1;
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private EditTextWithDel mInputNickName;
    private TextView mCancel;
    private TextView mComplete;
    /**
     * Latest field text; each handler rereads it from the EditText before using it.
     */
    private String mNickName = "";
    /**
     * Nickname from the intent, the baseline Complete, Cancel and the back key compare the current
     * text against.
     */
    private String oldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initView();
        initUi();
    }

    private void initView() {
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mToolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        mToolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        mInputNickName = findViewById(R.id.input_nick_name);
        mCancel = findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mComplete = findViewById(R.id.complete);
        mComplete.setOnClickListener(this);
        // The limit of 20 matches the upper bound of the regex checked on Complete.
        mInputNickName.setFilters(new InputFilter[]{new CmyxLengthFilter(20, ChangeNicknameActivity.this)});
    }

    private void initUi() {
        initStatusbar();
        mToolbarTitle.setText(R.string.change_username);
        Intent intent = getIntent();
        oldName = intent.getStringExtra("PersonalDataActivity");
        mInputNickName.setText(oldName);
        // Selecting the whole old name lets the first keystroke replace it; this requires the
        // "PersonalDataActivity" extra to be present, since length() is called on it.
        mInputNickName.setSelection(0, oldName.length());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cancel:
                mNickName = mInputNickName.getText().toString();
                // There is nothing to lose when the field is empty or unchanged, so only a real
                // edit, such as "Tom" changed to "Tim", asks for confirmation.
                if (StringUtils.isEmpty(mNickName)) {
                    finish();
                } else if (mNickName.equals(oldName)) {
                    finish();
                } else {
                    showPopup();
                }
                break;
            case R.id.complete:
                Intent intentTemp = new Intent();
                mNickName = mInputNickName.getText().toString();
                Log.e(KEY, "onClick: " + mNickName + " ``oldName: " + oldName);
                if (StringUtils.equals(oldName, mNickName)) {
                    ToastUtils.showLong("您的昵称和原来昵称相同");
                } else if (Pattern.matches("^.{2,20}$", mNickName)) {
                    RegisterRTS registerRTS = new RegisterRTS();
                    FormBody formBody =
                            new FormBody.Builder()
                                    .add("nickname", mNickName)
                                    .build();
                    // The request carries a single form field, nickname, and the screen stays open
                    // until onNext or onError runs.
                    HttpUtils.updateName(GreenDaoUtils.getInstance().getUserToken(), formBody)
                            .subscribe(new BaseObserver<BaseData>(new HttpFinishCallback.RequestComListener() {
                                @Override
                                public void onNext(BaseData baseData) {
                                    ToastUtils.showShort(baseData.msg);
                                    // The new name is put in the result only inside onNext, so a
                                    // request that reaches onError leaves no result and keeps the
                                    // screen open for another try.
                                    intentTemp.putExtra(KEY, mNickName);
                                    setResult(CONST, intentTemp);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShort(e.getMessage());
                                }
                            }));
                } else {
                    ToastUtils.showShort("您的昵称不符合规范");
                }
                break;
        }
    }

    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        switch (view.getId()) {
            // left_btn discards the edit by closing both the dialog and this screen; right_btn
            // only closes the dialog so editing can continue.
            case R.id.left_btn:
                tDialog.dismiss();
                finish();
                break;
            case R.id.right_btn:
                tDialog.dismiss();
                break;
        }
    }

    @Override
    protected boolean isCosumenBackKey() {
        // Returns true, after showing the confirm dialog, only for a non-empty name that differs
        // from oldName, and false for an empty or unchanged field.
        boolean iscosc = false;
        mNickName = mInputNickName.getText().toString();
        if (!StringUtils.isEmpty(mNickName)) {
            if (!mNickName.equals(oldName)) {
                iscosc = true;
                showPopup();
            }
        }
        return iscosc;
    }

    private void showPopup() {
        int width = SizeUtils.dp2px(300);
        int height = SizeUtils.dp2px(140);
        OtherUtils otherUtils = new OtherUtils();
        otherUtils.popUpWindowShowingTips(ChangeNicknameActivity.this, getSupportFragmentManager(), "确认退出编辑", "退出后编辑过的信息将不保存", "退出", "再考虑下", 300, 140);
    }
}
