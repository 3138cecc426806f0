/*
 * Abstract binding base for the settings screen. It declares no view fields, only a
 * SettingsViewModel variable that getViewModel reads and the subclass's setViewModel writes and
 * rebinds.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public abstract class SettingsFragmentBinding extends androidx.databinding.ViewDataBinding {
    @androidx.databinding.Bindable
    protected com.dalvevel.location.ui.settings.SettingsViewModel mViewModel;

    protected SettingsFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public com.dalvevel.location.ui.settings.SettingsViewModel getViewModel() { return mViewModel; }

    public abstract void setViewModel(@Nullable com.dalvevel.location.ui.settings.SettingsViewModel ViewModel);
}
