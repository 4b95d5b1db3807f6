/*
 * A dialog whose views are found and wired inside initView, so the setters work right after
 * construction. A tap on either button first dismisses the dialog. It then calls ok or cancel, if
 * a listener has been set.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A text with two buttons. Each closes the dialog and tells the listener.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private TextView desc;
    private TextView ok;
    private TextView cancel;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        cancel = findViewById(R.id.tv_dialog_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and with no listener a tap only closes
        // it.
        myDismiss();
        if (listener == null) {
            return;
        }
        if (v == ok) {
            listener.ok(null);
        } else {
            listener.cancel(null);
        }
    }
}
