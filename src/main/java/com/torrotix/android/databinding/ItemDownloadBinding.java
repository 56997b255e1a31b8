/*
 * Gives typed access to the three views of one download row inflated through data binding. A
 * rebind sets nothing and only clears the dirty flag.
 */
package com.torrotix.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.torrotix.android.R;

/**
 * Binds the item_download layout: the swipe container at its root, the item info on top and the
 * delete button behind it. It has no variables; the adapter sets the item on the info view.
 */
public class ItemDownloadBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots: mapBindings stores the view with R.id.button_delete in slot
     * 1 and the one with R.id.download_info in slot 2, while slot 0 holds the tagged root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button_delete, 1);
        sViewsWithIds.put(R.id.download_info, 2);
    }
    // views
    public final android.widget.Button buttonDelete;
    public final com.torrotix.android.ui.view.DownloadItemInfo downloadInfo;
    public final ru.rambler.libs.swipe_layout.SwipeLayout swipeLayout;
    // variables
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemDownloadBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, for the indexes 0 to 2 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.buttonDelete = (android.widget.Button) bindings[1];
        this.downloadInfo = (com.torrotix.android.ui.view.DownloadItemInfo) bindings[2];
        this.swipeLayout = (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[0];
        // Drops the "layout/item_download_0" tag that bind() checks, leaving the root's tag free
        // for other uses.
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single pending-rebind flag; executeBindings() resets it to 0 and
                // binds nothing else.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ItemDownloadBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_download_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDownloadBinding(bindingComponent, view);
    }
}
