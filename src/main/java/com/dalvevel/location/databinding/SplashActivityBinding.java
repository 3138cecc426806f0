/*
 * Abstract binding base for the splash layout with no variables; it exposes only the root
 * FrameLayout as container, assigned once in the constructor.
 */
package com.dalvevel.location.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class SplashActivityBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected SplashActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
