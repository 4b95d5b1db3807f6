/*
 * Main screen with a horizontal tab strip and a pager, both built from one list of five titles.
 * Tab taps and page changes both update adapter.index, show the input row only on the first two
 * pages, and refresh the strip. Text in the input field becomes the name of the first two pages,
 * falling back to the field's hint when empty. A side drawer holds MeFragment, and the member
 * banner opens VipActivity for logged-in users or the login dialog otherwise.
 */
package com.kx.nickname.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.nickname.R;
import com.kx.nickname.adapter.MainTypeAdapter;
import com.kx.nickname.dialog.LoginDialog;
import com.kx.nickname.ui.fragment.MeFragment;
import com.kx.nickname.ui.fragment.SymbolFragment;
import com.kx.nickname.ui.fragment.Type1Fragment;
import com.kx.nickname.ui.fragment.Type2Fragment;
import com.kx.nickname.ui.fragment.VipFragment;
import com.yc.basis.ui.TabMainActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.widget.MyTextWatcher;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabMainActivity {

    private View layout;
    private RecyclerView rlv;
    private MainTypeAdapter adapter;
    private ViewPagerFixed pager;
    private FragmentPagerAdapter pagerAdapter;
    private List<String> mData = new ArrayList<>();
    private EditText yl;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.dl_main);
        layout = findViewById(R.id.ll_main_layout);
        yl = findViewById(R.id.et_type_1_yl);

        // A restore brings back the drawer and the pages without their type, state and name, and
        // the pager would show those instead of the ones made below, so they are dropped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // The drawer content is added only after the old fragments are removed, so it is not
        // cleared by the loop above.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main_left, new MeFragment()).commit();

        mData.add("个性");
        mData.add("点缀");
        mData.add("符号");
        mData.add("颜文字");
        mData.add("字符");
        rlv = findViewById(R.id.rlv_main);
        rlv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new MainTypeAdapter(this, mData);
        rlv.setAdapter(adapter);

        pager = findViewById(R.id.vp_main);
        // Pages follow mData by index: 0 and 1 are Type1Fragment with type 0 and 1, 2 is
        // SymbolFragment, and 3 and 4 are Type2Fragment with state 3 and 4. Any further title
        // would also become a Type2Fragment.
        for (int i = 0; i < mData.size(); i++) {
            if (i > 2) {
                Type2Fragment fragment = new Type2Fragment();
                fragment.setState(i);
                fragments.add(fragment);
            } else if (i == 2) {
                fragments.add(new SymbolFragment());
            } else {
                Type1Fragment fragment = new Type1Fragment();
                fragment.setType(i);
                // Starts from the hint; the text watcher in initData replaces the name as the user
                // types.
                fragment.setName(yl.getHint().toString());
                fragments.add(fragment);
            }
        }
        // getItem returns the instances built above, and with this behavior only the visible page
        // reaches the resumed state.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all five pages alive, so the prebuilt instances
        // stay attached while swiping.
        pager.setOffscreenPageLimit(fragments.size());
        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions above 1, the symbol and Type2 pages, hide the input row; for example,
                // position 3 gives GONE and position 1 gives VISIBLE.
                if (position >1){
                    layout.setVisibility(View.GONE);
                }else {
                    layout.setVisibility(View.VISIBLE);
                }
                // After recording the new tab, the loop calls closeName on every page. Each page
                // must therefore be a VipFragment, or the cast throws ClassCastException.
                adapter.index = position;
                for (int i = 0; i < fragments.size(); i++) {
                    ((VipFragment) fragments.get(i)).closeName();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        drawerLayout.addDrawerListener(toggle);
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Tapping the tab that is already selected does nothing; otherwise it applies the same
            // visibility rule and moves the pager.
            if (adapter.index !=  position){
                adapter.index = position;
                if (position >1){
                    layout.setVisibility(View.GONE);
                }else {
                    layout.setVisibility(View.VISIBLE);
                }
                pager.setCurrentItem(position);
                adapter.notifyDataSetChanged();
            }
        });

        yl.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                // Positions 0 and 1 are the two Type1Fragment pages built in initView, so these
                // casts depend on that order.
                if (DataUtils.isEmpty(yl)){
                    ((Type1Fragment)fragments.get(0)).setName(yl.getHint().toString());
                    ((Type1Fragment)fragments.get(1)).setName(yl.getHint().toString());
                }else {
                    ((Type1Fragment)fragments.get(0)).setName(yl.getText().toString());
                    ((Type1Fragment)fragments.get(1)).setName(yl.getText().toString());
                }
            }
        });
    }


    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_wd: //我
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.iv_main_banner: //会员
                // Not logged in shows the login dialog; otherwise it opens VipActivity and closes
                // the drawer.
                if (!SPUtils.isLogin()) {
                    new LoginDialog(this).myShow();
                } else {
                    startActivity(new Intent(this.getApplicationContext(), VipActivity.class));
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
        }
    }
}
