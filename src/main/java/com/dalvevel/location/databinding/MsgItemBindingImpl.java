/*
 * Binds one message list item. A text view in slot 1 shows the content string, while the root, an
 * image view and two text views are found by the MsgItemBinding base from slots 0 and 2 to 4.
 * setContent and invalidateAll record bits in mDirtyFlags under this object's monitor and request
 * a rebind. executeBindings then takes and clears those bits and pushes content into slot 1 when a
 * matching bit is set.
 */
package com.dalvevel.location.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galnera.finder.R;
import com.dalvevel.location.data.entity.Msg;

public class MsgItemBindingImpl extends MsgItemBinding {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Puts the ids of the image view and the two text views at slots 2, 3 and 4 of the array
        // that mapBindings fills; slots 0 and 1 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 2);
        sViewsWithIds.put(R.id.tvAgree, 3);
        sViewsWithIds.put(R.id.tvRefuse, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatTextView mboundView1;

    public MsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, 1 the content text view, and 2 to 4 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing here is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings writes content even if no setter
        // has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x4 alone already makes executeBindings refresh the
                // one bound view, so older bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; there are no nested bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 goes to setMessage and id 5 to setContent; any other id returns false so the caller
        // knows this layout has no such variable.
        if (3 == variableId) {
            // The cast throws ClassCastException if a known id arrives with an object of another
            // type.
            setMessage((Msg) variable);
        }
        else if (5 == variableId) {
            setContent((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable Msg Message) {
        // No dirty bit is set and no rebind is requested here. executeBindings reads only
        // content.
        this.message = Message;
    }
    @Override
    public void setContent(@Nullable String Content) {
        this.content = Content;
        // Sets bit 1 (0x2) under the same lock executeBindings uses to take the bits, then
        // notifies listeners of property 5 and schedules a rebind.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits in one locked step, so a setter that runs while binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String contentMboundView1 = content;

        // 0x6 covers bit 1 and bit 2. For example, after setContent the flags are 0x2, and 0x2 &
        // 0x6 = 0x2, so the text is set; a null content is passed on to setText as is.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, contentMboundView1);
        }
    }
    // bit 1: content changed, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
