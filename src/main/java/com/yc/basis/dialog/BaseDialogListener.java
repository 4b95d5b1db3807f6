package com.yc.basis.dialog;

/**
 * ok must be implemented, while cancel may stay empty. CommonDialog passes null to both.
 */
public abstract class BaseDialogListener {

    public abstract void ok(Object object);

    /**
     * The cancel button closes the dialog; a listener may do more.
     */
    public void cancel(Object object) {
    }
}
