/*
 * A Dialog base that keeps its context and calls initView from the constructor. Subclass field
 * initializers run only after this constructor returns, so they would overwrite anything initView
 * assigned. Fields set in initView must therefore have no initializer.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * initView runs in the constructor, so a dialog's views can be set before it shows.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected abstract void initView();

    /**
     * The dialog takes the whole width of the screen.
     */
    public void setWidth() {
        // Height stays WRAP_CONTENT, so the dialog is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }
}
