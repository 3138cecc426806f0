/*
 * Adapts a View click into a call on an OnClickCallback tagged with a fixed source id. One binding
 * class can then handle many views and tell them apart by that id.
 */
package com.dalvevel.location.generated.callback;

public final class BindingClickListener implements android.view.View.OnClickListener {
    final OnClickCallback mListener;
    final int mSourceId;
    public BindingClickListener(OnClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }
    public interface OnClickCallback {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
