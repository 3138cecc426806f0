package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding for location_fragment. It exposes its views as public fields and holds the
 * LocationViewModel variable.
 */
public abstract class LocationFragmentBinding extends androidx.databinding.ViewDataBinding {
    @androidx.databinding.Bindable
    protected com.dalvevel.location.ui.home.LocationViewModel mViewModel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLocate;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivMsg;
    @NonNull
    public final com.amap.api.maps.TextureMapView mapView;
    @NonNull
    public final View topView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    /**
     * localFieldCount is the number of observables the subclass registers. The views come from the
     * subclass's bindings array, in the order of these parameters.
     */
    protected LocationFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.appcompat.widget.AppCompatEditText searchInput, androidx.appcompat.widget.AppCompatImageView ivLocate,
            androidx.appcompat.widget.AppCompatImageView ivMsg, com.amap.api.maps.TextureMapView mapView, View topView,
            androidx.appcompat.widget.AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.searchInput = searchInput;
        this.ivLocate = ivLocate;
        this.ivMsg = ivMsg;
        this.mapView = mapView;
        this.topView = topView;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the last view model set, or null before any is set.
     */
    @Nullable
    public com.dalvevel.location.ui.home.LocationViewModel getViewModel() { return mViewModel; }

    public abstract void setViewModel(@Nullable com.dalvevel.location.ui.home.LocationViewModel ViewModel);

    /**
     * The deprecated variants take an explicit binding component. The non-deprecated ones pass
     * DataBindingUtil's default.
     */
    @Deprecated
    @NonNull
    public static LocationFragmentBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LocationFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.location_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LocationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithParentAndComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LocationFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root's layout params are not applied and the view is
        // left unattached.
        return (LocationFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.location_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static LocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LocationFragmentBinding bind(@NonNull View root) {
        return bindViewWithComponent(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LocationFragmentBinding bindViewWithComponent(@NonNull View root, @Nullable Object bindingComponent) {
        // Binds a view already inflated from location_fragment; it does not inflate one.
        return (LocationFragmentBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, root, com.galnera.finder.R.layout.location_fragment);
    }
}
