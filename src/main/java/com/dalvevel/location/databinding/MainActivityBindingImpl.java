/*
 * Drives four tab views from the view model's current-tab LiveData and sends tab clicks back to
 * it. mDirtyFlags, guarded by synchronized(this), records what changed. setViewModel, the
 * currentTab LiveData and invalidateAll each set a bit and request a rebind. executeBindings takes
 * a snapshot, clears the mask and sets each tab's selected state. Every tab's listener carries its
 * own index as the source id, so a click passes that index straight to onTabClick.
 */
package com.dalvevel.location.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevel.location.generated.callback.BindingClickListener;

/**
 * Marks the tab equal to viewModel.currentTab as selected; a click on tab n calls onTabClick(n).
 */
public class MainActivityBindingImpl extends MainActivityBinding implements BindingClickListener.OnClickCallback {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // container has no binding expression, so it is found by id into slot 5, after the root at
        // 0 and the tabs at 1 to 4.
        sViewsWithIds.put(com.galnera.finder.R.id.container, 5);
    }
    @NonNull
    private final TextView[] tabViews = new TextView[4];
    private long mDirtyFlags = -1L;
    public MainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, four tabs and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: currentTab in registration slot 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // binding_1 to binding_4 are tabs 0 to 3
        for (int i = 0; i < 4; i++) {
            tabViews[i] = (TextView) bindings[i + 1];
            tabViews[i].setTag(null);
            // The source id equals the tab index. Example: a click on the third tab, tabViews[2],
            // calls onTabClick(2).
            tabViews[i].setOnClickListener(new BindingClickListener(this, i));
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies the 0x7 mask in executeBindings, so every tab is refreshed.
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
        // 6 is the viewModel variable id; other ids are reported as not handled.
        if (6 == variableId) {
            setViewModel((com.dalvevel.location.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dalvevel.location.ui.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch currentTab from the new view model and move the
            // slot 0 registration onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0x1 viewModel.currentTab, 0x2 viewModel, 0x4 rebind everything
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
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCurrentTab = null;
        java.lang.Integer viewModelCurrentTabGetValue = null;
        com.dalvevel.location.ui.main.MainViewModel viewModel = mViewModel;

        // 0x7 covers currentTab, viewModel and full rebind, so any dirty bit re-evaluates all four
        // tabs.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelCurrentTab = viewModel.getCurrentTab();
            }
            // Registers slot 0 on the current LiveData, or clears it when null, so later tab
            // changes set 0x1 through onFieldChange.
            updateLiveDataRegistration(0, viewModelCurrentTab);
            if (viewModelCurrentTab != null) {
                viewModelCurrentTabGetValue = viewModelCurrentTab.getValue();
            }
            for (int i = 0; i < 4; i++) {
                // At most one tab ends up selected. A value of 2 selects only tabViews[2], while
                // null or a value outside 0 to 3 leaves all four unselected.
                tabViews[i].setSelected(viewModelCurrentTabGetValue != null && viewModelCurrentTabGetValue == i);
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        com.dalvevel.location.ui.main.MainViewModel viewModel = mViewModel;
        // With no view model set, tab clicks are ignored.
        if (viewModel != null) {
            viewModel.onTabClick(sourceId);
        }
    }
}
