/*
 * Keeps the login form's two text fields in step with the view model's LiveData in both directions
 * and routes two clicks back to it. The shared state is the mDirtyFlags bitmask, always touched
 * under synchronized(this). setViewModel, LiveData changes and invalidateAll each set a bit and
 * request a rebind. executeBindings then takes a snapshot of the mask, clears it and updates only
 * the views whose bits are set. Inverse listeners push edited text back into the LiveData, and
 * BindingClickListener source ids 1 and 2 pick the click handler.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.dalvevel.location.generated.callback.BindingClickListener;
import com.dalvevel.location.ui.login.LoginViewModel;

/**
 * Two-way binds etPhone to viewModel.phone and etCode to viewModel.code; tvSendCode calls
 * onSendCodeClick and btnLogin onLoginClick.
 */
public class LoginActivityBindingImpl extends LoginActivityBinding implements BindingClickListener.OnClickCallback {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // layoutForm carries no binding expression, so it is found by id into slot 5 of the
        // bindings array instead of by layout tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galnera.finder.R.id.layoutForm, 5);
    }
    /**
     * Fires on each edit of etPhone once executeBindings has installed the watcher. It reads
     * mViewModel at call time, so it writes into whichever view model is current, and it does
     * nothing while there is none or its phone LiveData is null.
     */
    private androidx.databinding.InverseBindingListener etPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getPhone() != null) {
                viewModel.getPhone().setValue(TextViewBindingAdapter.getTextString(etPhone));
            }
        }
    };
    private androidx.databinding.InverseBindingListener etCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getCode() != null) {
                viewModel.getCode().setValue(TextViewBindingAdapter.getTextString(etCode));
            }
        }
    };
    // 0x1 viewModel.phone, 0x2 viewModel.code, 0x4 viewModel, 0x8 rebind everything
    private long mDirtyFlags = -1L;
    public LoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 6 slots: tagged views 0 to 4 plus layoutForm at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields give registration slot 0 to the phone LiveData and slot 1 to the
        // code LiveData, matching onFieldChange and executeBindings.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clearing the layout's binding tags keeps these views from being mapped again.
        this.btnLogin.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.layoutContent.setTag(null);
        this.tvSendCode.setTag(null);
        // Source ids 1 and 2 are what _internalCallbackOnClick tests to choose between sending a
        // code and logging in.
        this.tvSendCode.setOnClickListener(new BindingClickListener(this, 1));
        this.btnLogin.setOnClickListener(new BindingClickListener(this, 2));
        setRootTag(root);
        // Sets the full-rebind bit so the first pass fills both fields and installs the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x8 alone already satisfies every mask in
                // executeBindings (0xd, 0xe and 0x8).
                mDirtyFlags = 0x8L;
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
        // 6 is the viewModel variable id, the same id passed to notifyPropertyChanged. Any other
        // id returns false to tell the caller it was not handled.
        if (6 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new view model re-reads phone and code and moves
            // both LiveData registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the observed LiveData itself changed. Slot 0 sets 0x1 and slot 1 sets
        // 0x2 (1L << 1), so a code change leaves etPhone untouched.
        if ((localFieldId == 0 || localFieldId == 1) && fieldId == 0) {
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
            // The snapshot and clear happen under the lock, so a change arriving while views
            // update sets a fresh bit and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelPhone = null;
        MutableLiveData<String> viewModelCode = null;

        // 0xd = phone 0x1 | viewModel 0x4 | full 0x8. Example: a code edit sets only 0x2, and 0x2
        // & 0xd is 0, so this branch is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                viewModelPhone = viewModel.getPhone();
            }
            // Points slot 0 at the current phone LiveData, or drops the registration when it is
            // null, so later values reach onFieldChange.
            updateLiveDataRegistration(0, viewModelPhone);
            // The adapter leaves the view alone when the text is unchanged, which stops the round
            // trip with the inverse listener from looping.
            TextViewBindingAdapter.setText(this.etPhone, viewModelPhone != null ? viewModelPhone.getValue() : null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelCode = viewModel.getCode();
            }
            updateLiveDataRegistration(1, viewModelCode);
            TextViewBindingAdapter.setText(this.etCode, viewModelCode != null ? viewModelCode.getValue() : null);
        }
        // The watchers are installed only on a full rebind, so edited text starts flowing back to
        // the view model after the first pass.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the view model once; with none set, both clicks are ignored.
        LoginViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Only source 1 sends a code; 2, or any other id, falls through to onLoginClick.
        if (sourceId == 1) {
            viewModel.onSendCodeClick(callbackArg_0);
        }
        else {
            viewModel.onLoginClick(callbackArg_0);
        }
    }
}
