/*
 * Abstract data-binding base for the friend screen layout. The constructor sets a map view, a
 * list, a top view and a title view once as final fields. It also holds a FriendViewModel variable
 * whose setter a subclass must supply.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FriendFragmentBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Protected so the subclass setter can write it directly; getViewModel returns null until a
     * view model is set.
     */
    @androidx.databinding.Bindable
    protected com.dalvevel.location.ui.friend.FriendViewModel mViewModel;
    @NonNull
    public final com.amap.api.maps.TextureMapView mapView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final View topView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    protected FriendFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            com.amap.api.maps.TextureMapView mapView, androidx.recyclerview.widget.RecyclerView recyclerView,
            View topView, androidx.appcompat.widget.AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.mapView = mapView;
        this.recyclerView = recyclerView;
        this.topView = topView;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public com.dalvevel.location.ui.friend.FriendViewModel getViewModel() { return mViewModel; }

    public abstract void setViewModel(@Nullable com.dalvevel.location.ui.friend.FriendViewModel ViewModel);
}
