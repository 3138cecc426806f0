/*
 * Binds one Goods item to a four-view layout made of a root ConstraintLayout, two text views and
 * an image view. setGoods stores the item, sets a dirty bit and requests a rebind. executeBindings
 * then snapshots and clears the flags, reads name, checked and nowPrice, and applies text, colors,
 * background and icon visibility. Checked picks the checked color resources over the normal ones.
 * mDirtyFlags is read and written only inside synchronized(this) blocks.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.galnera.finder.R;

public class VipGoodsItemBindingImpl extends VipGoodsItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;

    public VipGoodsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the root and the three numbered views into an array indexed 0 to 3.
        // The null sIncludes and sViewsWithIds mean no included layouts and no extra id lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VipGoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate each view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules a first binding right away, which with mGoods still unset renders the
        // null-goods state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. executeBindings tests mask 0x3, which covers both
                // this bit and the goods bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; other ids return false and change nothing. A non-Goods
        // value for id 2 fails at the cast.
        if (2 == variableId) {
            setGoods((com.dalvevel.location.data.entity.Goods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoods(@Nullable com.dalvevel.location.data.entity.Goods Goods) {
        this.mGoods = Goods;
        synchronized(this) {
            // OR keeps any other pending bits while marking goods as changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id 2 that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setGoods arriving mid-bind sets a
            // fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsName = null;
        java.lang.String goodsNowPrice = null;
        boolean goodsChecked = false;
        com.dalvevel.location.data.entity.Goods goods = mGoods;
        int colorPriceBg = 0;
        int colorName = 0;
        int colorPrice = 0;
        int boolVipIconVISIBLEGONE = 0;
        java.lang.String goodsNowPriceStringValueOf = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null goods leaves name and price null and checked false. The item then shows
                // the normal colors, a hidden icon, and the texts "解锁null" and "null ￥".
                if (goods != null) {
                    // read goods::name
                    goodsName = goods.getName();
                    // read goods::checked
                    goodsChecked = goods.getChecked();
                    // read goods::nowPrice
                    goodsNowPrice = goods.getNowPrice();
                }
            // These bits record which branch of each checked-dependent expression applies: 0x8,
            // 0x20, 0x80 and 0x200 when checked, and 0x4, 0x10, 0x40 and 0x100 otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(goodsChecked) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read ("解锁") + (goods.name)
                goodsName = ("解锁") + (goodsName);

                // read goods.checked ? checked colors : normal colors
                colorName = androidx.databinding.ViewDataBinding.getColorFromResource(mboundView1, goodsChecked ? R.color.goodsCheckedNameTextColor : R.color.goodsNormalNameTextColor);
                // Each color resource is resolved through the context of the view it will be
                // applied to.
                colorPrice = androidx.databinding.ViewDataBinding.getColorFromResource(mboundView2, goodsChecked ? R.color.goodsCheckedPriceTextColor : R.color.goodsNormalPriceTextColor);
                colorPriceBg = androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, goodsChecked ? R.color.goodsCheckedBgColor : R.color.goodsNormalBgColor);
                // read goods.checked ? View.VISIBLE : View.GONE
                boolVipIconVISIBLEGONE = goodsChecked ? View.VISIBLE : View.GONE;

                // read (goods.nowPrice) + (" ￥")
                goodsNowPriceStringValueOf = (goodsNowPrice) + (" ￥");
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // The background color is wrapped into a drawable via convertColorToDrawable
                // before setBackground.
                ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(colorPriceBg));
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, goodsName);
                this.mboundView1.setTextColor(colorName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, goodsNowPriceStringValueOf);
                this.mboundView2.setTextColor(colorPrice);
                // The icon is GONE rather than INVISIBLE when the item is unchecked, so it takes
                // no layout space.
                this.mboundView3.setVisibility(boolVipIconVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
