package com.vellalor.knight.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's linear layout manager for its RecyclerViews.
 */
public class VellaLorLinearLayoutManager extends LinearLayoutManager {

    public VellaLorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
