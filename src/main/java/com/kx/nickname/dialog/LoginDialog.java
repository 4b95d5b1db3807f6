/*
 * Sign-in choice dialog anchored to the bottom of the screen, with QQ, WeChat and phone-number
 * options plus cancel. Each option starts its path and then dismisses the dialog; cancel only
 * dismisses it. login is a shortcut that builds the dialog and shows it.
 */
package com.kx.nickname.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.kx.nickname.R;
import com.kx.nickname.pay.WeChatPay;
import com.kx.nickname.ui.LoginActivity;
import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;

/**
 * 登录
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    public static void login(Context context) {
        new LoginDialog(context).myShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq: //qq
                // QQ login needs an Activity, so the context passed to the constructor must be
                // one, or this cast throws ClassCastException.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_sj: //手机
                // The phone path opens LoginActivity, which checks the number and code itself.
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_login_wx: //微信
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }
}
