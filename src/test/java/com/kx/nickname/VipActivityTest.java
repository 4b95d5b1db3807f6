/*
 * Drives VipActivity against the local backend and checks what it shows and does: the plan grid,
 * the current membership, the login dialog for a logged-out user, plan selection, and the WeChat
 * and Alipay pay paths. Each test opens the activity through open(), which waits until the grid is
 * filled and the Alipay button is shown. Inherited helpers set the login or stored-user state
 * before or after that.
 */
package com.kx.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.ui.VipActivity;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class VipActivityTest extends AppTest {
    /** 2030-01-01 12:00 UTC. */
    private static final long EXPIRY = 1893499200000L;

    /**
     * Waits for three grid children, one per plan in the backend's list, so later lookups by
     * position do not hit a missing child.
     */
    private static VipActivity open() throws Exception {
        startServer();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_vip);
        waitFor(() -> grid.getChildCount() == 3 && activity.findViewById(R.id.fl_vip_zfb).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Gives an empty string for a hidden field, so a hidden price fails an equality check against
     * a shown one.
     */
    private static String plan(VipActivity activity, int position, int id) {
        View view = ((GridView) activity.findViewById(R.id.gv_vip)).getChildAt(position).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? text(view) : "";
    }

    private static boolean selected(VipActivity activity, int position) {
        return ((GridView) activity.findViewById(R.id.gv_vip)).getChildAt(position).findViewById(R.id.ll_vip_item).isSelected();
    }

    @Test
    public void loggedOutSeesThePlansAndTheLoginDialog() throws Exception {
        VipActivity activity = open();
        assertEquals("会员中心", text(activity.findViewById(R.id.tv_title)));
        assertEquals("永久会员", plan(activity, 2, R.id.tv_vip_item_name));
        // No login step ran, so opening the page puts up the login dialog at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInSeesTheServersUserAndThePlans() throws Exception {
        serverLogin();
        SPUtils.setUser("{\"vip\":true,\"time\":" + EXPIRY + "}");
        VipActivity activity = open();
        // The server's user replaces the vip user set locally just before, which is why the page
        // ends on 未开通会员.
        waitFor(() -> text(activity.findViewById(R.id.tv_vip_time)).equals("未开通会员"));
        assertEquals("月度会员", plan(activity, 0, R.id.tv_vip_item_name));
        assertEquals("¥9.9", plan(activity, 0, R.id.tv_vip_item_wx));
        assertEquals("¥39.9", plan(activity, 1, R.id.tv_vip_item_zfb));
        for (int i = 0; i < 3; i++) {
            GridView grid = activity.findViewById(R.id.gv_vip);
            // Only the third plan shows iv_vip_tj, and only the first starts selected.
            assertEquals(i == 2, grid.getChildAt(i).findViewById(R.id.iv_vip_tj).getVisibility() == View.VISIBLE);
            assertEquals(i == 0, selected(activity, i));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_vip_wx).getVisibility());
    }

    @Test
    public void storedUserShowsAtOnceAndStaysOnAServerError() throws Exception {
        storeUser(true, 0, "2");
        VipActivity activity = open();
        // 请先登录 is the backend's /user failure text, so the stored user must stay on screen after
        // that failure.
        waitFor(() -> "请先登录".equals(toast()));
        assertEquals("年度会员", text(activity.findViewById(R.id.tv_vip_name)));
        assertEquals("永久会员", text(activity.findViewById(R.id.tv_vip_time)));
    }

    @Test
    public void tapOnAPlanSelectsIt() throws Exception {
        VipActivity activity = open();
        GridView grid = activity.findViewById(R.id.gv_vip);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertTrue(selected(activity, 1));
        assertFalse(selected(activity, 0));
    }

    @Test
    public void payForThePlanWithWeChatOrAlipay() throws Exception {
        VipActivity loggedOut = open();
        // The dialog opened by open() is dismissed first, so a dialog showing afterwards can only
        // come from the pay tap.
        ShadowDialog.getLatestDialog().dismiss();
        loggedOut.findViewById(R.id.tv_vip_wx).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        serverLogin();
        listen();
        VipActivity activity = open();
        activity.findViewById(R.id.tv_vip_wx).performClick();
        assertNotNull(activity.findViewById(R.id.fl_load));
        // No WeChat app is installed under Robolectric, so the WeChat path ends on the 请先安装微信
        // toast.
        waitFor(() -> activity.findViewById(R.id.fl_load) == null && "请先安装微信".equals(toast()));
        activity.findViewById(R.id.tv_vip_zfb).performClick();
        // The Alipay stub answers every payment with 6001, so the attempt must end as a failure
        // and leave no vip stored.
        waitFor(() -> activity.findViewById(R.id.fl_load) == null && events.contains("pay 支付失败"));
        assertFalse(SPUtils.isVip());
    }

    @Test
    public void loginEventShowsTheUserOrTheFailure() throws Exception {
        VipActivity activity = open();
        storeUser(true, EXPIRY, "");
        // Event code "1" counts as a success and refreshes the page from the stored user, whose
        // expiry is printed as a date.
        EventBus.getDefault().post(new LoginEventEntity("1"));
        assertEquals("登录成功", toast());
        assertEquals("到期时间:2030-01-01", text(activity.findViewById(R.id.tv_vip_time)));
        EventBus.getDefault().post(new LoginEventEntity("0"));
        assertEquals("登录失败", toast());
        assertEquals(Arrays.asList(), events);
    }
}
