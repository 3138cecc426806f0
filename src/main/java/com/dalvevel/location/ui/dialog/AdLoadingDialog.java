package com.dalvevel.location.ui.dialog;

import android.app.Activity;

import com.galnera.finder.R;
import com.github.widget.dialog.BaseDialog;

/**
 * A spinner with a loading text, shown while an ad or a request is under way.
 */
public class AdLoadingDialog extends BaseDialog<AdLoadingDialog> {

    public AdLoadingDialog(Activity activity) {
        super(activity, R.layout.ad_loading_dialog);
    }
}
