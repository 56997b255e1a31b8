/*
 * Binds a DownloadItem to the item_download_request layout: a root LinearLayout, an ImageView
 * showing the item's preview URI through ImageBindingAdapter.loadImage, and a download button
 * exposed as a public field. Pending work is tracked in mDirtyFlags, where 0x1 means the item
 * changed and 0x2 means everything was invalidated. executeBindings reads and clears the flags
 * under a lock, then reloads the image if either bit was set. Instances come from bind, which
 * checks the root's tag, or from the inflate helpers that call it.
 */
package com.torrotix.android.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrotix.android.R;
import com.torrotix.android.data.DownloadItem;

public class ItemDownloadRequestBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the button at index 2 of the bindings array; the constructor reads the other two
     * views from indexes 0 and 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button_download, 2);
    }
    // views
    public final android.widget.Button buttonDownload;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    // variables
    private DownloadItem mDownloadItem;
    // dirty flag
    private long mDirtyFlags = -1L;
    // getters
    public DownloadItem getDownloadItem() {
        return mDownloadItem;
    }
    // setters
    public void setDownloadItem(DownloadItem downloadItem) {
        mDownloadItem = downloadItem;
        // Uses the same lock as executeBindings, so a change made between its read and its clear
        // of the flags is not lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the same id that setVariable maps to the download item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    public ItemDownloadRequestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 3 is the number of views mapped: the root, the image and the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.buttonDownload = (android.widget.Button) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings calls loadImage even when no item
        // has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so a pending 0x1 is dropped. This changes nothing, because
                // executeBindings tests the 0x3 mask, which covers both bits.
                mDirtyFlags = 0x2L;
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
        // Returns false for any id other than 1, telling the caller that this binding has no such
        // variable.
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                setDownloadItem((DownloadItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and zeroes them under the lock, then does the view work outside it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String downloadItemPreviewUriDownloadIt = null;
        com.torrotix.android.data.DownloadItem downloadItem = mDownloadItem;

        // Mask 0x3 covers both bits. After setDownloadItem the flags are 0x1, and 0x1 & 0x3 = 1,
        // so the image reloads; after invalidateAll the flags are 0x2 and it reloads too. With a
        // null item, loadImage gets a null URI.
        if ((dirtyFlags & 0x3L) != 0) {



                if (downloadItem != null) {
                    // read downloadItem.previewUri
                    downloadItemPreviewUriDownloadIt = downloadItem.getPreviewUri();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.torrotix.android.common.ImageBindingAdapter.loadImage(this.mboundView1, downloadItemPreviewUriDownloadIt);
        }
    }

    /**
     * Obtains a binding for a View inflated from the item_download_request layout.
     *
     * @param view             The View for which the binding is needed.
     * @param bindingComponent Binding component to use for this binding.
     * @return A ItemDownloadRequestBinding instance.
     */
    public static ItemDownloadRequestBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_download_request_0".equals(view.getTag())) {
            // Thrown when the view's tag differs from the tag this layout's root carries, as with
            // a view inflated from another layout.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDownloadRequestBinding(bindingComponent, view);
    }

    /** Bind this View using default Binding Component. */
    public static ItemDownloadRequestBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)} */
    public static ItemDownloadRequestBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root keeps no layout params from a container.
        return bind(inflater.inflate(R.layout.item_download_request, null, false), bindingComponent);
    }

    /** Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)} */
    public static ItemDownloadRequestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)} */
    public static ItemDownloadRequestBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for the layout id; the cast holds because that
        // layout maps to this class.
        return (ItemDownloadRequestBinding)
                DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_download_request, root, attachToRoot, bindingComponent);
    }

    /** Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)} */
    public static ItemDownloadRequestBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
