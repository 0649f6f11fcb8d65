/*
 * Calls HttpUtils requests against the shop server that ShopTestRunner starts, and waits on the
 * main looper for their replies. One test shows that a token saved into the GreenDao user turns a
 * 401 into a 200. Another follows a login error through SimpleObserver to its callback and toast,
 * and a third sends a form body after logging in.
 */
package com.torsaria.cmyx.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitFor;

import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.result.UserInfoResult;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.tree.observer.SimpleObserver;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.FormBody;

/** The HTTP stack against the shop's stand-in server. */
@RunWith(ShopTestRunner.class)
public class HttpUtilsTest {

    /**
     * Subscribes with only a value consumer and runs the main looper until a first value lands,
     * then returns it. Any later values are ignored.
     */
    static <T> T first(Observable<T> request) throws InterruptedException {
        List<T> answers = new ArrayList<>();
        request.subscribe(answers::add);
        waitFor(answers);
        return answers.get(0);
    }

    @Test
    public void loginGivesTheTokenThatTheNextCallCarries() throws Exception {
        // Before the token below is saved, the server answers this call with 401.
        assertEquals(401, first(HttpUtils.userInfo()).getCode());

        BaseData<PhoneLoginResult> login = first(HttpUtils.mobilePhoneLogin("13800138000", "abc12345", "password", "device", "phone"));
        assertEquals(200, login.getCode());
        // The token has to be written into the stored user and saved with updateLove. The same
        // userInfo call then answers 200 with the login's phone number.
        UserModel user = GreenDaoUtils.getInstance().unique();
        user.setToken(login.getResult().getToken());
        user.setIsLogin(true);
        GreenDaoUtils.getInstance().updateLove(user);

        BaseData<UserInfoResult> info = first(HttpUtils.userInfo());
        assertEquals(200, info.getCode());
        assertEquals("13800138000", info.getResult().getPhone());
    }

    @Test
    public void wrongPasswordReachesTheScreenAsAnError() throws Exception {
        List<String> errors = new ArrayList<>();
        HttpUtils.mobilePhoneLogin("13800138000", "wrong", "password", "device", "phone")
                .subscribe(new SimpleObserver<>(new SimpleHttpFinishCallback.AccidentFinishCallback<PhoneLoginResult, BaseData<PhoneLoginResult>>() {
                    @Override
                    public void onSuccess(PhoneLoginResult result) {
                        // Recording a marker means an unexpected success fails the equality check
                        // below instead of timing out in waitFor.
                        errors.add("logged in");
                    }

                    @Override
                    public void onAccident(BaseData<PhoneLoginResult> data, String error) {
                        errors.add(error);
                    }
                }));
        waitFor(errors);
        assertEquals("账号或密码错误", errors.get(0));
        // The same message also appears in a toast, and no token is saved after the failure.
        assertEquals("账号或密码错误", toastText());
        assertTrue(GreenDaoUtils.getInstance().getUserToken().isEmpty());
    }

    @Test
    public void aBuiltCouponRequestReachesTheServerAsItsFields() throws Exception {
        MineFragmentTest.logIn();
        // FormBody url-encodes the JSON text as the value of the param field.
        FormBody body = new FormBody.Builder().add("param", "[{\"mid\":501}]").add("money", "100").build();
        assertEquals(200, first(HttpUtils.settlementCoupon01(body)).getCode());
    }
}
