/*
 * Lists styled versions of the name passed to setName, in one of two modes chosen by setType. In
 * type 0, each line is built from a combining code in combination.json appended after every
 * character of the name. In type 1, each line is a format template from decorated.json whose %s is
 * filled with the name when it is bound. In both modes the first five entries get the huo icon and
 * the rest get xulie. Tapping copies the styled text behind the same login and VIP gate as the
 * symbol list. setType should be called before setName and before the first onResume.
 */
package com.kx.nickname.ui.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.nickname.R;
import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.entity.FontEntity;
import com.kx.nickname.utils.AssetsUtils;
import com.kx.nickname.utils.BuildConfigUtils;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Type1Fragment extends VipFragment {

    private int type;//0.组合式 1,装饰词
    /**
     * Null until setName is called. In type 1, String.format then inserts "null".
     */
    private String nameTxt;
    private RecyclerView rlv;
    private CommonRecyclerAdapter<FontEntity> adapter;
    private List<FontEntity> mData = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 0 rebuilds the list because the name is baked into each entry. Type 1 only rebinds,
     * since the name is inserted when each row is bound.
     */
    public void setName(String name) {
        nameTxt = name;
        if (type == 0) {
            setData2();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        rlv = findViewById(R.id.rlv_type_1);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonRecyclerAdapter<FontEntity>(getContext(), mData, R.layout.fragment_type_1_item) {
            @Override
            public void convert(RecyclerViewHolder holder, FontEntity item, int position) {
                TextView tv_type_1_item_name = holder.getView(R.id.tv_type_1_item_name);

                if (type == 0) {
                    tv_type_1_item_name.setText(item.name);
                } else {
                    tv_type_1_item_name.setText(String.format(item.name, nameTxt));
                }

                // The flag comes from the loaders: entries 0 to 4 are 1, all later ones are 2.
                if (item.type == 1) {
                    DrawableUtil.drawableLeft(tv_type_1_item_name, R.drawable.huo);
                } else {
                    DrawableUtil.drawableLeft(tv_type_1_item_name, R.drawable.xulie);
                }
            }
        };
        rlv.setAdapter(adapter);
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {

        }
    }

    // 在每个字符后拼接给定的组合字符
    public String convertToUnderLineFont(String str, String unicode) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            // 拼接字符, 原字符 + unicode
            stringBuffer.append("\\u" + Integer.toHexString(str.charAt(i)) + "\\u" + unicode);
        }
        return unicodeToString(stringBuffer.toString());

    }

    // unicode转字符串
    private String unicodeToString(String hex) {
        StringBuffer stringBuffer = new StringBuffer();
        String[] hexValues = hex.split("\\\\u");
        for (int i = 1; i < hexValues.length; i++) {
            // 转换出每一个unicode对应的字符
            int data = Integer.parseInt(hexValues[i], 16);
            stringBuffer.append((char) data);
        }
        return stringBuffer.toString();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_type_1;
    }

    /**
     * Unlike setData2, this does not clear the list. onResume calls it only when the list is
     * empty. The templates are stored raw and formatted at bind or click time.
     */
    private void setData1() {
        String mFont = AssetsUtils.getAssetsData("decorated.json");
        if (DataUtils.isEmpty(mFont)) {
            Toaster.toast("数据获取错误");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(mFont);
            for (int i = 0; i < jsonArray.length(); i++) {
                mData.add(new FontEntity(jsonArray.getString(i), i < 5 ? 1 : 2));
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears first and rebuilds every entry from the current nameTxt, so each new name replaces
     * the old entries.
     */
    private void setData2() {
        mData.clear();
        String mFont = AssetsUtils.getAssetsData("combination.json");
        if (DataUtils.isEmpty(mFont)) {
            Toaster.toast("数据获取错误");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(mFont);
            for (int i = 0; i < jsonArray.length(); i++) {
                mData.add(new FontEntity(convertToUnderLineFont(nameTxt, jsonArray.getString(i)), i < 5 ? 1 : 2));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The copied text is built the same way convert displays it: the entry as it stands for
        // type 0, or the template formatted with nameTxt for type 1.
        adapter.setRecyclerOnIntemClickListener((item, position) -> {
            if (type == 0) {
                name = mData.get(position).name;
            } else {
                name = String.format(mData.get(position).name, nameTxt);
            }
            if (BuildConfigUtils.isHuaWei()) {
                if (SPUtils.getNumber("1") > 0) {
                    if (!SPUtils.isLogin()) {
                        new LoginDialog(getActivity()).myShow();
                        return;
                    }
                    if (!SPUtils.isVip()) {
                        dialog.myShow();
                        return;
                    }
                }
            } else {
                if (!SPUtils.isLogin()) {
                    new LoginDialog(getActivity()).myShow();
                    return;
                }

                if (!SPUtils.isVip()) {
                    dialog.myShow();
                    return;
                }
            }
            // Counts a successful copy under key "1", the same key the Huawei check reads.
            SPUtils.saveNumber("1");
            if (type == 0) {
                Toaster.toast("已复制 " + mData.get(position).name + " 到剪切板");
                DataUtils.copy(mData.get(position).name);
            } else {
                Toaster.toast("已复制 " + String.format(mData.get(position).name, nameTxt) + " 到剪切板");
                DataUtils.copy(String.format(mData.get(position).name, nameTxt));
            }
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while empty. A type other than 0 or 1 loads nothing.
        if (mData.size() == 0) {
            if (type == 0) {
                setData2();
            } else if (type == 1) {
                setData1();
            }
        }
    }
}
