/*
 * Walks registration from the login screen. The form checks the phone, both passwords and the
 * picture captcha, then an SMS screen sends a code. The right code creates the account and lands
 * on the main screen, logged in. Captcha answers and SMS codes are read straight from the stub
 * server rather than from the screen. openRegister waits for the captcha image before returning,
 * so the server has issued an answer by the time lastCaptchaAnswer is read.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.zz.ekeeper.ui.RegisterActivity;
import com.example.zz.ekeeper.ui.RegisterFinishActivity;

import org.junit.Test;

/** Job 3: registration with phone, password, captcha and SMS code. */
public class RegisterTest extends ScreenTest {

    /**
     * Not in the seed data, so server.user(PHONE) is null whenever registration must not have
     * happened.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void registerWithSmsCodeLogsIn() {
        Activity register = openRegister();
        fill(register, PHONE, "abcd1234", "abcd1234", server.lastCaptchaAnswer());
        click(register, R.id.submit_register);
        // awaitNext is needed because the SMS screen starts only after the server has answered the
        // form.
        Activity sms = awaitNext(register);
        assertEquals(RegisterFinishActivity.class, sms.getClass());
        assertEquals("手机号：" + PHONE, text(sms, R.id.finish_phone_num));
        // The toast confirms the send request finished, so smsCode has a code to return.
        awaitToast("验证码已发送！");
        type(sms, R.id.register_verify_code, server.smsCode(PHONE));
        click(sms, R.id.submit_register_finish);
        Activity main = awaitNext(sms);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("abcd1234", server.user(PHONE).password);
        // Registration must leave the same stored phone, id and token that a login would.
        assertEquals(PHONE, LoginTest.stored("userPhone"));
        assertEquals(String.valueOf(server.user(PHONE).id), LoginTest.stored("userId"));
        assertEquals(server.user(PHONE).token, LoginTest.stored("token"));
    }

    @Test
    public void registerRefusesBadInput() {
        Activity register = openRegister();
        String answer = server.lastCaptchaAnswer();
        // Ten digits where eleven are needed.
        fill(register, "1381234567", "abcd1234", "abcd1234", answer);
        click(register, R.id.submit_register);
        awaitToast("手机号输入有误！");
        fill(register, PHONE, "", "abcd1234", answer);
        click(register, R.id.submit_register);
        awaitToast("密码不可为空！");
        // Seven characters are refused, while the eight used elsewhere pass.
        fill(register, PHONE, "abcd123", "abcd123", answer);
        click(register, R.id.submit_register);
        awaitToast("密码字符应大于8位！");
        fill(register, PHONE, "abcd1234", "abcd12345", answer);
        click(register, R.id.submit_register);
        awaitToast("两次密码输入不一致！");
        fill(register, PHONE, "abcd1234", "abcd1234", "");
        click(register, R.id.submit_register);
        awaitToast("请输入图形验证码！");
        // A fixed answer that is taken to differ from the one issued.
        fill(register, PHONE, "abcd1234", "abcd1234", "0000");
        click(register, R.id.submit_register);
        awaitToast("图形验证码错误");
        // A phone already registered does not go on to the captcha and the next screen.
        fill(register, "13800000000", "abcd1234", "abcd1234", answer);
        click(register, R.id.submit_register);
        awaitToast("该手机号已注册");
        // peekNextStartedActivity does not consume the intent, and null means no screen was
        // started.
        assertNull(shadowOf(register).peekNextStartedActivity());
        // The seeded account keeps its password, so the form did not overwrite it.
        assertEquals("123456", server.user("13800000000").password);
        assertNull(server.user(PHONE));
    }

    @Test
    public void wrongSmsCodeDoesNotRegister() {
        Activity register = openRegister();
        fill(register, PHONE, "abcd1234", "abcd1234", server.lastCaptchaAnswer());
        click(register, R.id.submit_register);
        Activity sms = awaitNext(register);
        awaitToast("验证码已发送！");
        // An empty code gets its own message before any comparison with the issued code.
        click(sms, R.id.submit_register_finish);
        awaitToast("请输入短信验证码！");
        // Prefixing a character guarantees a code that differs from the issued one.
        type(sms, R.id.register_verify_code, "x" + server.smsCode(PHONE));
        click(sms, R.id.submit_register_finish);
        awaitToast("短信验证码错误");
        assertNull(shadowOf(sms).peekNextStartedActivity());
        assertNull(server.user(PHONE));
    }

    private Activity openRegister() {
        Activity login = launch();
        click(login, R.id.tv_register);
        Activity register = next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        // The captcha must be loaded before tests read the server's latest answer.
        LoginTest.awaitCaptcha(register, R.id.register_pic_code_image);
        return register;
    }

    /**
     * All four fields are rewritten on every call, so no value from an earlier attempt carries
     * over.
     */
    private static void fill(Activity register, String phone, String password, String again, String captcha) {
        type(register, R.id.register_phone, phone);
        type(register, R.id.register_password, password);
        type(register, R.id.again_password, again);
        type(register, R.id.register_pic_code, captcha);
    }
}
