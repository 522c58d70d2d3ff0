/*
 * Drives LoginDataSource against the test server. One test asks for an SMS code, registers with
 * it, logs in by phone and checks the stored user id. The other checks two error cases: a wrong
 * password keeps the server's code and message, while a wrong SMS code shows the app's own
 * user_code_mistake string. The static signIn helper is shared with other test classes that need a
 * logged-in user. The token and user it saves through LoginSharedpreferences stay after it
 * returns.
 */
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
        RegisterUserData data = (RegisterUserData) call(r -> new LoginDataSource(context).loginPhoneNet(mobile, password, r)).data;
        // Both values are saved because later requests and getUserId read them from
        // LoginSharedpreferences.
        LoginSharedpreferences.saveToken(context, data.getToken());
        LoginSharedpreferences.saveUserInfo(context, data.getUser());
        return data.getUser();
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        Context context = RuntimeEnvironment.getApplication();
        LoginDataSource source = new LoginDataSource(context);
        assertNotNull(call(r -> source.getVerifyCode("13912345678", r)).data);
        // The code is read only after getVerifyCode has answered, because register needs the code
        // just sent to this number.
        RegisterUserData account = (RegisterUserData) call(r -> source.register("13912345678", "secret1", server.smsCode("13912345678"), r)).data;
        assertFalse(account.getToken().isEmpty());

        UserData user = signIn(context, "13912345678", "secret1");
        assertEquals(account.getUser().getUserId(), user.getUserId());
        assertEquals(user.getUserId(), LoginSharedpreferences.getUserId(context));
    }

    @Test
    public void aWrongPasswordOrSmsCodeIsAnError() {
        Context context = RuntimeEnvironment.getApplication();
        LoginDataSource source = new LoginDataSource(context);
        ErrorConnectModel error = call(r -> source.loginPhoneNet("13800000001", "wrong", r)).error;
        assertEquals(402, error.getCode());
        assertEquals("手机号或密码错误", error.getMessage());   // the server's reason is kept

        call(r -> source.getVerifyCode("13912340000", r));
        // Prefixing x makes the code differ from the one sent while keeping it non-empty.
        ErrorConnectModel wrongCode = call(r -> source.register("13912340000", "secret1", "x" + server.smsCode("13912340000"), r)).error;
        // Unlike the login case, the message compared here is the app's own string resource, not
        // the text the server returned.
        assertEquals(context.getString(R.string.user_code_mistake), wrongCode.getMessage());
    }
}
