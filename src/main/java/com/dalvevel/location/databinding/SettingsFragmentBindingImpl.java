/*
 * Binds three text rows and the visibility of a fourth to four LiveData values of the settings
 * view model, and routes clicks on seven rows back to it. LiveData slots 0 to 3 set the matching
 * low bits of mDirtyFlags. setViewModel sets 0x10 and invalidateAll sets 0x20, and both appear in
 * every mask, so either refreshes all four rows. Changes are recorded under synchronized(this) and
 * applied by executeBindings after it takes a snapshot and clears the mask. Click source ids map
 * to view-model handlers in _internalCallbackOnClick.
 */
package com.dalvevel.location.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dalvevel.location.generated.callback.BindingClickListener;
import com.dalvevel.location.ui.settings.SettingsViewModel;

/**
 * Shows phone, nickname and address; the e-mail row shows while an e-mail is known. Rows 1, 2
 * and 4 to 8 call the view model's click handlers.
 */
public class SettingsFragmentBindingImpl extends SettingsFragmentBinding implements BindingClickListener.OnClickCallback {

    /**
     * Rows 1 to 3 show textLiveData, statusLiveData and addressLiveData in that order; row 4's
     * visibility follows emailAvailableLiveData.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    // 0x1 textLiveData, 0x2 statusLiveData, 0x4 addressLiveData, 0x8 emailAvailableLiveData,
    // 0x10 viewModel, 0x20 rebind everything
    private long mDirtyFlags = -1L;
    public SettingsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, all found by layout tag since no id table is passed; the root is slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }
    private SettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed LiveData slots, numbered as in executeBindings.
        super(bindingComponent, root, 4
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        // bindings[4] is this same view, so the loop below clears its tag and gives it source id
        // 4. The row whose visibility is bound therefore also opens the e-mail dialog.
        this.mboundView4 = (TextView) bindings[4];
        // Ids 4 to 8 match the switch cases. bindings[3] gets no listener here.
        for (int i = 4; i <= 8; i++) {
            ((View) bindings[i]).setTag(null);
            ((View) bindings[i]).setOnClickListener(new BindingClickListener(this, i));
        }
        // Rows 1 and 2 share the user-info handler through source ids 1 and 2.
        mboundView1.setOnClickListener(new BindingClickListener(this, 1));
        mboundView2.setOnClickListener(new BindingClickListener(this, 2));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone satisfies all four masks, so the first pass fills every row.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the viewModel variable id; other ids return false.
        if (6 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in 0x31, 0x32, 0x34 and 0x38, so a new view model re-reads and re-registers
            // all four LiveData values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // slot n of updateLiveDataRegistration dirties bit n
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelTextLiveData = null;
        MutableLiveData<String> viewModelStatusLiveData = null;
        MutableLiveData<String> viewModelAddressLiveData = null;
        MutableLiveData<Boolean> viewModelEmailAvailableLiveData = null;

        // 0x31 = textLiveData 0x1 | viewModel 0x10 | full 0x20. The next three masks swap in 0x2,
        // 0x4 and 0x8 for their own LiveData.
        if ((dirtyFlags & 0x31L) != 0) {
            if (viewModel != null) {
                viewModelTextLiveData = viewModel.getTextLiveData();
            }
            // Each registration is moved to the current LiveData or dropped when null, so a value
            // posted later reaches onFieldChange under the right slot.
            updateLiveDataRegistration(0, viewModelTextLiveData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTextLiveData != null ? viewModelTextLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            if (viewModel != null) {
                viewModelStatusLiveData = viewModel.getStatusLiveData();
            }
            updateLiveDataRegistration(1, viewModelStatusLiveData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelStatusLiveData != null ? viewModelStatusLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            if (viewModel != null) {
                viewModelAddressLiveData = viewModel.getAddressLiveData();
            }
            updateLiveDataRegistration(2, viewModelAddressLiveData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelAddressLiveData != null ? viewModelAddressLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            if (viewModel != null) {
                viewModelEmailAvailableLiveData = viewModel.getEmailAvailableLiveData();
            }
            updateLiveDataRegistration(3, viewModelEmailAvailableLiveData);
            // safeUnbox turns a null Boolean into false. The row stays GONE until the LiveData
            // holds true, and also while no view model is set.
            this.mboundView4.setVisibility(safeUnbox(viewModelEmailAvailableLiveData != null ? viewModelEmailAvailableLiveData.getValue() : null) ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        SettingsViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // No view is given source id 3, and an unmatched id does nothing.
        switch (sourceId) {
            case 1: case 2: viewModel.onUserInfoClick(callbackArg_0); break;
            case 4: viewModel.showEmailDialog(callbackArg_0); break;
            case 5: viewModel.onHelpClick(callbackArg_0); break;
            case 6: viewModel.onAboutClick(callbackArg_0); break;
            case 7: viewModel.onUserAgreementClick(callbackArg_0); break;
            case 8: viewModel.onPrivacyClick(callbackArg_0); break;
        }
    }
}
