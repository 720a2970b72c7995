package com.vellalor.knight.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks default to no-ops, so subclasses override only the one they need.
 */
public abstract class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
