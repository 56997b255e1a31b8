/*
 * Shows a list of downloads in a RecyclerView, with one header row at position 0 and one row per
 * download item below it. The header shows the pending download request when one is set, and the
 * help hint when none is. swapList and setDownloadRequest replace the adapter's state and trigger
 * a full rebind. Clicks inside rows go through the private perform methods to an optional
 * listener.
 */
package com.torrotix.android.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrotix.android.R;
import com.torrotix.android.common.CenteredImageSpan;
import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.databinding.ItemDownloadBinding;
import com.torrotix.android.databinding.ItemDownloadRequestBinding;

import java.util.Collections;
import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates a normal download
     * row for any code other than REQUEST or HINT.
     */
    private static final int ITEM_TYPE_NORMAL = 0;
    private static final int ITEM_TYPE_REQUEST = 1;
    private static final int ITEM_TYPE_HINT = 2;

    /**
     * When null, the header row becomes the help hint instead of the request row.
     */
    @Nullable
    private DownloadItem downloadRequest;

    /**
     * Starts as an empty list, so before the first swapList the adapter holds only the header and
     * getItemCount is 1.
     */
    @NonNull
    private List<DownloadItem> downloadItemList = Collections.emptyList();

    /**
     * While null, every perform method does nothing, so clicks are ignored.
     */
    @Nullable
    private DownloadItemClickListener downloadItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_REQUEST) {
            View view = layoutInflater.inflate(R.layout.item_download_request, parent, false);
            holder = new DownloadRequestViewHolder(view);

        } else if (viewType == ITEM_TYPE_HINT) {
            View view = layoutInflater.inflate(R.layout.item_help, parent, false);
            holder = new HelpItemViewHolder(view);

        } else {
            View view = layoutInflater.inflate(R.layout.item_download, parent, false);
            holder = new DownloadItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than on the view type; HelpItemViewHolder matches
        // neither branch because its layout has nothing to bind.
        if (holder instanceof DownloadRequestViewHolder) {
            // The request holder is only created when a request is set, but this check keeps a
            // null request from ever reaching the binding or getDownloadButtonText.
            if (downloadRequest != null) {
                DownloadRequestViewHolder viewHolder = (DownloadRequestViewHolder) holder;
                viewHolder.binding.setDownloadItem(downloadRequest);

                Spannable buttonText = getDownloadButtonText(viewHolder.binding.getRoot().getContext(), downloadRequest);
                viewHolder.binding.buttonDownload.setText(buttonText);

                viewHolder.binding.executePendingBindings();
            }
        }
        else if (holder instanceof DownloadItemViewHolder) {
            DownloadItem downloadItem = getDownloadItem(position);

            DownloadItemViewHolder viewHolder = (DownloadItemViewHolder) holder;
            // Holders are recycled across positions, so the swipe layout is reset before the new
            // item is bound.
            viewHolder.binding.swipeLayout.reset();
            viewHolder.binding.downloadInfo.setDownloadItem(downloadItem);
            // Applies the bindings now rather than on the next frame, so the row shows the new
            // item before it is laid out.
            viewHolder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first position is a header: the pending download request, or the help hint when there is none
        int itemType = downloadRequest != null ? ITEM_TYPE_REQUEST : ITEM_TYPE_HINT;

        // Every position except 0 is a normal download row, whatever the header type.
        if (position != 0) {
            itemType = ITEM_TYPE_NORMAL;
        }

        return itemType;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, which is always present even when the list is empty.
        return downloadItemList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The header always gets id 0, and item rows use the item's cache id; for example,
        // position 3 reports the cache id of list index 2.
        long itemId = 0;

        if (position != 0) {
            DownloadItem downloadItem = getDownloadItem(position);
            itemId = downloadItem.getCacheId();
        }

        return itemId;
    }

    public void swapList(@NonNull List<DownloadItem> downloadItemList) {
        // Keeps the caller's list reference as it is, and notifyDataSetChanged rebinds every row,
        // including the header.
        this.downloadItemList =  downloadItemList;
        notifyDataSetChanged();
    }

    public void setDownloadRequest(@Nullable DownloadItem downloadRequest) {
        this.downloadRequest = downloadRequest;
        notifyDataSetChanged();
    }

    public void setDownloadItemClickListener(@Nullable DownloadItemClickListener downloadItemClickListener) {
        this.downloadItemClickListener = downloadItemClickListener;
    }

    // Adapter positions are shifted by one because of the header item
    @Deprecated
    @NonNull
    private DownloadItem getDownloadItem(int position) {
        return downloadItemList.get(position - 1);
    }

    @NonNull
    private Spannable getDownloadButtonText(@NonNull Context context, @NonNull DownloadItem downloadItem) {
        String downloadCaption = context.getString(R.string.action_download);
        // Converts bytes to whole megabytes by integer division, which truncates; for example,
        // 5,767,168 bytes is 5.5 MB and is shown as 5.
        int sizeMb = (int) (downloadItem.getRemoteFile().getLength() / 1024 / 1024);

        // The three leading spaces hold indexes 0 to 2, so the caption always starts at index 3
        // and the arrow icon can take index 0.
        Spannable text = new SpannableString(String.format("   %s %s MB", downloadCaption, sizeMb));

        // Bolds only the caption; for example, a caption of "Download" is bolded over indexes 3 to
        // 11, and the size text stays normal.
        text.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + downloadCaption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_white);
        // An ImageSpan draws its drawable within the drawable's bounds, so the drawable is sized
        // to its intrinsic dimensions here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        // The icon replaces the first space when the text is drawn.
        text.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Drops the click when there is no listener or no bound item, so listener methods only ever
     * receive non-null items.
     */
    private void performItemClick(DownloadItem downloadItem) {
        if (downloadItemClickListener != null && downloadItem != null) {
            downloadItemClickListener.onItemClick(downloadItem);
        }
    }

    private void performItemDelete(DownloadItem downloadItem) {
        if (downloadItemClickListener != null && downloadItem != null) {
            downloadItemClickListener.onItemDelete(downloadItem);
        }
    }

    private void performItemPause(DownloadItem downloadItem) {
        if (downloadItemClickListener != null && downloadItem != null) {
            downloadItemClickListener.onItemPause(downloadItem);
        }
    }

    private void performItemRetry(DownloadItem downloadItem) {
        if (downloadItemClickListener != null && downloadItem != null) {
            downloadItemClickListener.onItemRetry(downloadItem);
        }
    }

    class DownloadRequestViewHolder extends RecyclerView.ViewHolder {
        private ItemDownloadRequestBinding binding;

        DownloadRequestViewHolder(View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);

            // The download button on the request row calls the retry callback, with the item read
            // from the binding at the moment of the click.
            binding.buttonDownload.setOnClickListener(view -> performItemRetry(binding.getDownloadItem()));
        }
    }

    private class HelpItemViewHolder extends RecyclerView.ViewHolder {
        HelpItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        private ItemDownloadBinding binding;

        DownloadItemViewHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);

            // These handlers fetch the item when the click happens rather than capturing it, so
            // they follow whatever onBindViewHolder last bound to this recycled holder.
            binding.downloadInfo.setOnClickListener(view -> performItemClick(getDownloadItem()));
            binding.buttonDelete.setOnClickListener(view -> performItemDelete(getDownloadItem()));

            binding.downloadInfo.setOnPauseClickListener(view -> performItemPause(getDownloadItem()));
            binding.downloadInfo.setOnRetryClickListener(view -> performItemRetry(getDownloadItem()));
        }

        /**
         * Returns the item that onBindViewHolder last set on downloadInfo.
         */
        private DownloadItem getDownloadItem() {
            return binding.downloadInfo.getDownloadItem();
        }
    }

    /**
     * Implemented by the screen that hosts the list; each callback receives the item of the row
     * that was clicked.
     */
    public interface DownloadItemClickListener {
        void onItemClick(@NonNull DownloadItem downloadItem);

        void onItemDelete(@NonNull DownloadItem downloadItem);

        void onItemPause(@NonNull DownloadItem downloadItem);

        void onItemRetry(@NonNull DownloadItem downloadItem);
    }
}
