/*
 * Finds its views in initView from fragment_me and sends taps on login, vip and the switch to
 * baseClick. On each onResume the subclass redraws the user and the VIP line, so changes made in
 * other screens appear on return. The abstract methods supply all drawing and navigation, and
 * SPUtils holds the login, VIP and ad state.
 */
package com.yc.basis.ui.fragment;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;

/**
 * The user's page: photo, name, login or logout, the VIP entry and the ad switch. The subclass
 * draws the user and the VIP line on each resume.
 */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected TextView userName;
    protected TextView login;
    protected TextView vip;
    protected View vipKg;

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        // The switch's visibility is set only by vivo(), which the subclass must call itself.
        vipKg = findViewById(R.id.v_me_ad);
    }

    @Override
    protected void initData() {
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    /**
     * On the vivo channel (the manifest's CHANNEL meta-data) the ad switch is hidden.
     */
    protected void vivo() {
        // Starts empty, so a failed lookup leaves the switch visible.
        String channel = "";
        try {
            channel = MyApplication.context.getPackageManager().getApplicationInfo(
                    MyApplication.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.d("channel: " + e);
        }
        vipKg.setVisibility("vivo".equals(channel) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void baseClick(View v) {
        if (v == login) {
            // The login view doubles as logout. When logged in, a tap clears the stored login and
            // redraws at once, without waiting for onResume.
            if (SPUtils.isLogin()) {
                SPUtils.logout();
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (v == vip) {
            startVipActivity();
        } else if (v == vipKg) {
            // Only a VIP may flip the ad setting; each tap inverts the stored value and redraws
            // the VIP line. Everyone else is sent to the VIP screen.
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                setVipText();
            } else {
                startVipActivity();
            }
        }
    }
}
