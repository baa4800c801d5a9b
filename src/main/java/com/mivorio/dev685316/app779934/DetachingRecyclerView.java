package com.mivorio.dev685316.app779934;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that lets go of its adapter when detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("UnusedDeclaration")
    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Detaches the Adapter from the RecyclerView when the view is detached from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Swapping in a null adapter unhooks the adapter from this view when it leaves the window,
        // so the adapter holds no reference back to it.
        super.onDetachedFromWindow();
        //detach the Adapter
        this.swapAdapter(null, true);
    }
}
