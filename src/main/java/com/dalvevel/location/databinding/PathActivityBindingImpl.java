/*
 * Drives the path_activity screen from a PathViewModel. It observes loadingState to show or hide a
 * LinearLayout and selectedDateText to fill a text view. One text view's clicks go to
 * showDatePicker and another's to loadTrackPoints. setViewModel and the two LiveData observers
 * only set bits in mDirtyFlags and request a rebind; executeBindings takes those bits and updates
 * just the views whose masks match. The date-picker click goes through a reused PathClickListener
 * holding the view model, while the other goes through a BindingClickListener that calls
 * _internalCallbackOnClick, which reads the view model at click time.
 */
package com.dalvevel.location.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.dalvevel.location.ui.path.PathViewModel;

public class PathActivityBindingImpl extends PathActivityBinding implements BindingClickListener.OnClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 5 to 8 hold views with ids but no bound expression; they reach the base class as
    // topView, ivBack, tvTitle and mapView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topView, 5);
    sViewsWithIds.put(R.id.ivBack, 6);
    // This id comes from com.github.fendarel.R, not from the app's own R.
    sViewsWithIds.put(com.github.fendarel.R.id.tvTitle, 7);
    sViewsWithIds.put(R.id.mapView, 8);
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
  private PathActivityBindingImpl.PathClickListener mViewModelPathAndroidViewViewOnClickListener;

  public PathActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: 0 is the root, 1 to 4 are the bound views, and 5 to 8 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private PathActivityBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 2 reserves observer slot 0 for loadingState and slot 1 for
    // selectedDateText.
    super(bindingComponent, root, 2
        , (AppCompatImageView) bindings[6]
        , (TextureMapView) bindings[8]
        , (View) bindings[5]
        , (AppCompatTextView) bindings[7]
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
    // Built once; source id 1 comes back to _internalCallbackOnClick, which does not read it.
    this.mCallback2 = new BindingClickListener(this, 1);
    // Starts with the full-rebind bit 0x8, so the first pass reads both LiveData values and
    // attaches both click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x8 alone already enables every branch in
        // executeBindings.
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
      setViewModel((PathViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PathViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 2 (0x4) lies in masks 0xd, 0xe and 0xc. A new view model therefore re-reads both
      // LiveData values, re-registers their observers and rebuilds the date-picker listener.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is loadingState and slot 1 is selectedDateText; a true result leads to a rebind, and
    // unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onTextChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onVisibleChanged(MutableLiveData<Boolean> ViewModelLoadingState, int fieldId) {
    // Only fieldId 0, the whole-value change that a LiveData observer reports, sets bit 0; other
    // ids are ignored.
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
  private boolean onTextChanged(MutableLiveData<String> ViewModelSelectedDateText, int fieldId) {
    // Same rule for selectedDateText, setting bit 1.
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
      // Copies and clears the bits in one locked step, so a change arriving mid-pass is kept for
      // the next one.
      mDirtyFlags = 0;
    }
    Boolean viewModelLoadingStateGetValue = null;
    LiveData<Boolean> viewModelLoadingState = null;
    String viewModelSelectedDateTextGetValue = null;
    int viewModelLoadingStateViewVISIBLEViewGONE = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue = false;
    PathViewModel viewModel = this.viewModel;
    LiveData<String> viewModelSelectedDateText = null;
    PathActivityBindingImpl.PathClickListener viewModelPathAndroidViewViewOnClickListener = null;

    // 0xf joins all four bits; each mask below falls inside it, so with none set the whole pass
    // does nothing.
    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd covers bits 0, 2 and 3: loading state changed, a new view model, or a full rebind.
      if ((dirtyFlags & 0xdL) != 0) {

          if (viewModel != null) {
            // read viewModel.loadingState
            viewModelLoadingState = viewModel.getLoadingState();
          }
        // Runs even with null, which drops any observer still held on an older LiveData in slot 0.
        updateLiveDataRegistration(0, viewModelLoadingState);

        if (viewModelLoadingState != null) {
          // read viewModel.loadingState.getValue()
          viewModelLoadingStateGetValue = viewModelLoadingState.getValue();
        }

        // A null view model, a null LiveData and an unset value all unbox to false and give GONE;
        // only TRUE gives VISIBLE.
        androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue = ViewDataBinding.safeUnbox(viewModelLoadingStateGetValue);
        if((dirtyFlags & 0xdL) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }

        viewModelLoadingStateViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue) ? (View.VISIBLE) : (View.GONE));
      }
      // 0xe covers bits 1, 2 and 3: date text changed, a new view model, or a full rebind.
      if ((dirtyFlags & 0xeL) != 0) {

          if (viewModel != null) {
            // read viewModel.selectedDateText
            viewModelSelectedDateText = viewModel.getSelectedDateText();
          }
        // Slot 1 follows the current selectedDateText; null drops the previous observer.
        updateLiveDataRegistration(1, viewModelSelectedDateText);

        if (viewModelSelectedDateText != null) {
          // read viewModel.selectedDateText.getValue()
          viewModelSelectedDateTextGetValue = viewModelSelectedDateText.getValue();
        }
      }
      // 0xc covers only bits 2 and 3, so LiveData changes alone do not rebuild the listener.
      if ((dirtyFlags & 0xcL) != 0) {

          if (viewModel != null) {
            // read viewModel::showDatePicker
            viewModelPathAndroidViewViewOnClickListener = (((mViewModelPathAndroidViewViewOnClickListener == null) ? (mViewModelPathAndroidViewViewOnClickListener = new PathActivityBindingImpl.PathClickListener()) : mViewModelPathAndroidViewViewOnClickListener).setValue(viewModel));
          }
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // A null listener here, when the view model is null, removes the date-picker click from
      // mboundView1.
      this.mboundView1.setOnClickListener(viewModelPathAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // A null text from any null link in the chain reaches setText as is.
      TextViewBindingAdapter.setText(this.mboundView2, viewModelSelectedDateTextGetValue);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Attached only on full rebind, because mCallback2 never changes and fetches the view model
      // when clicked.
      this.mboundView3.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // Uses the visibility worked out above under the same 0xd mask.
      this.mboundView4.setVisibility(viewModelLoadingStateViewVISIBLEViewGONE);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Reads the field at click time, so clicks do nothing while the view model is null and reach a
    // newly set model without reattaching.
    PathViewModel viewModel = this.viewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.loadTrackPoints();
    }
  }
  // bit 0: loading state changed, bit 1: date text changed, bit 2: view model set, bit 3: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /**
   * onClick has no null check; it relies on executeBindings attaching this listener only after
   * setValue with a non-null PathViewModel.
   */
  public static class PathClickListener implements View.OnClickListener{
    private PathViewModel value;
    public PathClickListener setValue(PathViewModel value) {
      this.value = value;
      // Null in gives null out, so the caller's expression yields no listener for a missing view
      // model.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.showDatePicker(arg0);
    }
  }
}
