/*
 * Declares the binding for the path_activity layout: public handles to ivBack, mapView, topView
 * and tvTitle, plus a bindable PathViewModel. Subclasses must implement setViewModel to push that
 * model into the views. Static inflate and bind overloads build an instance from the layout, or
 * from a view already inflated from it, using the default binding component when none is passed.
 */
package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;
import com.galnera.finder.R;
import com.dalvevel.location.ui.path.PathViewModel;

public abstract class PathActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Kept here for getViewModel; the subclass's setViewModel writes it and then schedules a rebind.
   */
  @Bindable
  protected PathViewModel viewModel;

  protected PathActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack, TextureMapView mapView, View topView,
      AppCompatTextView tvTitle) {
    // The subclass locates the four views and chooses the local field count before this runs; the
    // count says how many observable values it may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.mapView = mapView;
    this.topView = topView;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable PathViewModel viewModel);

  @Nullable
  public PathViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static PathActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PathActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false; the cast relies on path_activity mapping to this binding type.
    return (PathActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.path_activity, null, false,
        component);
  }

  @NonNull
  public static PathActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PathActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent true, LayoutInflater adds the root to parent; with false, a non-null
    // parent only supplies layout params.
    return (PathActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.path_activity, parent,
        attachToParent, component);
  }

  public static PathActivityBinding bind(@NonNull View view) {
    // Wraps a view inflated from path_activity, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PathActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view.
    return (PathActivityBinding) ViewDataBinding.bind(component, view, R.layout.path_activity);
  }
}
