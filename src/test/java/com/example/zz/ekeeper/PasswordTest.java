/*
 * These tests cover the forgotten-password, change-password and logout flows. They check the order
 * of the client-side checks, the server's refusals and the password that the stub server holds for
 * the demo user. openForget and openSetting open each flow and wait for what it needs, and
 * fillForget rewrites all three fields of the forgot screen. Each test ends by comparing the
 * server's password or the stored login with what the flow should leave.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.zz.ekeeper.ui.ForgetPadActivity;
import com.example.zz.ekeeper.ui.ForgetPadFinishActivity;
import com.example.zz.ekeeper.ui.LoginActivity;
import com.example.zz.ekeeper.ui.SettingActivity;
import com.example.zz.ekeeper.ui.UpdatePwdActivity;

import org.junit.Test;

/** Jobs 4, 5 and 6: a forgotten password, changing the password, logging out. */
public class PasswordTest extends ScreenTest {

    /**
     * The seeded demo phone. Its starting password is 123456, as the refusal tests assert.
     */
    private static final String DEMO = "13800000000";

    @Test
    public void forgottenPasswordIsReplaced() {
        Activity forget = openForget();
        // openForget has already waited for the captcha image, so lastCaptchaAnswer matches the
        // captcha on screen.
        fillForget(forget, DEMO, "newpass88", server.lastCaptchaAnswer());
        click(forget, R.id.btn_next_pad);
        Activity sms = awaitNext(forget);
        assertEquals(ForgetPadFinishActivity.class, sms.getClass());
        // The SMS code is sent when the second screen opens. Waiting for the toast ensures the
        // server holds the code before it is read.
        awaitToast("验证码已发送！");
        type(sms, R.id.forget_verify_code, server.smsCode(DEMO));
        click(sms, R.id.btn_reset_pad);
        Activity login = awaitNext(sms);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(sms.isFinishing());
        assertEquals("newpass88", server.user(DEMO).password);
        type(login, R.id.login_phone, DEMO);
        // After the reset, the old password is refused and only the new one logs in.
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_submit);
        awaitToast("密码错误");
        type(login, R.id.login_password, "newpass88");
        click(login, R.id.login_submit);
        assertEquals(MainActivity.class, awaitNext(login).getClass());
    }

    @Test
    public void forgottenPasswordRefusesBadInput() {
        Activity forget = openForget();
        // The answer is read once and reused. The test relies on the captcha staying the same
        // across the refused attempts.
        String answer = server.lastCaptchaAnswer();
        // Each fillForget call fixes one field and breaks the next, so the toasts come in the
        // order of the checks. The order is a bad phone, an empty password, a short password, an
        // empty captcha and a wrong captcha.
        fillForget(forget, "2380000000", "newpass88", answer);
        click(forget, R.id.btn_next_pad);
        awaitToast("手机号输入有误！");
        fillForget(forget, DEMO, "", answer);
        click(forget, R.id.btn_next_pad);
        awaitToast("密码不可为空！");
        // newpass has seven characters and is refused as too short; newpass88 has nine and passes.
        fillForget(forget, DEMO, "newpass", answer);
        click(forget, R.id.btn_next_pad);
        awaitToast("密码字符应大于8位！");
        fillForget(forget, DEMO, "newpass88", "");
        click(forget, R.id.btn_next_pad);
        awaitToast("请输入图形验证码！");
        fillForget(forget, DEMO, "newpass88", "0000");
        click(forget, R.id.btn_next_pad);
        awaitToast("图形验证码错误");
        fillForget(forget, DEMO, "newpass88", answer);
        click(forget, R.id.btn_next_pad);
        Activity sms = awaitNext(forget);
        awaitToast("验证码已发送！");
        // Submitting without a code is refused before the x-prefixed wrong code is tried.
        click(sms, R.id.btn_reset_pad);
        awaitToast("请输入短信验证码！");
        type(sms, R.id.forget_verify_code, "x" + server.smsCode(DEMO));
        click(sms, R.id.btn_reset_pad);
        awaitToast("短信验证码错误");
        assertNull(shadowOf(sms).peekNextStartedActivity());
        // None of the refusals changed the server's password.
        assertEquals("123456", server.user(DEMO).password);
    }

    @Test
    public void changePasswordChecksThenChanges() {
        Activity setting = openSetting(loginDemo());
        click(setting, R.id.update_pad_layout);
        Activity update = next(setting);
        assertEquals(UpdatePwdActivity.class, update.getClass());
        // The checks run in order: an empty old password, then an empty repeat, then a repeat that
        // does not match, and last the server's test of the old password.
        click(update, R.id.submit_update_pwd);
        awaitToast("请输入原密码！");
        type(update, R.id.old_pwd, "123456");
        type(update, R.id.new_pwd, "654321");
        click(update, R.id.submit_update_pwd);
        awaitToast("请输入新密码！");
        type(update, R.id.again_new_pwd, "654320");
        click(update, R.id.submit_update_pwd);
        awaitToast("新密码两次输入不一致！");
        type(update, R.id.again_new_pwd, "654321");
        type(update, R.id.old_pwd, "111111");
        click(update, R.id.submit_update_pwd);
        // A wrong old password gives an answer that the app only logs, so the test waits one
        // second and then checks that the screen stayed open and the password is unchanged.
        LoginTest.settle();
        assertFalse(update.isFinishing());
        assertEquals("123456", server.user(DEMO).password);
        type(update, R.id.old_pwd, "123456");
        click(update, R.id.submit_update_pwd);
        awaitToast("修改成功！");
        assertTrue(update.isFinishing());
        assertEquals("654321", server.user(DEMO).password);
    }

    @Test
    public void logOutClosesEveryScreenAndKeepsThePhone() {
        Activity main = loginDemo();
        Activity setting = openSetting(main);
        // Logging out finishes both the settings screen and the main screen and clears the stored
        // phone and token.
        click(setting, R.id.login_off);
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", LoginTest.stored("userPhone"));
        assertEquals("", LoginTest.stored("token"));
        Activity again = launch();
        assertEquals(LoginActivity.class, again.getClass());
        // The login field still shows the demo phone even though the stored phone value is empty.
        assertEquals(DEMO, text(again, R.id.login_phone));
    }

    private Activity openForget() {
        Activity login = launch();
        click(login, R.id.forget_pwd);
        Activity forget = next(login);
        assertEquals(ForgetPadActivity.class, forget.getClass());
        // Waiting for the captcha makes lastCaptchaAnswer belong to this screen's captcha.
        LoginTest.awaitCaptcha(forget, R.id.forget_pic_code_image);
        return forget;
    }

    /**
     * All three fields are overwritten on every call, so no value from an earlier attempt carries
     * over.
     */
    private static void fillForget(Activity forget, String phone, String password, String captcha) {
        type(forget, R.id.forget_login_phone, phone);
        type(forget, R.id.reset_password, password);
        type(forget, R.id.forget_pic_code, captcha);
    }

    /** Opens the Setting screen from the main screen's Mine tab. */
    private Activity openSetting(Activity main) {
        // id_tab_four is the Mine tab, and the setting entry lives on it.
        click(main, R.id.id_tab_four);
        click(main, R.id.setting_layout);
        Activity setting = next(main);
        assertEquals(SettingActivity.class, setting.getClass());
        return setting;
    }
}
