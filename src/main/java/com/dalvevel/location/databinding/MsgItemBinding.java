/*
 * Declares the typed handle for the msg_item layout: three view references captured at
 * construction and two bindable variables, a Msg and a separate content String, each set through
 * its own abstract setter. Instances come from an inflate overload or from bind on an existing
 * msg_item view. The shorter overloads use DataBindingUtil's default component.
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
import androidx.databinding.ViewDataBinding;

import com.galnera.finder.R;
import com.dalvevel.location.data.entity.Msg;

public abstract class MsgItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Written by the subclass's setMessage and null until then.
   */
  @Bindable
  protected Msg message;

  /**
   * Independent of message. Each getter returns only what its own setter stored, and null before
   * that.
   */
  @Bindable
  protected String content;

  /**
   * The subclass locates these views, and each one is stored final.
   */
  protected MsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImage, AppCompatTextView nameText, AppCompatTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  public abstract void setMessage(@Nullable Msg message);

  @Nullable
  public Msg getMessage() {
    return message;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return content;
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters declared on the root in XML are not applied. The
    // overload taking root and attachToParent keeps them.
    return ViewDataBinding.<MsgItemBinding>inflateInternal(inflater, R.layout.msg_item, null, false, component);
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<MsgItemBinding>inflateInternal(inflater, R.layout.msg_item, root, attachToParent, component);
  }

  public static MsgItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from msg_item, and the result is cast to this type.
    return (MsgItemBinding)bind(component, view, R.layout.msg_item);
  }
}
