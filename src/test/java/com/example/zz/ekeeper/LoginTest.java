/*
 * These tests cover password login and the two-step login with a captcha and an SMS code, going
 * through LoginActivity, LoginFinishActivity and MainActivity. They check the screen that opens,
 * the toasts and the login values the app keeps in preferences. The captcha answer and the SMS
 * code are read back from the stub server. The static helpers awaitCaptcha, settle and stored are
 * also used by other test classes.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.ui.LoginActivity;
import com.example.zz.ekeeper.ui.LoginFinishActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: password login, and captcha plus SMS login. */
public class LoginTest extends ScreenTest {

    @Test
    public void passwordLoginOpensMainAndStoresSession() {
        // With no session stored, launch opens the login screen.
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.login_phone, "13800000000");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_submit);
        Activity main = awaitNext(login);
        assertEquals(MainActivity.class, main.getClass());
        // A successful login opens the main screen and also finishes the login screen.
        assertTrue(login.isFinishing());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // The stored login carries the phone, the user id "1", the server's current token for the
        // user and the user's name.
        assertEquals("13800000000", stored("userPhone"));
        assertEquals("1", stored("userId"));
        assertEquals(server.user("13800000000").token, stored("token"));
        assertEquals("演示用户", stored("userName"));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() {
        Activity login = launch();
        // The checks run in order: an empty phone first, then an empty password, and only then the
        // server's answer to a wrong password.
        click(login, R.id.login_submit);
        awaitToast("登录名不能为空！");
        type(login, R.id.login_phone, "13800000000");
        click(login, R.id.login_submit);
        awaitToast("请输入密码！");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_submit);
        awaitToast("密码错误");
        // A refused login starts no screen and leaves the stored token as an empty string.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", stored("token"));
    }

    @Test
    public void codeLoginThroughCaptchaAndSms() {
        Activity login = launch();
        // change_login switches the form to code login, and the submit button's label changes with
        // it.
        click(login, R.id.change_login);
        assertEquals("下一步", text(login, R.id.login_submit));
        // The captcha image must have arrived before the answer is read, so the answer belongs to
        // the captcha on screen.
        awaitCaptcha(login, R.id.login_pic_code_image);
        type(login, R.id.login_phone, "13800000000");
        type(login, R.id.login_pic_code, server.lastCaptchaAnswer());
        click(login, R.id.login_submit);
        Activity sms = awaitNext(login);
        assertEquals(LoginFinishActivity.class, sms.getClass());
        // The stub server has a code only after the send request reaches it, so the test waits
        // before reading the code.
        await(() -> server.smsCode("13800000000") != null);
        type(sms, R.id.login_code, server.smsCode("13800000000"));
        click(sms, R.id.login_finish_submit);
        Activity main = awaitNext(sms);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("13800000000", stored("userPhone"));
        assertEquals(server.user("13800000000").token, stored("token"));
    }

    @Test
    public void codeLoginShowsWrongCaptchaAndWrongCode() {
        Activity login = launch();
        click(login, R.id.change_login);
        awaitCaptcha(login, R.id.login_pic_code_image);
        type(login, R.id.login_phone, "13800000000");
        click(login, R.id.login_submit);
        awaitToast("请输入图形验证码！");
        // Four zeros is taken as a wrong answer. The server's real answer is typed next.
        type(login, R.id.login_pic_code, "0000");
        click(login, R.id.login_submit);
        awaitToast("图形验证码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());
        type(login, R.id.login_pic_code, server.lastCaptchaAnswer());
        click(login, R.id.login_submit);
        Activity sms = awaitNext(login);
        await(() -> server.smsCode("13800000000") != null);
        // The x prefix makes the code wrong whatever digits the server sent.
        type(sms, R.id.login_code, "x" + server.smsCode("13800000000"));
        click(sms, R.id.login_finish_submit);
        awaitToast("短信验证码错误");
        assertNull(shadowOf(sms).peekNextStartedActivity());
        assertEquals("", stored("token"));
    }

    /** Waits until the screen shows the captcha image the server sent. */
    static void awaitCaptcha(Activity activity, int imageId) {
        // The drawable is set only after the captcha image has been received and set on the view.
        await(() -> ((ImageView) activity.findViewById(imageId)).getDrawable() != null);
    }

    /** Idles the main looper for a second: for answers that the app only logs. */
    static void settle() {
        // The end time is fixed once. await keeps the test going until the wall clock passes that
        // time, which gives pending replies one second.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The stored login value (userPhone, userId, token, userHeader, userName). */
    static String stored(String key) {
        // A fresh PreferencesService on the application context reads what the app has stored. The
        // tests expect an empty string when no one is logged in.
        return new PreferencesService(RuntimeEnvironment.getApplication()).getLogin().get(key);
    }
}
