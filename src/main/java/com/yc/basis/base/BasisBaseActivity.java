/*
 * An AppCompatActivity base that calls initView and then initData right after super.onCreate, and
 * sends every click to baseClick. It also owns one loading overlay, which is inflated once and
 * then added to or taken off the content view.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.basis.R;

/**
 * onCreate runs initView, then initData. Clicks (listeners and android:onClick="onClick") go to
 * baseClick.
 */
public abstract class BasisBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing here sets a content view, so a subclass must set its own in initView before it
        // looks up any views.
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * A loading overlay over the whole screen that takes the taps until removeLoadLayout.
     */
    public void showLoadLayout() {
        ViewGroup content = findViewById(android.R.id.content);
        if (loadLayout == null) {
            loadLayout = LayoutInflater.from(this).inflate(R.layout.layout_load, content, false);
        }
        // The parent check stops a second call from adding the same overlay again, which addView
        // would reject.
        if (loadLayout.getParent() == null) {
            content.addView(loadLayout);
        }
    }

    public void removeLoadLayout() {
        // Does nothing when the overlay was never shown or has already been removed.
        if (loadLayout != null && loadLayout.getParent() != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
        }
    }
}
