/*
 * Declares the binding for the pay_activity layout: public handles to nine views (guideline,
 * ivBack, rvPlans, viewDivider, tvPrice, tvOriginal, tvPayAmount, tvPayNow and tvAgreement) and a
 * bindable PayViewModel. Subclasses implement setViewModel to store the model and push its values
 * into the views. Static inflate and bind overloads create an instance from the layout, or from a
 * view already inflated from it, and fall back to the default binding component when none is
 * given.
 */
package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.finder.R;
import com.dalvevel.location.ui.pay.PayViewModel;

public abstract class PayActivityBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvOriginal;

  @NonNull
  public final AppCompatTextView tvPayAmount;

  @NonNull
  public final AppCompatTextView tvPayNow;

  @NonNull
  public final AppCompatTextView tvAgreement;

  /**
   * Returned by getViewModel; the subclass's setViewModel is where it is written and a rebind is
   * scheduled.
   */
  @Bindable
  protected PayViewModel viewModel;

  protected PayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, AppCompatImageView ivBack, RecyclerView rvPlans, View viewDivider,
      AppCompatTextView tvPrice, AppCompatTextView tvOriginal, AppCompatTextView tvPayAmount,
      AppCompatTextView tvPayNow, AppCompatTextView tvAgreement) {
    // The local field count tells the base class how many observable values the subclass may
    // register; the nine view references are located by the subclass and only stored here.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.ivBack = ivBack;
    this.rvPlans = rvPlans;
    this.viewDivider = viewDivider;
    this.tvPrice = tvPrice;
    this.tvOriginal = tvOriginal;
    this.tvPayAmount = tvPayAmount;
    this.tvPayNow = tvPayNow;
    this.tvAgreement = tvAgreement;
  }

  /**
   * Each concrete binding decides here which views the view model feeds and how changes are
   * scheduled.
   */
  public abstract void setViewModel(@Nullable PayViewModel viewModel);

  @Nullable
  public PayViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component, so the root is attached to nothing.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false for attaching; the cast relies on pay_activity mapping to this binding
    // type.
    return (PayActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pay_activity, null, false,
        component);
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent true, LayoutInflater adds the root to parent; with false, a non-null
    // parent only supplies layout params.
    return (PayActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pay_activity, parent,
        attachToParent, component);
  }

  public static PayActivityBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pay_activity, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build around the given view.
    return (PayActivityBinding) ViewDataBinding.bind(component, view, R.layout.pay_activity);
  }
}
