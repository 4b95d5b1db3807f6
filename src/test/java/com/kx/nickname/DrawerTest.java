/*
 * Tests the left drawer and the user page inside it: opening it, the banner's route to login or
 * VIP, the name, photo and login label, and the VIP line with its expiry. It also covers the ad
 * switch, which only a VIP can flip and which the vivo channel hides. Each stored-user case calls
 * startMain again, so the page is built from the new preferences.
 */
package com.kx.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.ui.MainActivity;
import com.kx.nickname.ui.VipActivity;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerTest extends AppTest {
    /** 2030-01-01 12:00 UTC. */
    private static final long EXPIRY = 1893499200000L;

    private static View me(MainActivity activity) {
        // The user page is the fragment held in ll_main_left.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_main_left).getView();
    }

    private static String started(MainActivity activity) {
        // Each call pops the next started activity, so repeated calls see starts in order. If
        // nothing was started, it throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Robolectric draws nothing, so the drawer's slide never ends: its start (settling) and its stop
     * (idle) are what shows.
     */
    @Test
    public void meOpensTheDrawerAndTheBannerLeadsToLoginOrVip() {
        MainActivity activity = startMain();
        List<Integer> states = new ArrayList<>();
        ((DrawerLayout) activity.findViewById(R.id.dl_main)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        activity.findViewById(R.id.iv_main_wd).performClick();
        // Only settling so far, because the slide never finishes here.
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), states);
        activity.findViewById(R.id.iv_main_banner).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        storeUser(false, 0, "");
        // With a user stored, the banner starts the VIP centre instead. By then the drawer has
        // also reported idle.
        activity.findViewById(R.id.iv_main_banner).performClick();
        assertEquals(VipActivity.class.getName(), started(activity));
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING, DrawerLayout.STATE_IDLE), states);
    }

    @Test
    public void userPageShowsTheLoggedOutOrLoggedInUser() {
        View me = me(startMain());
        // Logged out: the default photo, a fixed name text and the login label.
        assertEquals(R.drawable.user_default, shadowOf(((ImageView) me.findViewById(R.id.iv_me_photo)).getDrawable()).getCreatedFromResId());
        assertEquals("永久会员", text(me.findViewById(R.id.tv_me_name)));
        assertEquals("登录", text(me.findViewById(R.id.tv_me_login)));
        storeUser(false, 0, "");
        me = me(startMain());
        assertEquals("小明", text(me.findViewById(R.id.tv_me_name)));
        assertEquals("退出登录", text(me.findViewById(R.id.tv_me_login)));
        // The empty photo URL stored by storeUser also ends on the default drawable.
        assertEquals(R.drawable.user_default, shadowOf(((ImageView) me.findViewById(R.id.iv_me_photo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void vipLineShowsTheExpiryAndTheAdSwitch() {
        storeUser(false, 0, "");
        // The ad preference is on, but a non-VIP's switch still shows off.
        SPUtils.setAd(true);
        View me = me(startMain());
        assertEquals("会员中心", text(me.findViewById(R.id.tv_me_vip)));
        assertFalse(me.findViewById(R.id.v_me_ad).isSelected());
        storeUser(true, EXPIRY, "");
        me = me(startMain());
        // A future expiry is added to the VIP line, and the switch now follows the stored
        // preference.
        assertEquals("会员中心    到期时间:2030-01-01", text(me.findViewById(R.id.tv_me_vip)));
        assertTrue(me.findViewById(R.id.v_me_ad).isSelected());
        // A time of 1000 ms after the epoch has passed, so no expiry is shown.
        storeUser(true, 1000, "");
        assertEquals("会员中心", text(me(startMain()).findViewById(R.id.tv_me_vip)));
    }

    @Test
    public void clicksLogInOutOpenVipAndToggleTheAdSwitch() {
        MainActivity activity = startMain();
        View me = me(activity);
        me.findViewById(R.id.tv_me_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // Logged out, both the ad switch and the VIP line lead to the VIP centre.
        me.findViewById(R.id.v_me_ad).performClick();
        assertEquals(VipActivity.class.getName(), started(activity));
        me.findViewById(R.id.tv_me_vip).performClick();
        assertEquals(VipActivity.class.getName(), started(activity));
        storeUser(true, 0, "");
        // A VIP's tap flips the preference and the switch's selected state together.
        me.findViewById(R.id.v_me_ad).performClick();
        assertTrue(SPUtils.getAd() && me.findViewById(R.id.v_me_ad).isSelected());
        // Logging out clears the token and relabels the page without a restart.
        me.findViewById(R.id.tv_me_login).performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("登录", text(me.findViewById(R.id.tv_me_login)));
        assertEquals("永久会员", text(me.findViewById(R.id.tv_me_name)));
    }

    @Test
    public void vivoChannelHidesTheAdSwitch() {
        // The default channel shows the switch; changing the channel needs a new startMain to take
        // effect.
        assertEquals(View.VISIBLE, me(startMain()).findViewById(R.id.v_me_ad).getVisibility());
        channel("vivo");
        assertEquals(View.GONE, me(startMain()).findViewById(R.id.v_me_ad).getVisibility());
    }
}
