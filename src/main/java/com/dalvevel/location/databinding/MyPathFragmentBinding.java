/*
 * Declares the binding for the my_path_fragment layout: public handles to a map view, a top view
 * and a title text view, plus a bindable MyPathViewModel. Subclasses must implement setViewModel
 * to push that model into the views. Static inflate and bind overloads turn the layout, or a view
 * already inflated from it, into an instance of this type, using the default binding component
 * when none is passed.
 */
package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;
import com.galnera.finder.R;
import com.dalvevel.location.ui.his.MyPathViewModel;

public abstract class MyPathFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stored here so getViewModel can return it; the subclass's setViewModel writes it and schedules
   * the rebind.
   */
  @Bindable
  protected MyPathViewModel viewModel;

  protected MyPathFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextureMapView mapView, View topView, AppCompatTextView tvTitle) {
    // The local field count tells the base class how many observable values the subclass may
    // register; the view references passed in were already located by the subclass before this
    // call.
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
    this.topView = topView;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable MyPathViewModel viewModel);

  @Nullable
  public MyPathViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MyPathFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached to nothing and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPathFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false for attaching; the cast relies on my_path_fragment mapping to this
    // binding type.
    return (MyPathFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.my_path_fragment, null, false,
        component);
  }

  @NonNull
  public static MyPathFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form with the default component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPathFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // When attachToParent is true, LayoutInflater adds the root to parent; when false, parent
    // still supplies layout params if non-null.
    return (MyPathFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.my_path_fragment, parent,
        attachToParent, component);
  }

  public static MyPathFragmentBinding bind(@NonNull View view) {
    // Wraps a view that was inflated from my_path_fragment, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyPathFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the given view.
    return (MyPathFragmentBinding) ViewDataBinding.bind(component, view, R.layout.my_path_fragment);
  }
}
