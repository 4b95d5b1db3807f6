/*
 * Tests the tap-to-copy rules of the name lists. A VIP copies from every page kind, with a toast,
 * the clipboard, a counter and a vibration. A logged-out user meets the login dialog, and a
 * non-VIP meets the VIP dialog, which leads to the VIP centre or to a paid one-off copy. Under the
 * huawei channel the first copy goes through before the gate applies. Each test sets its user with
 * storeUser or serverLogin before startMain.
 */
package com.kx.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.ui.MainActivity;
import com.kx.nickname.ui.VipActivity;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CopyTest extends AppTest {

    private static void tapFirstName(MainActivity activity) {
        // Row 0 of page 0's list holds the hint name.
        row(page(activity, 0).getView().findViewById(R.id.rlv_type_1), 0).performClick();
    }

    @Test
    public void vipCopiesFromEveryPageKind() {
        storeUser(true, 0, "");
        MainActivity activity = startMain();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        String[] copied = {"星\u0336辰\u0336", "★星辰★", "❤", "(＾▽＾)"};
        // Pages 0 to 2 share the list id rlv_type_1; page 3 uses rlv_type_2_data, and there row 1
        // is tapped.
        int[] lists = {R.id.rlv_type_1, R.id.rlv_type_1, R.id.rlv_type_1, R.id.rlv_type_2_data};
        for (int i = 0; i < 4; i++) {
            RecyclerView list = show(activity, i, lists[i]);
            row(list, i == 3 ? 1 : 0).performClick();
            assertEquals("已复制 " + copied[i] + " 到剪切板", toast());
            assertEquals(copied[i], clipboard());
            // Counter "1" adds up across pages, so after page i it reads i + 1.
            assertEquals(i + 1, SPUtils.getNumber("1"));
            // Every copy also vibrates for 200 ms.
            assertEquals(200, shadowOf(vibrator).getMilliseconds());
        }
    }

    @Test
    public void loggedOutMeetsTheLoginDialog() {
        MainActivity activity = startMain();
        tapFirstName(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // The gate comes before any copy, so neither the clipboard nor the counter changes.
        assertNull(clipboard());
        assertEquals(0, SPUtils.getNumber("1"));
    }

    @Test
    public void notVipMeetsTheVipDialog() {
        storeUser(false, 0, "");
        MainActivity activity = startMain();
        // Page 2 is shown first so that its fragment has a view to search.
        show(activity, 2, R.id.rlv_type_1);
        row(page(activity, 2).getView().findViewById(R.id.rlv_type_1), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals("已经免费复制一次昵称了哦，快去开通会员获取更多权限吧!", text(dialog.findViewById(R.id.tv_dialog_desc)));
        assertNull(clipboard());
    }

    @Test
    public void huaweiFirstCopyPassesThenTheGate() {
        channel("huawei");
        MainActivity activity = startMain();
        // Under huawei with no login, the first tap copies and opens no dialog.
        tapFirstName(activity);
        assertEquals("星\u0336辰\u0336", clipboard());
        assertNull(ShadowDialog.getLatestDialog());
        tapFirstName(activity);
        // A second tap, still logged out, gets the login dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        storeUser(false, 0, "");
        tapFirstName(activity);
        // Logged in but not VIP now, the user sees a VIP dialog text unlike the other channel's.
        // The counter is still 1 from the first copy.
        assertEquals("非VIP不能使用改功能哦，快去开通会员获取更多权限吧!", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_desc)));
        assertEquals(1, SPUtils.getNumber("1"));
    }

    @Test
    public void openNowStartsTheVipCentre() {
        storeUser(false, 0, "");
        MainActivity activity = startMain();
        tapFirstName(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The OK button also closes the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oneOffPaymentAsksTheServerAndHandsTheOrderToWeChat() throws Exception {
        serverLogin();
        MainActivity activity = startMain();
        // The first pass uses the token the server issued, the second an unknown one. The same
        // order flow then ends in different toasts.
        for (boolean known : new boolean[]{true, false}) {
            tapFirstName(activity);
            TextView pay = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel);
            assertEquals("支付1.68", text(pay));
            pay.performClick();
            // A view with id fl_load exists while the order request runs and is removed when it
            // ends.
            assertNotNull(activity.findViewById(R.id.fl_load));
            waitFor(() -> activity.findViewById(R.id.fl_load) == null);
            assertEquals(known ? "请先安装微信" : "请先登录", toast());
            // Prepares the second pass.
            SPUtils.setToken("unknown-to-server");
        }
    }

    @Test
    public void paymentSuccessCopiesTheLastTappedTextUntilThePageChanges() {
        storeUser(false, 0, "");
        MainActivity activity = startMain();
        tapFirstName(activity);
        // A successful payment event copies the text of the row tapped last.
        EventBus.getDefault().post(new PayEntity("支付成功"));
        assertEquals("星\u0336辰\u0336", clipboard());
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(1);
        idle();
        // Puts a known clip in place, so any copy by the next event would show.
        DataUtils.copy("before");
        EventBus.getDefault().post(new PayEntity("支付成功"));
        // After a page change the remembered text is gone, and the event copies nothing.
        assertEquals("before", clipboard());
    }
}
