package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding for friend_item with two variables, item and text. The getters return whatever was
 * last set.
 */
public abstract class FriendItemBinding extends androidx.databinding.ViewDataBinding {
    @androidx.databinding.Bindable
    protected String mText;
    @androidx.databinding.Bindable
    protected com.dalvevel.location.data.entity.ObserverObserved mItem;

    protected FriendItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public com.dalvevel.location.data.entity.ObserverObserved getItem() { return mItem; }

    public abstract void setText(@Nullable String Text);

    public abstract void setItem(@Nullable com.dalvevel.location.data.entity.ObserverObserved Item);

    @Nullable
    public String getText() { return mText; }

    /**
     * The deprecated variants take an explicit binding component. The others pass
     * DataBindingUtil's default component.
     */
    @Deprecated
    @NonNull
    public static FriendItemBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FriendItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.friend_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FriendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithParentAndComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FriendItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root element's layout params are not applied and the view is not
        // attached anywhere.
        return (FriendItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.friend_item, null, false, bindingComponent);
    }
    @NonNull
    public static FriendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FriendItemBinding bind(@NonNull View root) {
        return bindViewWithComponent(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FriendItemBinding bindViewWithComponent(@NonNull View root, @Nullable Object bindingComponent) {
        // Binds an existing view. The layout id selects which binding class is created for it.
        return (FriendItemBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, root, com.galnera.finder.R.layout.friend_item);
    }
}
