/*
 * Feeds the pay view model's goods list into the plans RecyclerView and turns a tap on the pay
 * button into onOpenVipClick. mDirtyFlags, guarded by synchronized(this), collects changes from
 * setViewModel, the goodsList LiveData and invalidateAll, each followed by a rebind request.
 * executeBindings takes a snapshot, clears the bits and re-registers slot 0 on the current
 * LiveData. It then passes a non-null list to PayActivity.updateAdapter.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galnera.finder.R;
import com.dalvevel.location.generated.callback.BindingClickListener;
import com.dalvevel.location.ui.pay.PayViewModel;

/**
 * Hands viewModel.goodsList to PayActivity.updateAdapter for rvPlans; tvPayNow calls
 * onOpenVipClick.
 */
public class PayActivityBindingImpl extends PayActivityBinding implements BindingClickListener.OnClickCallback {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These seven views carry no binding expression and are found by id into slots 3 to 9;
        // slots 0 to 2 come from layout tags.
        sViewsWithIds.put(R.id.guideline, 3);
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(R.id.viewDivider, 5);
        sViewsWithIds.put(R.id.tvPrice, 6);
        sViewsWithIds.put(R.id.tvOriginal, 7);
        sViewsWithIds.put(R.id.tvPayAmount, 8);
        sViewsWithIds.put(R.id.tvAgreement, 9);
    }
    // 0x1 viewModel.goodsList, 0x2 viewModel, 0x4 rebind everything
    private long mDirtyFlags = -1L;
    public PayActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: three tagged views plus the seven found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private PayActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the goods-list LiveData in registration slot 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (View) bindings[5]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[9]
            );
        ((View) bindings[0]).setTag(null);
        this.rvPlans.setTag(null);
        this.tvPayNow.setTag(null);
        // tvPayNow is the only view given a click listener, with source id 1.
        this.tvPayNow.setOnClickListener(new BindingClickListener(this, 1));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies the 0x7 mask, so the first pass sends the list.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the viewModel variable id; other ids return false.
        if (6 == variableId) {
            setViewModel((PayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the goods list from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the goods-list LiveData, is observed, so any other slot or field id is
        // reported as unhandled.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.util.List<com.dalvevel.location.data.entity.Goods>> viewModelGoodsList = null;
        java.util.List<com.dalvevel.location.data.entity.Goods> viewModelGoodsListGetValue = null;

        // 0x7 spans goodsList, viewModel and full-rebind bits, so any of them resends the list.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelGoodsList = viewModel.getGoodsList();
            }
            // Moves slot 0 onto the current goods LiveData, or drops it when the view model or the
            // LiveData is null. A list posted later comes back as bit 0x1.
            updateLiveDataRegistration(0, viewModelGoodsList);
            if (viewModelGoodsList != null) {
                viewModelGoodsListGetValue = viewModelGoodsList.getValue();
            }
            // the adapter takes a non-null list
            if (viewModelGoodsListGetValue != null) {
                // When the value is null this call is skipped, so rvPlans keeps what it last
                // received.
                com.dalvevel.location.ui.pay.PayActivity.updateAdapter(this.rvPlans, viewModelGoodsListGetValue);
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is not checked because only one view has a listener.
        PayViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onOpenVipClick(callbackArg_0);
        }
    }
}
