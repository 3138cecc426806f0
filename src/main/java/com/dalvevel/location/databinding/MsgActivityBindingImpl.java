/*
 * Concrete binding for the message screen, driven by one LiveData list from MsgViewModel. Bits in
 * mDirtyFlags record what changed: the list 0x1, the view model 0x2, a full refresh 0x4.
 * executeBindings takes those bits under a lock, re-registers the observer, reads the current list
 * and works out the empty-state visibility before applying both.
 */
package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnera.finder.R;

/**
 * Hands the messages LiveData value to MsgActivity.updateAdapter for messageList. The image in slot
 * 2 is shown only when the list is empty.
 */
public class MsgActivityBindingImpl extends MsgActivityBinding {

    /**
     * There are no included layouts. The three id-bearing views get slots 3–5 of the 6-slot
     * bindings array, and slots 0–2 are found by their layout tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topView, 3);
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(com.github.fendarel.R.id.tvTitle, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;

    public MsgActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MsgActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one LiveData observer slot (0), matching onFieldChange. messageList is slot 1
        // and the image is slot 2.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ListView) bindings[1]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.messageList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        // invalidateAll runs last, replacing the all-ones initial flags with 0x4 and scheduling
        // the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed.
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
        // Only variable id 6 is accepted, and any other id returns false.
        if (6 == variableId) {
            setViewModel((com.dalvevel.location.ui.msg.MsgViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dalvevel.location.ui.msg.MsgViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read getMessages() and re-register slot 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the messages LiveData registered in executeBindings. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessages((androidx.lifecycle.MutableLiveData<java.util.List<com.dalvevel.location.data.entity.Msg>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessages(androidx.lifecycle.MutableLiveData<java.util.List<com.dalvevel.location.data.entity.Msg>> ViewModelMessages, int fieldId) {
        // LiveData updates arrive with fieldId 0. That case sets bit 0x1 and returns true to
        // request a rebind.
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
        // Takes and clears the flags together, so a change during this pass schedules another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.dalvevel.location.data.entity.Msg> viewModelMessagesGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.dalvevel.location.data.entity.Msg>> viewModelMessages = null;
        int viewModelMessagesGetValueJavaUtilListInt0Mboolean = 0;
        boolean viewModelMessagesGetValueJavaUtilListIsEmpty = false;
        com.dalvevel.location.ui.msg.MsgViewModel viewModel = this.viewModel;

        // Mask 0x7 covers every source bit, so any change re-reads the whole chain from the view
        // model down.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMessages()
                        viewModelMessages = viewModel.getMessages();
                    }
                // Moves the slot-0 observer to the current LiveData, or drops it when null. The
                // list is only observed once a lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, viewModelMessages);


                if (viewModelMessages != null) {
                    // read viewModel.getMessages().getValue()
                    viewModelMessagesGetValue = viewModelMessages.getValue();
                }

                // A null list leaves isEmpty false. So a null list gives GONE, an empty list gives
                // VISIBLE, and a list holding one Msg gives GONE.
                if (viewModelMessagesGetValue != null) {
                    // read viewModel.getMessages().getValue().isEmpty()
                    viewModelMessagesGetValueJavaUtilListIsEmpty = viewModelMessagesGetValue.isEmpty();
                }

                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelMessagesGetValueJavaUtilListIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                viewModelMessagesGetValueJavaUtilListInt0Mboolean = ((viewModelMessagesGetValueJavaUtilListIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // updateAdapter may receive null when there is no view model, no LiveData or no value
            // yet.
            com.dalvevel.location.ui.msg.MsgActivity.updateAdapter(this.messageList, viewModelMessagesGetValue);
            this.mboundView2.setVisibility(viewModelMessagesGetValueJavaUtilListInt0Mboolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getMessages()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.getMessages().getValue().isEmpty()? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.getMessages().getValue().isEmpty()? View.VISIBLE : View.GONE
    flag mapping end*/
}
