/*
 * Adapts TextWatcher to one abstract callback that receives the edited text as a String. The
 * before and during callbacks do nothing.
 */
package com.yc.basis.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands on only the text after each change.
 */
public abstract class MyTextWatcher implements TextWatcher {

    public abstract void afterTextChanged(String s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The String argument selects the abstract overload, not this method, so there is no
        // recursion.
        afterTextChanged(s.toString());
    }
}
