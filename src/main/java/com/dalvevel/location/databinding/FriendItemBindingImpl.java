package com.dalvevel.location.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one friend entry: item chooses the avatar drawable, and text fills nameView.
 */
public class FriendItemBindingImpl extends FriendItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view in this layout has a binding expression, so all 3 slots come from tagged
        // views and none are looked up by id.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView avatarView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView nameView;
    // 0x1 item, 0x2 text, 0x4 rebind everything
    private long mDirtyFlags = -1L;
    public FriendItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FriendItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange never has a registration to react to and always
        // returns false.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.avatarView.setTag(null);
        this.nameView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both 0x5 (avatar) and 0x6 (name), so both views are rebound.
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
        // 1 is the id of the item variable, 4 the id of the text variable
        if (1 == variableId) {
            setItem((com.dalvevel.location.data.entity.ObserverObserved) variable);
        }
        else if (4 == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.dalvevel.location.data.entity.ObserverObserved Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable avatarViewAndroidDrawableAvatarCheckedAvatarViewAndroidDrawableAvatar = null;
        boolean itemChecked = false;
        java.lang.String text = mText;
        com.dalvevel.location.data.entity.ObserverObserved item = mItem;
        android.graphics.drawable.Drawable avatarViewAndroidDrawablePlaceholderAvatarAvatarViewAndroidDrawableAvatar = null;
        boolean itemObservedIdNull = false;

        // The avatar depends only on item (0x1) or a full rebind (0x4). A text-only change (0x2)
        // skips it.
        if ((dirtyFlags & 0x5L) != 0) {
            // an entry without an observed id shows the placeholder avatar
            itemObservedIdNull = (item != null ? item.getObservedId() : null) == null;
            if((dirtyFlags & 0x5L) != 0) {
                if(itemObservedIdNull) {
                    // 0x8 and 0x10 exist only in this local copy. They mark which branch applies,
                    // so the checked drawable is loaded only when an observed id is present.
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if (item != null) {
                // This is reached only when observedId is non-null, so item is non-null here.
                itemChecked = item.isChecked();
            }
            if ((dirtyFlags & 0x8L) != 0) {
                dirtyFlags |= itemChecked ? 0x40L : 0x20L;
            }
            avatarViewAndroidDrawableAvatarCheckedAvatarViewAndroidDrawableAvatar = androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarView.getContext(), itemChecked ? com.galnera.finder.R.drawable.avatar_checked : com.galnera.finder.R.drawable.avatar);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // No observedId gives placeholder_avatar. Otherwise the result is avatar_checked when
            // isChecked() is true and avatar when it is false.
            avatarViewAndroidDrawablePlaceholderAvatarAvatarViewAndroidDrawableAvatar = itemObservedIdNull ? androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarView.getContext(), com.galnera.finder.R.drawable.placeholder_avatar) : avatarViewAndroidDrawableAvatarCheckedAvatarViewAndroidDrawableAvatar;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarView, avatarViewAndroidDrawablePlaceholderAvatarAvatarViewAndroidDrawableAvatar);
        }
        // 0x6 is text or full rebind. An item-only change leaves nameView untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, text);
        }
    }
}
