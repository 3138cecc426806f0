/*
 * Declares the typed handle for the modify_user_info_activity layout: six view references captured
 * once at construction, plus a nullable view model that the concrete subclass stores through
 * setViewModel. Callers get an instance from an inflate overload, which inflates the layout, or
 * from bind, which attaches to a view already inflated from that layout. The shorter overloads
 * pass DataBindingUtil's default component to the longer ones.
 */
package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galnera.finder.R;
import com.dalvevel.location.ui.settings.ModifyUserInfoViewModel;

public abstract class ModifyUserInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText nameEdit;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatTextView nameLabel;

  @NonNull
  public final AppCompatTextView phoneLabel;

  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Written only by the subclass's setViewModel and null until then, so getViewModel may return
   * null.
   */
  @Bindable
  protected ModifyUserInfoViewModel viewModel;

  /**
   * Receives views the subclass has already located. Each is stored final, so these references
   * never change for the life of the binding.
   */
  protected ModifyUserInfoActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText nameEdit, AppCompatImageView backImage,
      AppCompatTextView nameLabel, AppCompatTextView phoneLabel, View topView,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEdit = nameEdit;
    this.backImage = backImage;
    this.nameLabel = nameLabel;
    this.phoneLabel = phoneLabel;
    this.topView = topView;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable ModifyUserInfoViewModel viewModel);

  @Nullable
  public ModifyUserInfoViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ModifyUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component variant. It inflates with no parent, so the caller must place the returned
    // root view itself.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModifyUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ModifyUserInfoActivityBinding>inflateInternal(inflater, R.layout.modify_user_info_activity, null, false, component);
  }

  @NonNull
  public static ModifyUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModifyUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ModifyUserInfoActivityBinding>inflateInternal(inflater, R.layout.modify_user_info_activity, root, attachToParent, component);
  }

  /**
   * The view must come from a modify_user_info_activity layout, and the result is cast to this
   * type.
   */
  public static ModifyUserInfoActivityBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModifyUserInfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ModifyUserInfoActivityBinding)bind(component, view, R.layout.modify_user_info_activity);
  }
}
