package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Two-way binds viewModel.phone to searchInput and routes button clicks to onAddFriendClick.
 */
public class LocationFragmentBindingImpl extends LocationFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression fill indexes 3 to 7. The 8 passed to mapBindings must
        // exceed 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galnera.finder.R.id.topView, 3);
        sViewsWithIds.put(com.galnera.finder.R.id.ivMsg, 4);
        sViewsWithIds.put(com.github.fendarel.R.id.tvTitle, 5);
        sViewsWithIds.put(com.galnera.finder.R.id.mapView, 6);
        sViewsWithIds.put(com.galnera.finder.R.id.ivLocate, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView button;
    private LocationClickHandler clickListener;
    // writes text typed into searchInput back to viewModel.phone
    private androidx.databinding.InverseBindingListener inverseOnInputChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // A null viewModel or a null phone LiveData makes the typed text go nowhere.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchInput);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            com.dalvevel.location.ui.home.LocationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    viewModelPhone.setValue(callbackArg_0);
                }
            }
        }
    };
    // 0x1 viewModel.phone, 0x2 viewModel, 0x4 rebind everything
    private long mDirtyFlags = -1L;
    public LocationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LocationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: phone in registration slot 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.amap.api.maps.TextureMapView) bindings[6]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.searchInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that attaches the text watcher, so the watcher is added only
                // on a full rebind.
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
        // 6 is the id of the viewModel variable
        if (6 == variableId) {
            setViewModel((com.dalvevel.location.ui.home.LocationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dalvevel.location.ui.home.LocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in 0x7 and 0x6, so both the text and the click listener refresh.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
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
        LocationClickHandler viewModelOnAddFriendClickAndroidxDatabindingViewDataBindingCastToObject = null;
        java.lang.String viewModelPhoneGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPhone1 = null;
        com.dalvevel.location.ui.home.LocationViewModel viewModel = mViewModel;

        // The phone value is re-read for any flag, including its own change (0x1).
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelPhone1 = viewModel.getPhone();
            }
            // Passing null unregisters the previous LiveData when the view model is cleared or
            // replaced.
            updateLiveDataRegistration(0, viewModelPhone1);
            if (viewModelPhone1 != null) {
                viewModelPhoneGetValue = viewModelPhone1.getValue();
            }
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                LocationClickHandler handler = this.clickListener;
                if (handler == null) {
                    handler = new LocationClickHandler();
                    this.clickListener = handler;
                }
                viewModelOnAddFriendClickAndroidxDatabindingViewDataBindingCastToObject = handler.setValue(viewModel);
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // The adapter skips the update when the content is unchanged. Text typed, written back
            // to phone and echoed here therefore does not reset the field or loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // inverseOnInputChanged is fixed for the life of the binding, so it is attached once
            // rather than on every phone change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseOnInputChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.button.setOnClickListener(viewModelOnAddFriendClickAndroidxDatabindingViewDataBindingCastToObject);
        }
    }

    /**
     * Forwards clicks to LocationViewModel.onAddFriendClick. The instance is reused, and value is
     * replaced on each rebind that involves the view model.
     */
    public static class LocationClickHandler implements android.view.View.OnClickListener{
        private com.dalvevel.location.ui.home.LocationViewModel value;
        public LocationClickHandler setValue(com.dalvevel.location.ui.home.LocationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because setValue returns null rather than this for a null
            // model, and that null clears the listener.
            this.value.onAddFriendClick(arg0);
        }
    }
}
