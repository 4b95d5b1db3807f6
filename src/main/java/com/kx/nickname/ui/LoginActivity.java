/*
 * Phone-number sign-in screen. The send button checks for an 11-character number and requests an
 * SMS code; on success a 60-second countdown disables it. The login button needs an 11-character
 * phone, a 6-character code and the agreement flag, then calls mobileLogin and closes the screen
 * on success. The agreement line is one TextView: its two clickable spans open the user agreement
 * and the privacy policy, and its own click toggles the stored agreement flag and check icon.
 */
package com.kx.nickname.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kx.nickname.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

public class LoginActivity extends BasisBaseActivity {
    private EditText phone;
    private EditText yzm;
    private TextView send;
    private TextView xy;
    private CountDownTimer timer;
    private String desc = "用户协议";
    private String desc2 = "隐私政策";
    private String value;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        // initData places its spans with indexOf on this string, so it must contain both desc and
        // desc2 before initData runs.
        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;

        findViewById(R.id.tv_login_dl).setOnClickListener(this);
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Worked example: with a 3-character app name, value is 7 leading characters + name +
        // "用户协议与隐私政策". The first span covers 10 to 14 and the second 15 to 19, with "与" at 14
        // between them.
        final int xyFist = value.indexOf(desc);
        final int yszcFirst = value.indexOf(desc2);
        final SpannableString span = new SpannableString(value);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // While disabled, the line's own click, which toggles agreement, cannot fire, so
                // opening the page does not also flip the flag. It is re-enabled 200 ms later.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the link underline; the text color comes from the ForegroundColorSpan
                // set below.
                ds.setUnderlineText(false);
            }
        }, xyFist, xyFist + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, yszcFirst, yszcFirst + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), xyFist, xyFist + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), yszcFirst, yszcFirst + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(span);
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is reset to false every time the screen opens, so the unchecked icon is always
        // chosen here and the user must tick agreement again.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    private void time() {
        // Runs for 60000 ms with 1000 ms ticks. The label shows whole seconds by integer division,
        // for example 59400 ms shows "59S". onFinish restores the button.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_dl: //登录
                // Only the length is checked, so any 11 characters pass; the code below needs
                // exactly 6.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                // The loading layout is removed in both callbacks, whether the request succeeds or
                // fails.
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object obj) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String message) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_send: //发送
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object obj) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button enabled for another try.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String message) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_xy: //协议
                // Flips the same stored flag that the login branch checks, and swaps the check
                // icon to match.
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }
    }
}
