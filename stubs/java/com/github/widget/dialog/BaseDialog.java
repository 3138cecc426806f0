// Stand-in for the widget library's BaseDialog: a Dialog over a layout that the subclass names; setCancelable chains.
package com.github.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class BaseDialog<T> {
    private final Dialog dialog;
    private final View view;

    public BaseDialog(Activity activity, int layoutId) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
        dialog.setContentView(view);
    }

    public View getView() {
        return view;
    }

    public void setSize(int width, int height) {
        dialog.getWindow().setLayout(width, height);
    }

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
