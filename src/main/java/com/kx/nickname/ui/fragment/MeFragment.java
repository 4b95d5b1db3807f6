/*
 * Fills the profile screen: a default avatar with a login button when no token is stored, or the
 * stored user's photo and name with a logout button. The membership line shows an expiry date only
 * for VIP users whose stored time is above 1000. Clicks first call close() on the host
 * MainActivity.
 */
package com.kx.nickname.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.kx.nickname.R;
import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.ui.MainActivity;
import com.kx.nickname.ui.VipActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void setUser() {
        vivo();
        // Logged-in state here is judged by the stored token, while login() below checks
        // SPUtils.isLogin().
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("永久会员");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // The switch mirrors SPUtils.getAd() only for VIPs; non-VIPs always see it off.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // Times of 1000 or less get no date. Larger values are formatted as yyyy-MM-dd.
            if (time > 1000) {
                vip.setText("会员中心    到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        // Does nothing when already logged in.
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void baseClick(View v) {
        ((MainActivity) getActivity()).close();
        super.baseClick(v);
    }
}
