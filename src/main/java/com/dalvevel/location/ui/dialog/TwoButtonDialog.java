package com.dalvevel.location.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnera.finder.R;
import com.github.commons.util.UiUtils;
import com.github.widget.dialog.BaseDialog;

/**
 * A message with an optional title and up to two buttons; a button runs its listener, then
 * closes the dialog. Title and negative button stay hidden until set.
 */
public class TwoButtonDialog extends BaseDialog<TwoButtonDialog> {

    public TwoButtonDialog(Activity activity) {
        super(activity, R.layout.two_button_dialog);
        setSize((int) (UiUtils.getDisplayScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TwoButtonDialog setTitle(String title) {
        return setText(com.github.fendarel.R.id.tvTitle, title);
    }

    public TwoButtonDialog setContent(String content) {
        return setText(R.id.tvContent, content);
    }

    public TwoButtonDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(com.github.fendarel.R.id.tvNegative, text, listener);
    }

    public TwoButtonDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(com.github.fendarel.R.id.tvPositive, text, listener);
    }

    private TwoButtonDialog setText(int id, String text) {
        TextView tv = getView().findViewById(id);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    private TwoButtonDialog setButton(int id, String text, View.OnClickListener listener) {
        getView().findViewById(id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return setText(id, text);
    }
}
