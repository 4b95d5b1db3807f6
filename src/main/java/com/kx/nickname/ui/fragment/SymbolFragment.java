/*
 * Lists the symbols from the emojis.json asset as centred chips, and copies a tapped symbol to the
 * clipboard with a toast and a vibration. The asset is read lazily in onResume whenever the list
 * is empty. Copying is gated by login and VIP checks. On Huawei builds those checks apply only
 * once SPUtils.getNumber("1") is above zero. Every successful copy calls SPUtils.saveNumber("1")
 * with that same key.
 */
package com.kx.nickname.ui.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.kx.nickname.R;
import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.utils.AssetsUtils;
import com.kx.nickname.utils.BuildConfigUtils;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SymbolFragment extends VipFragment {

    private RecyclerView rlv;
    private CommonRecyclerAdapter<String> adapter;
    /**
     * Cleared and refilled in place, never replaced, so the list handed to the adapter stays the
     * one it shows.
     */
    private List<String> mData = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();

        rlv = findViewById(R.id.rlv_type_1);

        // The chips are centred with at most 7 per row. Orientation 1 and row strategy 4 are
        // passed to the library as they stand.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .setChildGravity(Gravity.CENTER)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(7)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(4)
                .withLastRow(true)
                .build();
        rlv.setLayoutManager(chipsLayoutManager);

        adapter = new CommonRecyclerAdapter<String>(getContext(), mData, R.layout.fragment_type_2_item_data_son) {
            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                TextView tv_2_data_son = holder.getView(R.id.tv_2_data_son);

                tv_2_data_son.setText(item);
            }
        };
        rlv.setAdapter(adapter);
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_type_1;
    }

    /**
     * Clearing first keeps repeated loads from duplicating entries. An empty asset shows a toast
     * and leaves the list empty, so the next onResume tries again.
     */
    private void setData3() {
        mData.clear();
        String mFont = AssetsUtils.getAssetsData("emojis.json");
        if (DataUtils.isEmpty(mFont)) {
            Toaster.toast("数据获取错误");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mFont);
            // Each top-level key maps to an object, and its "char" value becomes one item, in the
            // order the keys are iterated.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject object = jsonObject.getJSONObject(key);
                mData.add(DataUtils.getString(object, "char"));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse error leaves whatever items were added before it, and the adapter is not
            // notified.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so coming back to the fragment does not re-read the
        // asset.
        if (mData.size() == 0) {
            setData3();
        }
    }

    @Override
    protected void initData() {
        // Relies on the adapter built in initView, so initView must run before this.
        adapter.setRecyclerOnIntemClickListener((item, position) -> {
            // The inherited name field is set before the checks, so it holds the tapped symbol
            // even when the copy is blocked.
            name = mData.get(position);
            // Huawei builds skip both checks while the stored count is zero or less. Other builds
            // always require login and then VIP, and a failing check shows its dialog and returns.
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
            // Runs only after the checks pass, counting this copy under key "1".
            SPUtils.saveNumber("1");

            Toaster.toast("已复制 " + mData.get(position) + " 到剪切板");
            DataUtils.copy(mData.get(position));
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        });
    }
}
