/*
 * Drives the my_path_fragment screen from a MyPathViewModel. It observes two LiveData values,
 * loading and date: loading shows or hides a LinearLayout, and date is written into a text view.
 * It also wires two click handlers. setViewModel and the LiveData observers only set bits in
 * mDirtyFlags and request a rebind; executeBindings then takes the bits and refreshes just the
 * views whose masks match. The date click reaches the view model through a reused
 * MyPathClickListener, while the other click goes through a BindingClickListener that calls back
 * into _internalCallbackOnClick, which reads the current view model at click time.
 */
package com.dalvevel.location.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.TextureMapView;
import com.galnera.finder.R;
import com.dalvevel.location.generated.callback.BindingClickListener;
import com.dalvevel.location.ui.his.MyPathViewModel;

public class MyPathFragmentBindingImpl extends MyPathFragmentBinding implements BindingClickListener.OnClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 5 to 7 hold views that have ids but no bound expression; they reach the base class as
    // topView, tvTitle and mapView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topView, 5);
    // This id comes from com.github.fendarel.R, not from the app's own R.
    sViewsWithIds.put(com.github.fendarel.R.id.tvTitle, 6);
    sViewsWithIds.put(R.id.mapView, 7);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final AppCompatTextView mboundView1;
  @NonNull
  private final AppCompatTextView mboundView2;
  @NonNull
  private final AppCompatTextView mboundView3;
  @NonNull
  private final LinearLayout mboundView4;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private MyPathFragmentBindingImpl.MyPathClickListener mViewModelPathAndroidViewViewOnClickListener;

  public MyPathFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots: 0 is the root, 1 to 4 are the bound views, and 5 to 7 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private MyPathFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 2 reserves observer slot 0 for loading and slot 1 for date, matching
    // updateLiveDataRegistration and onFieldChange.
    super(bindingComponent, root, 2
        , (TextureMapView) bindings[7]
        , (View) bindings[5]
        , (AppCompatTextView) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.mboundView1 = (AppCompatTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (AppCompatTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (AppCompatTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Built once; source id 1 is handed back to _internalCallbackOnClick, which does not read it.
    this.mCallback2 = new BindingClickListener(this, 1);
    // The full-rebind bit 0x8 makes the first pass read every value and attach both click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (6 == variableId) {
      setViewModel((MyPathViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MyPathViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 2 (0x4) is inside masks 0xd, 0xe and 0xc. A new view model therefore re-reads loading
      // and date, re-registers their observers and rebuilds the date click listener, while
      // mCallback2 is left as it is.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Reached when the LiveData observed in slot 0 or 1 changes; a true result leads to a rebind,
    // and unknown slots give false.
    switch (localFieldId) {
      case 0 :
        return onVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onTextChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onVisibleChanged(MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
    // Only fieldId 0, the whole-value change that a LiveData observer reports, sets bit 0; any
    // other id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else {
      return false;
    }
  }
  private boolean onTextChanged(MutableLiveData<String> ViewModelDate, int fieldId) {
    // Same rule for the date LiveData, setting bit 1.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Takes and clears the bits in one locked step, so changes that arrive during binding wait
      // for the next pass.
      mDirtyFlags = 0;
    }
    Boolean viewModelLoadingGetValue = null;
    LiveData<Boolean> viewModelLoading = null;
    String viewModelDateGetValue = null;
    int viewModelLoadingViewVISIBLEViewGONE = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;
    MyPathViewModel viewModel = this.viewModel;
    LiveData<String> viewModelDate = null;
    MyPathFragmentBindingImpl.MyPathClickListener viewModelPathAndroidViewViewOnClickListener = null;

    // 0xf is the union of all four bits; when none is set nothing is read, and the masked writes
    // below also skip, since their masks fall inside 0xf.
    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd covers bits 0, 2 and 3: loading changed, a new view model, or a full rebind.
      if ((dirtyFlags & 0xdL) != 0) {

          if (viewModel != null) {
            // read viewModel.loading
            viewModelLoading = viewModel.getLoading();
          }
        // Runs even when viewModelLoading is null, which removes any observer still on an older
        // LiveData in slot 0.
        updateLiveDataRegistration(0, viewModelLoading);

        if (viewModelLoading != null) {
          // read viewModel.loading.getValue()
          viewModelLoadingGetValue = viewModelLoading.getValue();
        }

        // safeUnbox turns a null Boolean into false, so a null view model, a null LiveData or an
        // unset value all give GONE, while TRUE gives VISIBLE.
        androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
        if((dirtyFlags & 0xdL) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }

        viewModelLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
      }
      // 0xe covers bits 1, 2 and 3: date changed, a new view model, or a full rebind.
      if ((dirtyFlags & 0xeL) != 0) {

          if (viewModel != null) {
            // read viewModel.date
            viewModelDate = viewModel.getDate();
          }
        // Slot 1 follows the current date LiveData; null drops the old observer.
        updateLiveDataRegistration(1, viewModelDate);

        if (viewModelDate != null) {
          // read viewModel.date.getValue()
          viewModelDateGetValue = viewModelDate.getValue();
        }
      }
      // 0xc covers only bits 2 and 3, so loading or date changes alone leave the click listener as
      // it is.
      if ((dirtyFlags & 0xcL) != 0) {

          if (viewModel != null) {
            // Reuses one MyPathClickListener across passes and points it at the current view
            // model; with a null view model the local stays null and the listener is removed from
            // mboundView1 below.
            viewModelPathAndroidViewViewOnClickListener = (((mViewModelPathAndroidViewViewOnClickListener == null) ? (mViewModelPathAndroidViewViewOnClickListener = new MyPathFragmentBindingImpl.MyPathClickListener()) : mViewModelPathAndroidViewViewOnClickListener).setValue(viewModel));
          }
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.mboundView1.setOnClickListener(viewModelPathAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, viewModelDateGetValue);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Only on full rebind, because mCallback2 never changes and looks up the view model itself
      // when clicked.
      this.mboundView3.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // Uses the VISIBLE or GONE value worked out above under the same 0xd mask.
      this.mboundView4.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Reads the field at click time, so a click after setViewModel(null) does nothing and a later
    // view model receives clicks without the listener being reattached.
    MyPathViewModel viewModel = this.viewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.loadTrackPoints();
    }
  }
  // bit 0: loading changed, bit 1: date changed, bit 2: view model set, bit 3: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /**
   * onClick does not check value for null; it relies on executeBindings attaching this listener
   * only after setValue with a non-null view model.
   */
  public static class MyPathClickListener implements View.OnClickListener{
    private MyPathViewModel value;
    public MyPathClickListener setValue(MyPathViewModel value) {
      this.value = value;
      // Returning null for a null model lets the caller clear the view's listener in the same
      // expression.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onDateClick(arg0);
    }
  }
}
