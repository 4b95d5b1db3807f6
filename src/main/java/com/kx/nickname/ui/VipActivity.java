/*
 * Shows the membership plans in a grid and the current user's plan name and expiry, then hands the
 * chosen payment off to WeChat or Alipay. initView builds the payment callback and the grid
 * adapter, and initData then loads the user or asks them to log in. The `user` field is set in
 * initData, by the server refresh, or by a login event delivered through EventBus. The grid
 * adapter reads that field to label the user's current plan. Selection, plan data and payment
 * flags are inherited from BasisVipActivity.
 */
package com.kx.nickname.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.nickname.R;
import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.pay.WeChatPay;
import com.kx.nickname.pay.ZFBPay;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 */
public class VipActivity extends BasisVipActivity {

    private GridView gv;
    private TextView vipName;
    private TextView time;
    /**
     * Null until initData finds a logged-in user or a login event succeeds. While it is null, the
     * adapter leaves vipName untouched.
     */
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        setTextBlack(false);

        // Every branch removes the loading layout, including error. Without that, the overlay
        // would stay up when no payment app is launched.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity entity) {
                WeChatPay.pay(VipActivity.this, entity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String mZhifubaoJson) {
                ZFBPay.startAlipay(VipActivity.this, mZhifubaoJson);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        // These payment views are fields inherited from BasisVipActivity and are only looked up
        // here.
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);

        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity item, int position) {
                View ll_vip_item = holder.getView(R.id.ll_vip_item);
                TextView tv_vip_item_name = holder.getView(R.id.tv_vip_item_name);
                TextView tv_vip_item_zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView tv_vip_item_wx = holder.getView(R.id.tv_vip_item_wx);
                ImageView iv_vip_tj = holder.getView(R.id.iv_vip_tj);

                // The highlight follows the inherited index. For example, index 2 marks the third
                // grid cell as selected.
                ll_vip_item.setSelected(position == index);
                tv_vip_item_name.setText(item.name);
                tv_vip_item_zfb.setText(DataUtils.getYuan() + item.zfbMoney);
                tv_vip_item_wx.setText(DataUtils.getYuan() + item.wxMoney);

                // A price is shown only for the payment channels that payType enables. A disabled
                // channel's price is hidden with GONE, so it takes no space.
                tv_vip_item_wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                tv_vip_item_zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);

                // vipName is set as a side effect of binding. It changes only when the user has a
                // non-empty vipId that equals this item's id, so with no match it keeps its
                // earlier text.
                if (user != null && !DataUtils.isEmpty(user.vipId)) {
                    if (user.vipId.equals(item.id)) {
                        vipName.setText(item.name);
                    }
                }

                // Only the last plan shows iv_vip_tj. For example, with four plans that is
                // position 3. Cells are recycled, so the other positions must set GONE explicitly.
                if (position == mData.size() - 1) {
                    iv_vip_tj.setVisibility(View.VISIBLE);
                } else {
                    iv_vip_tj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        // The grid position is passed straight to the inherited setIndex, which drives the
        // highlight in convert.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            setIndex(position);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("会员中心");
        // When not logged in, user stays null and the time text is not set until a login event
        // arrives.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            user = SPUtils.getUser();
            // Cached data is shown at once, then refreshed from the server. On success the user is
            // re-read from SPUtils rather than taken from the callback object. On error the cached
            // text is kept.
            setTimeText(user, time);

            //刷新用户数据
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object object) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated here. On failure user keeps its
     * previous value, possibly null, and setTimeText is still called with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity loginEvent) {
        //如果等于1 则代表登录成功
        if ("1".equals(loginEvent.flag)) {//登录成功
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }

        setTimeText(user, time);
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }
}
