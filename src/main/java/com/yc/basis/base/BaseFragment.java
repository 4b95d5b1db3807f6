/*
 * A Fragment base whose onCreateView inflates the subclass's layout into rootView, then calls
 * initView and then initData. Views must therefore be found in initView before initData wires
 * them. Views given this fragment as their listener report taps to baseClick. The overlay methods
 * pass through to the host, which must be a BasisBaseActivity.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates setLayout(), then runs initView and initData. Clicks go to baseClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return rootView;
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Works only after onCreateView has set rootView; before that, rootView is null.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void showLoadLayout() {
        ((BasisBaseActivity) getActivity()).showLoadLayout();
    }

    public void removeLoadLayout() {
        ((BasisBaseActivity) getActivity()).removeLoadLayout();
    }
}
