/*
 * Shows a two-level list of copyable text: category titles in a horizontal tab bar and a
 * four-column "all" panel, with the category headers and their entries together in one chip-flow
 * list below. initView builds the three RecyclerViews, and initData wires their clicks. onResume
 * fills the lists from a bundled JSON asset the first time. The asset is yantext.json when state
 * is 3 and special.json otherwise. Tapping an entry passes the login/VIP checks inherited from
 * VipFragment, then copies the text and vibrates. Choosing a category in either list moves
 * typeIndex, redraws the tabs and scrolls the entry list to that category's header.
 */
package com.kx.nickname.ui.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.kx.nickname.R;
import com.kx.nickname.adapter.Type2DataAdapter;
import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.entity.FontEntity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Type2Fragment extends VipFragment {

    private TextView all;
    private RecyclerView type;
    private RecyclerView data;
    private CommonRecyclerAdapter<String> typeAdapter, allAdapter;
    private Type2DataAdapter dataAdapter;
    /**
     * Category titles in asset order; both the tab adapter and the all-panel adapter render this
     * same list, so a position in either means the same category.
     */
    private List<String> types = new ArrayList<>();
    /**
     * Flat list where each category contributes one header entity (second argument 1) followed by
     * its text entities (second argument 2).
     */
    private List<FontEntity> mData = new ArrayList<>();
    /**
     * Position in types of the highlighted tab; starts at the first category and is changed only
     * by the two category click listeners.
     */
    private int typeIndex = 0;
    private View allLayout;
    private RecyclerView allRlv;
    /**
     * Chooses the asset source in setTypes: 3 selects yantext.json, any other value (including the
     * default 0) selects special.json.
     */
    private int state;

    public Type2Fragment() {
    }

    /**
     * Has to be called before the first onResume, because data loads only once while mData is
     * empty.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected void initView() {
        // Must run first: VipFragment.initView creates the dialog and registers for payment events
        // that this fragment uses.
        super.initView();

        all = findViewById(R.id.tv_type_2_qb);
        allLayout = findViewById(R.id.fl_type_2_all);
        allLayout.setOnClickListener(this);
        all.setOnClickListener(this);

        type = findViewById(R.id.rlv_type_2_type);
        type.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        typeAdapter = new CommonRecyclerAdapter<String>(getContext(), types, R.layout.fragment_type_2_item_type) {
            @Override
            public void convert(RecyclerViewHolder holder, String data, int position) {
                TextView textView = holder.getView(R.id.tv_2_item_type_name);
                textView.setText(data);
                // Only the row at typeIndex gets the filled background and white text;
                // notifyDataSetChanged after a selection change repaints the rest grey.
                if (typeIndex == position) {
                    textView.setBackgroundResource(R.drawable.bg_main_50dp);
                    textView.setTextColor(Type2Fragment.this.getResources().getColor(R.color.color_FFFFFF));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_f6f6f6_50dp);
                    textView.setTextColor(Type2Fragment.this.getResources().getColor(R.color.color_999999));
                }
            }
        };
        type.setAdapter(typeAdapter);

        allRlv = findViewById(R.id.rlv_type_2_all);
        allRlv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        allAdapter = new CommonRecyclerAdapter<String>(getContext(), types, R.layout.fragment_type_2_item_all) {
            @Override
            public void convert(RecyclerViewHolder holder, String data, int position) {
                ((TextView) holder.getView(R.id.tv_2_item_all_name)).setText(data);
            }
        };
        allRlv.setAdapter(allAdapter);

        data = findViewById(R.id.rlv_type_2_data);
        // Centres every chip, allows at most 7 per row and scrolls, so the headers and short texts
        // flow as wrapped rows.
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(getContext())
                .setChildGravity(Gravity.CENTER)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(7)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(4)
                .withLastRow(true)
                .build();
        data.setLayoutManager(manager);
        dataAdapter = new Type2DataAdapter(getContext(), mData);
        data.setAdapter(dataAdapter);
    }

    @Override
    protected void initData() {
        setAll(false);
        dataAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Stored before the checks so a payment completed from the dialog can still copy this
            // text through VipFragment.onEventMainThread.
            name = mData.get(position).name;
            // When isHuaWei() is true, login and VIP are required only once the counter saved
            // under "1" is above zero. Every successful copy below calls saveNumber("1"). On other
            // builds, every tap needs both login and VIP.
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

            SPUtils.saveNumber("1");
            Toaster.toast("已复制 " + mData.get(position).name + " 到剪切板");
            DataUtils.copy(mData.get(position).name);
            //震动
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms as tactile confirmation of the copy.
            vibrator.vibrate(200);
        });
        typeAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Tapping the tab that is already selected does nothing.
            if (typeIndex != position) {
                typeIndex = position;
                typeAdapter.notifyDataSetChanged();
                allLayout.setVisibility(View.GONE);
                setAll(false);
                //滑动到指定位置
                setPosition(types.get(position));
            }
        });
        allAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (typeIndex != position) {
                typeIndex = position;
                // The all panel can select a category whose tab is off screen, so the tab bar is
                // scrolled to it as well.
                type.smoothScrollToPosition(position);
                typeAdapter.notifyDataSetChanged();
                allLayout.setVisibility(View.GONE);
                setAll(false);
                //滑动到指定位置
                setPosition(types.get(position));
            } else {
                // Choosing the current category from the panel just closes the panel.
                setAll(false);
            }
        });
    }

    private void setPosition(String text) {
        // Finds the header entity for the title by List.indexOf, which depends on
        // FontEntity.equals. For keys A (2 texts) and B (1 text), mData is [A, a1, a2, B, b1], so
        // choosing B scrolls to index 3.
        int index = mData.indexOf(new FontEntity(text));
        if (index < 0) {
            // A title with no matching header falls back to scrolling to index 1.
            index = 1;
        }
        data.smoothScrollToPosition(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while mData is empty, so returning to the fragment does not append the asset
        // a second time.
        if (mData.size() == 0) {
            setTypes();
        }
    }

    private void setTypes() {
        if (state == 3) {
            setData3();
        } else {
            setData4();
        }
    }

    private void setData3() {
        //拿到json源文件
        String data = AssetsUtils.getAssetsData("yantext.json");

        //判断
        if (DataUtils.isEmpty(data)) {
            Toaster.toast("数据获取错误");
            return;
        }
        //转换json对象
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> iterator = json.keys();
            // Each top-level key is a category. Its array elements are objects whose "yanText"
            // field is the copyable text.
            while (iterator.hasNext()) {
                //key名称
                String key = iterator.next();
                types.add(key);

                mData.add(new FontEntity(key, 1));

                JSONArray jsonArray = json.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    mData.add(new FontEntity(DataUtils.getString(object, "yanText"), 2));
                }
            }

            //更新
            typeAdapter.notifyDataSetChanged();
            // One notify covers both category lists because they share types.
            allAdapter.notifyDataSetChanged();
            dataAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse error is only logged, and any categories added before it stay in the lists
            // without a refresh.
            e.printStackTrace();
        }
    }

    private void setData4() {
        //拿到json源文件
        String data = AssetsUtils.getAssetsData("special.json");

        //判断
        if (DataUtils.isEmpty(data)) {
            Toaster.toast("数据获取错误");
            return;
        }
        //转换json对象
        try {
            // Here the root is an array of objects. "title" names the category, and "texts" is a
            // plain string array of its entries.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);

                types.add(DataUtils.getString(json, "title"));

                mData.add(new FontEntity(DataUtils.getString(json, "title"), 1));

                JSONArray jsonArray = json.getJSONArray("texts");
                for (int j = 0; j < jsonArray.length(); j++) {
                    mData.add(new FontEntity(jsonArray.getString(j), 2));
                }
            }

            //更新
            typeAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
            dataAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the "all" label's selected state in step with the panel's visibility, so baseClick can
     * toggle by reading isSelected.
     */
    private void setAll(boolean flag) {
        all.setSelected(flag);
        if (flag) {
            allLayout.setVisibility(View.VISIBLE);
        } else {
            allLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void baseClick(View v) {
        //点击事件在这儿处理，类似于onClick方法
        if (v.getId() == R.id.tv_type_2_qb) {
            // Only the "all" label toggles here; each toggle flips the selected state and shows or
            // hides the panel.
            setAll(!all.isSelected());
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_type_2;
    }
}
