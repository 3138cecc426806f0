package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding for login_activity. It exposes the login form views as public fields and holds the
 * LoginViewModel variable.
 */
public abstract class LoginActivityBinding extends androidx.databinding.ViewDataBinding {
    @androidx.databinding.Bindable
    protected com.dalvevel.location.ui.login.LoginViewModel mViewModel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnLogin;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etCode;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etPhone;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutContent;
    @NonNull
    public final android.widget.LinearLayout layoutForm;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSendCode;

    /**
     * Stores the views supplied by the subclass in parameter order. localFieldCount is the number
     * of observables the subclass registers.
     */
    protected LoginActivityBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.appcompat.widget.AppCompatTextView btnLogin, androidx.appcompat.widget.AppCompatEditText etCode,
            androidx.appcompat.widget.AppCompatEditText etPhone, androidx.constraintlayout.widget.ConstraintLayout layoutContent,
            android.widget.LinearLayout layoutForm, androidx.appcompat.widget.AppCompatTextView tvSendCode) {
        super(bindingComponent, root, localFieldCount);
        this.btnLogin = btnLogin;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.layoutContent = layoutContent;
        this.layoutForm = layoutForm;
        this.tvSendCode = tvSendCode;
    }

    /**
     * Returns the last view model set, or null before any is set.
     */
    @Nullable
    public com.dalvevel.location.ui.login.LoginViewModel getViewModel() { return mViewModel; }

    public abstract void setViewModel(@Nullable com.dalvevel.location.ui.login.LoginViewModel ViewModel);

    /**
     * The deprecated variants take an explicit binding component. The non-deprecated ones pass
     * DataBindingUtil's default.
     */
    @Deprecated
    @NonNull
    public static LoginActivityBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LoginActivityBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.login_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithParentAndComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LoginActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root's layout params are not applied and the view is
        // not attached.
        return (LoginActivityBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.login_activity, null, false, bindingComponent);
    }
    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LoginActivityBinding bind(@NonNull View root) {
        return bindViewWithComponent(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LoginActivityBinding bindViewWithComponent(@NonNull View root, @Nullable Object bindingComponent) {
        // Binds an existing view. It is expected to have been inflated from login_activity, since
        // that layout id selects the binding class.
        return (LoginActivityBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, root, com.galnera.finder.R.layout.login_activity);
    }
}
