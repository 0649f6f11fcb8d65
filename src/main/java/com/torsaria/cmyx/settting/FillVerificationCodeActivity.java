/*
 * Lets the user confirm a new phone number by entering an SMS code. The caller passes a
 * RegisterRTS whose newPhone is shown masked in the prompt. Tapping the send button requests an
 * SMS and starts a 60-second countdown only once the request succeeds. The confirm button posts
 * newPhone and the typed code to amendPhone along with the stored user token. On code 200 it
 * writes the new phone into the local UserModel, posts a sticky PagerMsg and opens MainActivity.
 * The pending request is disposed in onDestroy.
 */
package com.torsaria.cmyx.settting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.observers.ResourceObserver;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe:填写验证码
 */
public class FillVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put a Parcelable RegisterRTS; initActionAndUi
     * dereferences its newPhone at once, so starting this page without the extra throws a
     * NullPointerException.
     */
    public static final String KEY_registerRTS = "FillVerificationCodeActivity_registerRTS";
    private TextView mTvPromptNumber;
    private CountDownTextView mGetVerificationCode;
    private EditText mInputVerificationCode;
    private Button determine;//确定
    /**
     * Required code length; it is used both by the input filter and by the full-length check in
     * afterTextChanged, so changing it changes both.
     */
    private int max = 4;
    /**
     * isBlank and isGray always hold opposite values and record which confirm-button style is
     * applied, so the colours and drawables are swapped only on a transition, not on every
     * keystroke.
     */
    private boolean isBlank = false;
    private boolean isGray = true;


    private ImageView mToolbarBg;
    private ImageView mReturnPager; //返回
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    /**
     * Read once from the intent; its newPhone feeds the masked prompt, the SMS request and the
     * amend form.
     */
    private RegisterRTS  mRegisterRTS; //数据实体
    /**
     * Reassigned on every confirm tap so that onDestroy can dispose the latest amendPhone
     * subscription.
     */
    private ResourceObserver<BaseData> mAmendObserver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_verification_code);
        // The order matters: the layout must be set before initView looks up views, and initView
        // must fill the view fields before initActionAndUi uses them.
        initStatusbar();
        initView();
        initActionAndUi();

    }

    private void initView() {

        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(com.luck.picture.lib.R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(com.luck.picture.lib.R.id.toolbar);


        mTvPromptNumber = (TextView) findViewById(R.id.tv_prompt_number);
        mGetVerificationCode = (CountDownTextView) findViewById(R.id.get_verification_code);
        mInputVerificationCode = (EditText) findViewById(R.id.input_verification_code);
        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);

    }

    private void initActionAndUi() {
        mToolbarTitle.setText("填写验证码");
        mInputVerificationCode.setFilters(new InputFilter[]{new MyLengthFilter(max,this)});
        mInputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example with max 4: typing the fourth digit gives length 4, which switches to
                // orange text on the dark shape; deleting one digit gives length 3, which goes
                // back to white text on the blank shape.
                if (s.length() == max){
                    if (!isBlank){
                        determine.setTextColor(ResourcesUtil.getColor(FillVerificationCodeActivity.this,R.color.orange_FFD0A147));
                        determine.setBackground(ResourcesUtil.getDrawable(FillVerificationCodeActivity.this,R.drawable.shape_black_btn_rectangle));
                        isBlank = true;
                        isGray = false;
                    }
                }else {
                    if (!isGray){
                        determine.setTextColor(ResourcesUtil.getColor(FillVerificationCodeActivity.this,R.color.white));
                        determine.setBackground(ResourcesUtil.getDrawable(FillVerificationCodeActivity.this,R.drawable.shape_btn_blank));
                        isBlank = false;
                        isGray = true;
                    }
                }
            }
        });


        mRegisterRTS = getIntent().getParcelableExtra(KEY_registerRTS);
        // OtherUtils.getStarPhone produces the masked number shown inside the prompt sentence.
        mTvPromptNumber.setText("请输入" + OtherUtils.getStarPhone(mRegisterRTS.newPhone) + "收到的短信验证码");

        // Only configures the send button; no countdown runs until sendSms gets a successful
        // response.
        count();

    }



    private void count(){

        // Builder-style setup with the interval unit set to seconds, so startCountDown(60) in
        // sendSms means 60 seconds.
        mGetVerificationCode.setNormalText("获取验证码").setCountDownText("", "秒后重新发送").setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {
                        // While counting, the button uses the same white-on-blank look as the
                        // disabled confirm button.
                        mGetVerificationCode.setTextColor(ResourcesUtil.getColor(mContext,R.color.white));
                        mGetVerificationCode.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_btn_blank));
                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtils.e("onTick",millisUntilFinished);

                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the orange-on-dark look is restored so the
                        // button appears active again.
                        mGetVerificationCode.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
                        mGetVerificationCode.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_black_btn_rectangle));
                    }
                }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.determine: //确定修改
                // Form fields sent to amendPhone: op set to "phone", the new number, and the code
                // text exactly as typed.
                FormBody body = new FormBody.Builder()
                        .add("op","phone")
                        .add("newPhone",mRegisterRTS.newPhone)
                        .add("newSms",mInputVerificationCode.getText().toString())
                        .build();

                LogUtils.e("phone",mRegisterRTS.newPhone);

                // subscribeWith returns the observer itself, which is kept so that it can be
                // disposed later; the user token from GreenDaoUtils is the first argument.
                mAmendObserver = HttpUtils.amendPhone(GreenDaoUtils.getInstance().getUserToken(),body)
                        .subscribeWith(new ResourceObserver<BaseData>() {
                            @Override
                            public void onNext(BaseData baseData) {
                                int code = baseData.getCode();
                                String msg = baseData.getMsg();
                                LogUtils.e(baseData.toString());
                                // Code 200 is the only success path; any other code shows the
                                // server's message as a toast.
                                if (code == 200){
                                    // Loads the single stored UserModel, changes its phone and
                                    // writes it back with updateLove, so the local record matches
                                    // the server.
                                    UserModel u = GreenDaoUtils.getInstance().unique();
                                    LogUtils.i(mRegisterRTS.newPhone);
                                    u.setPhone(mRegisterRTS.newPhone);
                                    GreenDaoUtils.getInstance().updateLove(u);
                                    ToastUtils.showShort("修改成功");
                                    // The keyboard is hidden before leaving the page.
                                    if (KeyboardUtils.isSoftInputVisible(FillVerificationCodeActivity.this)){
                                        KeyboardUtils.hideSoftInput(mInputVerificationCode);
                                    }

                                    // Posted sticky so that a subscriber that registers after
                                    // MainActivity starts still receives it.
                                    EventBus.getDefault().postSticky(new PagerMsg("IMFragment",3));
                                    startPager(MainActivity.class);
                                }else {
                                    ToastUtils.showShort(msg);
                                    LogUtils.d(msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network or parse errors are only logged; no message is shown to
                                // the user.
                                LogUtils.e(e.getMessage());

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.return_pager: //返回
                finish();
                break;
            case R.id.nav_menu: //下拉菜单
                new MenuPopup(FillVerificationCodeActivity.this)
                        .showPopupWindow(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops callbacks after destruction, so onNext cannot touch views or start pages
        // from a destroyed activity.
        if (mAmendObserver != null) {
            mAmendObserver.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns true on every path after finishing; the result goes back to BaseActivity's back-key
     * handling.
     */
    @Override
    protected boolean isCosumenBackKey() {

        // Hides the keyboard if it is showing, then closes the page, as the login-password page does.
        if (KeyboardUtils.isSoftInputVisible(this)){
            KeyboardUtils.hideSoftInput(mInputVerificationCode);
        }
        finish();
        return true;
    }


    private void sendSms() {
        // Requests the SMS with the purpose string "amendPhone" for the new number. Because the
        // countdown starts only in onNext, a failed request leaves the button in its normal state
        // so the user can tap again.
        HttpUtils.sendSms(mRegisterRTS.newPhone,"amendPhone")
                .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
            @Override
            public void onNext(BaseData data) {
                mGetVerificationCode.startCountDown(60);
                Toast.makeText(FillVerificationCodeActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FillVerificationCodeActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }));

    }
}
