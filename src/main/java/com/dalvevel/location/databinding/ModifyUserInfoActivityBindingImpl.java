/*
 * Concrete binding for the modify-user-info screen. It keeps four String LiveData fields of the
 * view model in step with the form's text and click handlers. Each change source sets a bit in
 * mDirtyFlags (LiveData slots 0–3, the view model 0x10, a full refresh 0x20) and asks for a
 * rebind. executeBindings then takes and clears the bits under a lock and reruns only the blocks
 * whose mask overlaps them. Text typed into the three edit fields flows back through inverse
 * listeners that write each field's LiveData, and two cached click listeners forward taps to the
 * view model.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnera.finder.R;

public class ModifyUserInfoActivityBindingImpl extends ModifyUserInfoActivityBinding {

    /**
     * There are no included layouts. The map below gives the id-bearing views fixed slots 6 to 10
     * in the bindings array that mapBindings fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topView, 6);
        sViewsWithIds.put(R.id.ivBack, 7);
        sViewsWithIds.put(com.github.fendarel.R.id.tvTitle, 8);
        sViewsWithIds.put(R.id.labelName, 9);
        sViewsWithIds.put(R.id.labelPhone, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Two-way bound to viewModel.getVerifyCode().
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView1;
    /**
     * Two-way bound to viewModel.getUsername().
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;
    /**
     * Shows the countdown text and forwards clicks to onSendCodeClick.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * Forwards clicks to onSubmitClick and has no bound text.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    // listeners
    private SubmitClickListener mViewModelOnSubmitClickAndroidViewViewOnClickListener;
    /**
     * Like the submit listener above, it starts null, is created on first use in executeBindings,
     * and is then reused with only its target view model swapped.
     */
    private SendCodeClickListener mViewModelOnSendCodeClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener nameEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getNickname().getValue()
            //         is viewModel.getNickname().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            // The view model is read at callback time rather than captured, so one listener keeps
            // working after setViewModel swaps the model.
            com.dalvevel.location.ui.settings.ModifyUserInfoViewModel viewModel = ModifyUserInfoActivityBindingImpl.this.viewModel;
            // viewModel.getNickname() != null
            boolean viewModelNicknameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getNickname()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNickname = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelNickname = viewModel.getNickname();

                viewModelNicknameJavaLangObjectNull = (viewModelNickname) != (null);
                if (viewModelNicknameJavaLangObjectNull) {
                    // setValue must run on the main thread, which is where text-change callbacks
                    // arrive. The new value comes back through onFieldChange and executeBindings,
                    // where setText leaves the field alone if its text already matches, which ends
                    // the round trip.
                    viewModelNickname.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the nickname listener, applied to mboundView1 and viewModel.getVerifyCode().
     */
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getVerifyCode().getValue()
            //         is viewModel.getVerifyCode().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // viewModel.getVerifyCode()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVerifyCode = null;
            com.dalvevel.location.ui.settings.ModifyUserInfoViewModel viewModel = ModifyUserInfoActivityBindingImpl.this.viewModel;
            // viewModel.getVerifyCode() != null
            boolean viewModelVerifyCodeJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelVerifyCode = viewModel.getVerifyCode();

                viewModelVerifyCodeJavaLangObjectNull = (viewModelVerifyCode) != (null);
                if (viewModelVerifyCodeJavaLangObjectNull) {




                    viewModelVerifyCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern again, applied to mboundView2 and viewModel.getUsername().
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getUsername().getValue()
            //         is viewModel.getUsername().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // viewModel
            com.dalvevel.location.ui.settings.ModifyUserInfoViewModel viewModel = ModifyUserInfoActivityBindingImpl.this.viewModel;
            // viewModel.getUsername() != null
            boolean viewModelUsernameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getUsername()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelUsername = viewModel.getUsername();

                viewModelUsernameJavaLangObjectNull = (viewModelUsername) != (null);
                if (viewModelUsernameJavaLangObjectNull) {




                    viewModelUsername.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills an 11-slot array. Slots 6–10 come from the id map above and
     * the other slots from layout tags on the bound views.
     */
    public ModifyUserInfoActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ModifyUserInfoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 4 LiveData observer slots, matching onFieldChange cases 0–3, and passes the
        // public views by slot. For example, nameEdit is slot 3 and found by its tag, while
        // backImage is slot 7 from the ivBack id.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Clears the tags that located each bound view once the view is captured.
        this.nameEdit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        // invalidateAll must come last. It replaces the all-ones starting mDirtyFlags with 0x20
        // and schedules the first executeBindings, which then runs every block because each mask
        // includes 0x20.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags because LiveData callbacks and setters can set flags while
        // executeBindings is taking them.
        synchronized(this) {
                // This is an assignment, not an OR: 0x20 alone already selects every block in
                // executeBindings, including the one that installs the text watchers.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the only one this layout accepts. Any other id returns false, so
        // callers can tell the variable does not belong here.
        if (6 == variableId) {
            setViewModel((com.dalvevel.location.ui.settings.ModifyUserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dalvevel.location.ui.settings.ModifyUserInfoViewModel ViewModel) {
        // Bit 0x10 makes the next pass re-read all four LiveData fields and rebuild the click
        // listeners. It does not reinstall the text watchers, which look the model up themselves.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged informs observers of the binding itself, and requestRebind
        // schedules executeBindings instead of running it now.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings. Unknown
        // slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUsername((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNickname((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountdownText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelVerifyCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUsername(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        // LiveData changes arrive with fieldId 0. Only in that case is bit 0x1 set and true
        // returned so that a rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNickname(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNickname, int fieldId) {
        // Same rule as for username, setting bit 0x2 for the nickname.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountdownText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountdownText, int fieldId) {
        // Same rule, setting bit 0x4 for the countdown text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVerifyCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVerifyCode, int fieldId) {
        // Same rule, setting bit 0x8 for the verify code.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together, so a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNickname = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVerifyCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountdownText = null;
        java.lang.String viewModelUsernameGetValue = null;
        java.lang.String viewModelCountdownTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = null;
        java.lang.String viewModelNicknameGetValue = null;
        java.lang.String viewModelVerifyCodeGetValue = null;
        com.dalvevel.location.ui.settings.ModifyUserInfoViewModel viewModel = this.viewModel;

        // Mask 0x31 is the username bit plus the view-model and full-refresh bits. For example, a
        // username change alone (0x1) runs this block and the matching setText below, while a
        // countdown change alone (0x4) skips both.
        if ((dirtyFlags & 0x31L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getUsername()
                    viewModelUsername = viewModel.getUsername();
                }
            // Registering here, even with null, moves slot 0's observer to the current LiveData
            // and drops the old one. LiveData is only observed once a lifecycle owner has been set
            // on the binding.
            updateLiveDataRegistration(0, viewModelUsername);


            // With no view model, no LiveData or no value, the text stays null, and that null is
            // what reaches setText below.
            if (viewModelUsername != null) {
                // read viewModel.getUsername().getValue()
                viewModelUsernameGetValue = viewModelUsername.getValue();
            }
        }
        // Mask 0x32 covers the nickname bit plus the view-model and full-refresh bits. It runs the
        // same steps as above for slot 1.
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getNickname()
                    viewModelNickname = viewModel.getNickname();
                }
            updateLiveDataRegistration(1, viewModelNickname);


            if (viewModelNickname != null) {
                // read viewModel.getNickname().getValue()
                viewModelNicknameGetValue = viewModelNickname.getValue();
            }
        }
        // Mask 0x34 covers the countdown text in slot 2.
        if ((dirtyFlags & 0x34L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getCountdownText()
                    viewModelCountdownText = viewModel.getCountdownText();
                }
            updateLiveDataRegistration(2, viewModelCountdownText);


            if (viewModelCountdownText != null) {
                // read viewModel.getCountdownText().getValue()
                viewModelCountdownTextGetValue = viewModelCountdownText.getValue();
            }
        }
        // Mask 0x38 covers the verify code in slot 3.
        if ((dirtyFlags & 0x38L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getVerifyCode()
                    viewModelVerifyCode = viewModel.getVerifyCode();
                }
            updateLiveDataRegistration(3, viewModelVerifyCode);


            if (viewModelVerifyCode != null) {
                // read viewModel.getVerifyCode().getValue()
                viewModelVerifyCodeGetValue = viewModelVerifyCode.getValue();
            }
        }
        // The nickname is shown in nameEdit, not in one of the mboundView fields.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, viewModelNicknameGetValue);
        }
        // Only a full refresh (0x20) installs the watchers, because they read the current view
        // model when fired and need no reinstall after setViewModel.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelVerifyCodeGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelUsernameGetValue);
        }
        // Mask 0x30 rebuilds the listeners when the view model is set or everything is refreshed,
        // but not on LiveData changes.
        if ((dirtyFlags & 0x30L) != 0) {

                SubmitClickListener viewModelOnSubmitClickAndroidViewViewOnClickListener = null;
                SendCodeClickListener viewModelOnSendCodeClickAndroidViewViewOnClickListener = null;

                // With a null view model both locals stay null, so the two views lose their click
                // listeners.
                if (viewModel != null) {
                    // read viewModel::onSubmitClick
                    viewModelOnSubmitClickAndroidViewViewOnClickListener = (((mViewModelOnSubmitClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSubmitClickAndroidViewViewOnClickListener = new SubmitClickListener()) : mViewModelOnSubmitClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onSendCodeClick
                    viewModelOnSendCodeClickAndroidViewViewOnClickListener = (((mViewModelOnSendCodeClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSendCodeClickAndroidViewViewOnClickListener = new SendCodeClickListener()) : mViewModelOnSendCodeClickAndroidViewViewOnClickListener).setValue(viewModel));
                }


            // mboundView4 both shows the countdown text and triggers onSendCodeClick.
            this.mboundView4.setOnClickListener(viewModelOnSendCodeClickAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(viewModelOnSubmitClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelCountdownTextGetValue);
        }
    }
    // Listener Stub Implementations
    public static class SendCodeClickListener implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to; each setValue replaces it.
         */
        private com.dalvevel.location.ui.settings.ModifyUserInfoViewModel value;
        /**
         * Returns null for a null model, so the caller installs no listener. As a result, onClick
         * only runs with a non-null value.
         */
        public SendCodeClickListener setValue(com.dalvevel.location.ui.settings.ModifyUserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSendCodeClick(arg0); 
        }
    }
    /**
     * Same as SendCodeClickListener, but forwards clicks to onSubmitClick.
     */
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private com.dalvevel.location.ui.settings.ModifyUserInfoViewModel value;
        public SubmitClickListener setValue(com.dalvevel.location.ui.settings.ModifyUserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubmitClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getUsername()
        flag 1 (0x2L): viewModel.getNickname()
        flag 2 (0x4L): viewModel.getCountdownText()
        flag 3 (0x8L): viewModel.getVerifyCode()
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
