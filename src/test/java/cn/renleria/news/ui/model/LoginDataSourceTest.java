package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.data.RegisterUserData;
import cn.renleria.news.ui.data.UserData;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

public class LoginDataSourceTest extends AppTest {

    /** Logs in by phone and stores token and user the way LoginPresenter.loginPhone does. */
    static UserData signIn(Context context, String mobile, String password) {
        Result result = new Result();
        new LoginDataSource(context).loginPhoneNet(mobile, password, result);
        RegisterUserData data = (RegisterUserData) result.await().data;
        LoginSharedpreferences.saveToken(context, data.getToken());
        LoginSharedpreferences.saveUserInfo(context, data.getUser());
        return data.getUser();
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        Context context = RuntimeEnvironment.getApplication();
        LoginDataSource source = new LoginDataSource(context);
        Result sent = new Result();
        source.getVerifyCode("13912345678", sent);
        assertNotNull(sent.await().data);

        Result registered = new Result();
        source.register("13912345678", "secret1", server.smsCode("13912345678"), registered);
        RegisterUserData account = (RegisterUserData) registered.await().data;
        assertFalse(account.getToken().isEmpty());

        UserData user = signIn(context, "13912345678", "secret1");
        assertEquals(account.getUser().getUserId(), user.getUserId());
        assertEquals(user.getUserId(), LoginSharedpreferences.getUserId(context));
    }

    @Test
    public void aWrongPasswordOrSmsCodeIsAnError() {
        Context context = RuntimeEnvironment.getApplication();
        LoginDataSource source = new LoginDataSource(context);
        Result login = new Result();
        source.loginPhoneNet("13800000001", "wrong", login);
        ErrorConnectModel error = login.await().error;
        assertEquals(402, error.getCode());
        assertEquals("手机号或密码错误", error.getMessage());   // the server's reason is kept

        Result sent = new Result();
        source.getVerifyCode("13912340000", sent);
        sent.await();
        Result registered = new Result();
        source.register("13912340000", "secret1", "x" + server.smsCode("13912340000"), registered);
        assertEquals(context.getString(R.string.user_code_mistake), registered.await().error.getMessage());
    }
}
