package com.vellalor.knight.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * The list can be cleared and notified while the RecyclerView is in a layout pass; the
 * resulting "Inconsistency detected" IndexOutOfBoundsException is logged instead of crashing.
 */
public class VellaLorLinearLayoutManager extends LinearLayoutManager {

    public VellaLorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("VellaLorLinearLayoutMgr", "onLayoutChildren", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
