/*
 * Tests the phone login screen and the login dialog against the running backend. The screen checks
 * the phone length, then the code length, then the agreement, before any request. Server answers
 * are shown as toasts, and a right code stores token and user, posts a login event and finishes.
 * The agreement text holds two link spans and a toggle that starts unticked. The dialog tests each
 * of its four buttons.
 */
package com.kx.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.ui.LoginActivity;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class LoginTest extends AppTest {

    private static LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the screen's posted setup work run before the test touches it.
        idle();
        return activity;
    }

    private static void type(Activity activity, String phone, String code) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_yzm)).setText(code);
    }

    @Test
    public void sendCodeCountsDownAfterTheServerAccepts() throws Exception {
        startServer();
        LoginActivity activity = open();
        TextView send = activity.findViewById(R.id.tv_login_send);
        // Seven digits fail the local check: no loading view appears and the button stays enabled.
        type(activity, "1390000", "");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        assertTrue(activity.findViewById(R.id.fl_load) == null && send.isEnabled());
        // Eleven digits pass locally but are refused by the server, whose error is toasted.
        type(activity, "00000000000", "");
        send.performClick();
        waitFor(() -> "手机号不正确".equals(toast()));
        assertTrue(send.isEnabled());
        type(activity, newPhone(), "");
        send.performClick();
        waitFor(() -> "发送成功".equals(toast()));
        // After the server accepts, the button counts down from 59 and is disabled.
        assertEquals("59S", text(send));
        assertFalse(send.isEnabled());
        // A simulated minute runs the whole countdown; the label and the enabled state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取", text(send));
        assertTrue(send.isEnabled());
    }

    @Test
    public void loginChecksInOrderAndShowsTheServersError() throws Exception {
        startServer();
        LoginActivity activity = open();
        String phone = newPhone();
        // Each case breaks only one rule: a short phone, then a three-digit code, then the
        // unticked agreement. Together they show the checks run in that order.
        String[][] cases = {{"1390", "123456", "请输入正确的手机号"}, {phone, "123", "请输入正确的验证码"},
                {phone, "123456", "请先阅读和同意协议"}};
        for (String[] c : cases) {
            type(activity, c[0], c[1]);
            activity.findViewById(R.id.tv_login_dl).performClick();
            assertEquals(c[2], toast());
        }
        activity.findViewById(R.id.tv_login_xy).performClick();
        activity.findViewById(R.id.tv_login_dl).performClick();
        // The shapes are valid now, but the server never sent this code. Its error is toasted,
        // nothing is stored, and the screen stays open.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(SPUtils.isLogin() || activity.isFinishing());
    }

    @Test
    public void rightCodeLogsInStoresTheUserAndCloses() throws Exception {
        startServer();
        listen();
        LoginActivity activity = open();
        String phone = newPhone();
        type(activity, phone, "");
        // Sending first makes the server print a code, which smsCode then reads.
        activity.findViewById(R.id.tv_login_send).performClick();
        type(activity, phone, smsCode(phone));
        activity.findViewById(R.id.tv_login_xy).performClick();
        activity.findViewById(R.id.tv_login_dl).performClick();
        waitFor(activity::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(SPUtils.isLogin());
        // The default name ends in the phone's last four digits: 13900000003 gives 0003.
        assertEquals("用户" + phone.substring(7), SPUtils.getUser().name);
        // Exactly one login event is posted, with flag 1.
        assertEquals(Arrays.asList("login 1"), events);
    }

    @Test
    public void agreementStartsUntickedTogglesAndOpensItsPages() {
        // The stored value is true, yet opening the screen resets it to false.
        SPUtils.setAgree(true);
        LoginActivity activity = open();
        TextView xy = activity.findViewById(R.id.tv_login_xy);
        assertFalse(SPUtils.getAgree());
        xy.performClick();
        assertTrue(SPUtils.getAgree());
        assertTrue(shadowOf(xy.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.login_y);
        xy.performClick();
        assertFalse(SPUtils.getAgree());
        assertTrue(shadowOf(xy.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.login_n);
        // The agreement text carries two clickable spans, one for each document page.
        ClickableSpan[] links = ((Spanned) xy.getText()).getSpans(0, xy.length(), ClickableSpan.class);
        String[] pages = {"http://127.0.0.1:8642/xy", "http://127.0.0.1:8642/zc"};
        for (int i = 0; i < 2; i++) {
            // Calls the span directly, as a tap on it would.
            links[i].onClick(xy);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }

    @Test
    public void loginDialogOffersQqWeChatPhoneAndCancel() {
        listen();
        Activity activity = startMain();
        int[] buttons = {R.id.iv_login_sj, R.id.iv_login_qq, R.id.iv_login_wx, R.id.iv_dialog_cancel};
        for (int button : buttons) {
            // Cleared each round, so toast() returns null unless this button shows one.
            ShadowToast.reset();
            LoginDialog.login(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            idle();
            // Every button closes the dialog.
            assertFalse(dialog.isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Only the phone button opens LoginActivity.
            assertEquals(button == R.id.iv_login_sj, started != null && started.getComponent().getClassName().equals(LoginActivity.class.getName()));
            // Only the WeChat button toasts, since WeChat is not installed under Robolectric.
            assertEquals(button == R.id.iv_login_wx ? "请先安装微信" : null, toast());
        }
        // The four rounds together post one login event, with flag 0.
        assertEquals(Arrays.asList("login 0"), events);
    }
}
