/*
 * Abstract binding base for one goods row of the VIP list. It holds the Goods it shows, and the
 * subclass implements setGoods to store it and schedule a rebind.
 */
package com.dalvevel.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class VipGoodsItemBinding extends androidx.databinding.ViewDataBinding {
    @androidx.databinding.Bindable
    protected com.dalvevel.location.data.entity.Goods mGoods;

    protected VipGoodsItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public com.dalvevel.location.data.entity.Goods getGoods() { return mGoods; }

    public abstract void setGoods(@Nullable com.dalvevel.location.data.entity.Goods Goods);

    @NonNull
    public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (VipGoodsItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.galnera.finder.R.layout.vip_goods_item, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
