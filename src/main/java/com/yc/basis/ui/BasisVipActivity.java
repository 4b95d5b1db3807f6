/*
 * Owns the plan list and the chosen index, both filled from the server in initData. It shows only
 * the pay options the server allows. Plans and pay types load in parallel, and each answer
 * refreshes the adapter. A pay tap checks the login, shows the loading overlay and orders the plan
 * at index through typeListener. The overlay stays up until removeLoadLayout is called, which this
 * class never does itself.
 */
package com.yc.basis.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP centre: the plans and pay types from the server, the chosen plan (index) and its payment.
 * The subclass sets the views, adapter and typeListener in initView, and is registered with EventBus
 * for its life.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {
    protected List<VipEntity> mData = new ArrayList<>();
    protected CommonAdapter<VipEntity> adapter;
    protected HttpVip.PayType payType = new HttpVip.PayType();
    protected HttpVip.PayTypeListener typeListener;
    protected View wxZf, zfbZf, wxZfLayout, zfbZfLayout;
    protected int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so initView and initData have already run. EventBus throws on
        // register unless the subclass has at least one subscribe method.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no event reaches an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void login();

    @Override
    protected void initData() {
        // wxZf and zfbZf must be set in initView, which BasisBaseActivity calls before initData.
        wxZf.setOnClickListener(v -> pay("wechat"));
        zfbZf.setOnClickListener(v -> pay("alipay"));
        // payType starts with both flags false, so this first call hides both options until the
        // server answers.
        setPayType();
        HttpVip.getVipList(new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // mData is kept as the same object, so the adapter holding it sees the new plans.
                // index is not reset and must still fit the new list.
                mData.clear();
                mData.addAll((List<VipEntity>) object);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String message) {
            }
        });
        HttpVip.getPayType(new BaseHttpListener() {
            @Override
            public void success(Object object) {
                payType = (HttpVip.PayType) object;
                setPayType();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String message) {
            }
        });
    }

    private void setPayType() {
        int wx = payType.isWxPay ? View.VISIBLE : View.GONE;
        int zfb = payType.isZfbPay ? View.VISIBLE : View.GONE;
        wxZf.setVisibility(wx);
        wxZfLayout.setVisibility(wx);
        zfbZf.setVisibility(zfb);
        zfbZfLayout.setVisibility(zfb);
    }

    /**
     * Pays for the chosen plan; a logged-out user is asked to log in first.
     */
    private void pay(String type) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // With no plans loaded there is nothing to order, so no overlay is shown and no request is
        // sent.
        if (mData.isEmpty()) {
            return;
        }
        showLoadLayout();
        HttpVip.pay(mData.get(index).id, type, typeListener);
    }

    public void setIndex(int index) {
        // index is not range-checked; the refresh lets rows redraw the choice.
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Dark (black) or light text in the status bar.
     */
    public void setTextBlack(boolean black) {
        // The light-status-bar flag exists only from API 23, so earlier versions are left
        // unchanged. The other flags are kept by OR or AND-NOT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The user's VIP state: none, its expiry date, or no expiry.
     */
    public void setTimeText(User user, TextView time) {
        if (user == null || !user.vip) {
            time.setText("未开通会员");
        } else if (user.time > 1000) {
            time.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            time.setText("永久会员");
        }
    }
}
