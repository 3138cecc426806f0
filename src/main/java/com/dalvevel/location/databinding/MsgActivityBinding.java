/*
 * Declares the typed handle for the msg_activity layout: four view references captured at
 * construction, including the message ListView, plus a nullable MsgViewModel that the concrete
 * subclass stores through setViewModel. Instances come from an inflate overload, which inflates
 * the layout, or from bind on a view already inflated from it. The shorter overloads supply
 * DataBindingUtil's default component.
 */
package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galnera.finder.R;
import com.dalvevel.location.ui.msg.MsgViewModel;

public abstract class MsgActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final ListView messageList;

  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Stays null until setViewModel runs, so getViewModel can return null.
   */
  @Bindable
  protected MsgViewModel viewModel;

  /**
   * The subclass locates these views, and each one is stored final.
   */
  protected MsgActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backImage, ListView messageList, View topView,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.messageList = messageList;
    this.topView = topView;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable MsgViewModel viewModel);

  @Nullable
  public MsgViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller places the returned root.
    return ViewDataBinding.<MsgActivityBinding>inflateInternal(inflater, R.layout.msg_activity, null, false, component);
  }

  @NonNull
  public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<MsgActivityBinding>inflateInternal(inflater, R.layout.msg_activity, root, attachToParent, component);
  }

  public static MsgActivityBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MsgActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from msg_activity, and the result is cast to this type.
    return (MsgActivityBinding)bind(component, view, R.layout.msg_activity);
  }
}
