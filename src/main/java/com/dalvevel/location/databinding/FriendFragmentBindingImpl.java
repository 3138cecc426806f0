package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a FriendViewModel to the friend screen: displayText to nameView, observedList to
 * recyclerView, and onShareClick to actionView.
 */
public class FriendFragmentBindingImpl extends FriendFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id and stored at the given
        // index of the bindings array. The 7 passed to mapBindings must exceed the largest index,
        // 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galnera.finder.R.id.topView, 4);
        sViewsWithIds.put(com.github.fendarel.R.id.tvTitle, 5);
        sViewsWithIds.put(com.galnera.finder.R.id.mapView, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView nameView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView actionView;
    private FriendClickHandler clickListener;
    // 0x1 displayText, 0x2 observedList, 0x4 viewModel, 0x8 rebind everything
    private long mDirtyFlags = -1L;
    public FriendFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FriendFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData fields. It matches registration slots 0
        // (displayText) and 1 (observedList) in executeBindings and onFieldChange.
        super(bindingComponent, root, 2
            , (com.amap.api.maps.TextureMapView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.nameView.setTag(null);
        this.actionView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.actionView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first rebind can touch all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask tested in executeBindings (0xd, 0xe, 0xc), so this
                // alone refreshes the text, the list and the click listener.
                mDirtyFlags = 0x8L;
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
        // 6 is the id of the viewModel variable
        if (6 == variableId) {
            setViewModel((com.dalvevel.location.ui.friend.FriendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dalvevel.location.ui.friend.FriendViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in all three masks, so a new view model refreshes every bound view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Any other slot returns
        // false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplayText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelObservedList((androidx.lifecycle.MutableLiveData<java.util.List<com.dalvevel.location.data.entity.ObserverObserved>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDisplayText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDisplayText, int fieldId) {
        // Only fieldId 0 marks the text dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObservedList(androidx.lifecycle.MutableLiveData<java.util.List<com.dalvevel.location.data.entity.ObserverObserved>> ViewModelObservedList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock. A change that arrives while views are
            // updating sets fresh flags and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDisplayTextGetValue = null;
        com.dalvevel.location.ui.friend.FriendViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<com.dalvevel.location.data.entity.ObserverObserved>> viewModelObservedList = null;
        java.util.List<com.dalvevel.location.data.entity.ObserverObserved> viewModelObservedListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDisplayText = null;
        FriendClickHandler viewModelOnShareClickAndroidxDatabindingViewDataBindingCastToObject = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is displayText, viewModel or full rebind. For example, a list-only change (0x2)
            // gives 0x2 & 0xd = 0, so the text is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelDisplayText = viewModel.getDisplayText();
                }
                // This is called even with null, so replacing or clearing the view model drops the
                // observer on the old LiveData.
                updateLiveDataRegistration(0, viewModelDisplayText);
                if (viewModelDisplayText != null) {
                    viewModelDisplayTextGetValue = viewModelDisplayText.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelObservedList = viewModel.getObservedList();
                }
                updateLiveDataRegistration(1, viewModelObservedList);
                if (viewModelObservedList != null) {
                    viewModelObservedListGetValue = viewModelObservedList.getValue();
                }
            }
            // One handler is created and reused across rebinds. With a null viewModel the listener
            // stays null, so actionView's click listener is removed.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                FriendClickHandler handler = this.clickListener;
                if (handler == null) {
                    handler = new FriendClickHandler();
                    this.clickListener = handler;
                }
                viewModelOnShareClickAndroidxDatabindingViewDataBindingCastToObject = handler.setValue(viewModel);
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, viewModelDisplayTextGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.actionView.setOnClickListener(viewModelOnShareClickAndroidxDatabindingViewDataBindingCastToObject);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.dalvevel.location.ui.friend.FriendFragment.bindFriends(this.recyclerView, viewModelObservedListGetValue);
        }
    }

    /**
     * Forwards clicks to FriendViewModel.onShareClick. setValue returns null for a null model, so
     * this is only installed as a listener while value is non-null.
     */
    public static class FriendClickHandler implements android.view.View.OnClickListener {
        private com.dalvevel.location.ui.friend.FriendViewModel value;
        public FriendClickHandler setValue(com.dalvevel.location.ui.friend.FriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareClick(arg0);
        }
    }
}
