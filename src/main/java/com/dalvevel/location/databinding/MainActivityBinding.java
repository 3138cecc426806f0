/*
 * Abstract binding base for the main screen. The constructor fixes one container FrameLayout, and
 * the class holds a MainViewModel variable whose setter a subclass supplies. getViewModel returns
 * null until that setter runs.
 */
package com.dalvevel.location.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MainActivityBinding extends androidx.databinding.ViewDataBinding {
    @androidx.databinding.Bindable
    protected com.dalvevel.location.ui.main.MainViewModel mViewModel;
    @NonNull
    public final FrameLayout container;

    protected MainActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

    @Nullable
    public com.dalvevel.location.ui.main.MainViewModel getViewModel() { return mViewModel; }

    public abstract void setViewModel(@Nullable com.dalvevel.location.ui.main.MainViewModel ViewModel);
}
