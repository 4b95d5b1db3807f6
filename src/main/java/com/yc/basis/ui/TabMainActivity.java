/*
 * initData builds the drawer toggle from drawerLayout and syncs its indicator, so drawerLayout
 * must be set by initView. close shuts the drawer on the start side.
 */
package com.yc.basis.ui;

import android.view.Gravity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;

/**
 * A main screen with a drawer. The subclass sets drawerLayout in initView; initData makes toggle.
 */
public abstract class TabMainActivity extends BasisBaseActivity {
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle toggle;

    @Override
    protected void initData() {
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        toggle.syncState();
    }

    public void close() {
        drawerLayout.closeDrawer(Gravity.START);
    }
}
