/*
 * Base for fragments whose copy actions are gated by membership. It builds a shared upgrade dialog
 * whose confirm button opens VipActivity and whose cancel button starts a 1.68 payment. It also
 * listens on EventBus for a payment result and then copies the pending name. Subclasses set name
 * before showing the dialog and must call super.initView so the dialog exists and the event
 * subscription is active.
 */
package com.kx.nickname.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.kx.nickname.MyApp;
import com.kx.nickname.pay.WeChatPay;
import com.kx.nickname.pay.ZFBPay;
import com.kx.nickname.ui.VipActivity;
import com.kx.nickname.utils.BuildConfigUtils;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class VipFragment extends BaseFragment {
    protected CommonDialog dialog;
    /**
     * Text waiting to be copied once a payment succeeds; empty or null means nothing is copied.
     */
    protected String name;

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().register(this);
        dialog = new CommonDialog(getActivity());
        dialog.setOk("立即开通");
        if (BuildConfigUtils.isHuaWei()) {
            // The description follows the same isHuaWei() split that the subclass uses to decide
            // when the dialog appears.
            dialog.setDesc("非VIP不能使用改功能哦，快去开通会员获取更多权限吧!");
        } else {
            dialog.setDesc("已经免费复制一次昵称了哦，快去开通会员获取更多权限吧!");
        }
        dialog.setcancel("支付1.68");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object object) {
                //打开vip页面
                Intent intent = new Intent(MyApp.context, VipActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancel(Object object) {
                super.cancel(object);

                //支付1.68
                showLoadLayout();
                // Requests an order for the fixed amount 1.68 on the "wechat" channel. The
                // listener starts whichever client matches the order returned.
                HttpVip.payAmount("1.68", "wechat", new HttpVip.PayTypeListener() {
                    @Override
                    public void weChat(WeChatPayEntity entity) {
                        //调微信支付
                        WeChatPay.pay(getContext(), entity);
                        removeLoadLayout();
                    }

                    @Override
                    public void aliPay(String orderInfo) {
                        //调支付宝支付
                        ZFBPay.startAlipay(getActivity(), orderInfo);
                        removeLoadLayout();
                    }

                    @Override
                    public void error() {
                        removeLoadLayout();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  // 在ui线程执行
    public void onEventMainThread(PayEntity entity) {
        // Only the success flag triggers the copy; other PayEntity events are ignored.
        if ("支付成功".equals(entity.flag)) {
            //复制
            if (DataUtils.isEmpty(name)) {
                return;
            }
            Toaster.toast("已复制 " + name + " 到剪切板");
            DataUtils.copy(name);
            //震动
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    public void closeName() {
        // Clearing the pending text means a later payment-success event copies nothing.
        name = "";
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
