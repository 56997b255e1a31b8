/*
 * Shows one download as a row with a preview, title, optional duration, progress bar, size and
 * percent text, and an action button. setDownloadItem binds an item and redraws the whole row from
 * the item's state and the current size of its local file. A subscription made when the view is
 * attached to a window and dropped when it is detached receives progress events from the bus. It
 * keeps only events whose cache id matches the bound item and redraws just the progress figures.
 * The action button sends each click to the retry or pause listener, chosen by the item's state at
 * click time.
 */
package com.torrotix.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.michaelflisar.rxbus.RXBus;
import com.torrotix.android.R;
import com.torrotix.android.common.ImageBindingAdapter;
import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.data.event.DownloadProgressEvent;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadItemInfo extends LinearLayout {

    private ImageView ivPlayVideo;
    private ImageView ivPreview;
    private TextView tvTitle;
    private TextView tvDuration;
    private TextView tvProgressSize;
    private TextView tvProgressPercent;
    private TextView tvCaptionError;
    /**
     * Both drawables are loaded once in initialize; updateInfo swaps them onto the progress bar to
     * tell failed downloads from normal ones.
     */
    private Drawable drawableProgressError;
    private Drawable drawableProgressNormal;
    private ProgressBar progressBar;
    private ImageButton btnAction;

    /**
     * The action button calls one of these two listeners depending on the item's state; while the
     * needed one is null, a click does nothing.
     */
    @Nullable
    private OnClickListener onPauseClickListenerExternal;
    @Nullable
    private OnClickListener onRetryClickListenerExternal;

    @Nullable
    private DownloadItem downloadItem;

    /**
     * Non-null from attach onward; it is unsubscribed on detach, and the next attach replaces it.
     */
    @Nullable
    private Subscription subscription;

    public DownloadItemInfo(Context context) {
        super(context);
        initialize();
    }

    public DownloadItemInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DownloadItemInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DownloadItemInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Every constructor runs this, so the child view and drawable fields are set before updateInfo
     * or updateProgress can touch them.
     */
    private void initialize() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.view_download_item_info, this);

        drawableProgressError = ContextCompat.getDrawable(getContext(), R.drawable.progress_error);
        drawableProgressNormal = ContextCompat.getDrawable(getContext(), R.drawable.progress_normal);

        ivPlayVideo = (ImageView) findViewById(R.id.play_video_image_view);
        ivPreview = (ImageView) findViewById(R.id.preview_image_view);
        tvTitle = (TextView) findViewById(R.id.title_text_view);
        tvDuration = (TextView) findViewById(R.id.duration_text_view);
        tvProgressSize = (TextView) findViewById(R.id.progress_size_text_view);
        tvProgressPercent = (TextView) findViewById(R.id.progress_percent_text_view);
        tvCaptionError = (TextView) findViewById(R.id.error_text_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        btnAction = (ImageButton) findViewById(R.id.button_action);
        // The click is routed through performActionButtonClick, so the listener is picked from the
        // state at click time, not at bind time.
        btnAction.setOnClickListener(view -> performActionButtonClick(view));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bus carries events for every download, so onUpdateProgress filters them by cache id.
        // onBackpressureLatest keeps only the newest event when the main thread lags, and
        // observeOn moves view updates onto the main thread.
        subscription = RXBus.get()
                .observeEvent(DownloadProgressEvent.class)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> onUpdateProgress(event),
                        throwable -> {
                            // Do nothing
                        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing before super stops events from reaching this row once it leaves the
        // window.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @Nullable
    public DownloadItem getDownloadItem() {
        return downloadItem;
    }

    /**
     * The row is redrawn at once; passing null leaves the old content on screen, because
     * updateInfo skips a null item.
     */
    public void setDownloadItem(@Nullable DownloadItem downloadItem) {
        this.downloadItem = downloadItem;
        updateInfo();
    }

    public void setOnPauseClickListener(@Nullable OnClickListener listener) {
        onPauseClickListenerExternal = listener;
    }

    public void setOnRetryClickListener(@Nullable OnClickListener listener) {
        onRetryClickListenerExternal = listener;
    }

    private void updateInfo() {
        if (downloadItem != null) {
            ImageBindingAdapter.loadImage(ivPreview, downloadItem.getPreviewUri());
            tvTitle.setText(downloadItem.getTitle());

            String duration = downloadItem.getDuration();
            // An empty or null duration hides the field so it takes no space in the row.
            if (TextUtils.isEmpty(duration)) {
                tvDuration.setVisibility(GONE);
            } else {
                tvDuration.setText(downloadItem.getDuration());
                tvDuration.setVisibility(VISIBLE);
            }

            // States 0 and 1 show a normal bar, with a redo icon for 0 and a stop icon for 1.
            // State 2 shows the error drawable and caption with a redo icon. State 3 hides the
            // bar, texts and button and shows the play icon. Any other state leaves visibilities
            // unchanged.
            switch (downloadItem.getState()) {
                case 0:
                    ivPlayVideo.setVisibility(GONE);
                    btnAction.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgressDrawable(drawableProgressNormal);
                    btnAction.setImageResource(R.drawable.ic_loading_redo);
                    tvCaptionError.setVisibility(GONE);
                    tvProgressSize.setVisibility(VISIBLE);
                    tvProgressPercent.setVisibility(VISIBLE);
                    break;
                case 1:
                    ivPlayVideo.setVisibility(GONE);
                    btnAction.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgressDrawable(drawableProgressNormal);
                    btnAction.setImageResource(R.drawable.ic_loading_stop);
                    tvCaptionError.setVisibility(GONE);
                    tvProgressSize.setVisibility(VISIBLE);
                    tvProgressPercent.setVisibility(VISIBLE);
                    break;
                case 2:
                    ivPlayVideo.setVisibility(GONE);
                    btnAction.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgressDrawable(drawableProgressError);
                    btnAction.setImageResource(R.drawable.ic_loading_redo);
                    tvCaptionError.setVisibility(VISIBLE);
                    tvProgressSize.setVisibility(VISIBLE);
                    tvProgressPercent.setVisibility(VISIBLE);
                    break;
                case 3:
                    ivPlayVideo.setVisibility(VISIBLE);
                    btnAction.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    tvCaptionError.setVisibility(GONE);
                    tvProgressSize.setVisibility(GONE);
                    tvProgressPercent.setVisibility(GONE);
                    break;
                default:
                    break;
            }

            // File.length returns 0 when the file does not exist yet, so a download with no data
            // on disk starts at 0 percent.
            File file = new File(downloadItem.getLocalPath());

            updateProgress(
                    downloadItem.getRemoteFile().getLength(),
                    file.length()
            );
        }
    }

    final void onUpdateProgress(@NonNull DownloadProgressEvent event) {
        // Only the row bound to the event's cache id updates; all other rows drop the event.
        if (downloadItem != null && event.cacheId == downloadItem.getCacheId()) {
            updateProgress(
                    event.fileSize,
                    event.getFileSizeDownloaded()
            );
        }
    }

    /**
     * Converts both byte counts to whole megabytes by truncation before formatting. For example,
     * 5,242,880 remote and 3,670,016 local bytes give 5 and 3 MB, and 3 * 100 / 5 = 60 percent.
     */
    private void updateProgress(long remoteLength, long localLength) {
        int fileLengthMb = (int) ((remoteLength / 1024) / 1024);
        int fileDownloadedSizeMb = (int) ((localLength / 1024) / 1024);

        // A file under 1 MB truncates to 0, so the total is raised to 1 to avoid dividing by zero.
        // The downloaded value is capped at the total so the percent stays at or below 100.
        fileLengthMb = Math.max(1, fileLengthMb);
        fileDownloadedSizeMb = Math.min(fileLengthMb, fileDownloadedSizeMb);

        Resources res = getResources();
        String formattedProgress = res.getString(R.string.download_progress_size, fileDownloadedSizeMb, fileLengthMb);
        tvProgressSize.setText(formattedProgress);

        int percent = fileDownloadedSizeMb * 100 / fileLengthMb;
        tvProgressPercent.setText(res.getString(R.string.download_progress_percent, percent));

        progressBar.setProgress(percent);
    }

    /**
     * States 0 and 2 trigger the retry listener and state 1 the pause listener. Any other state,
     * or no bound item, ignores the click.
     */
    final void performActionButtonClick(View view) {
        if (downloadItem != null) {
            int state = downloadItem.getState();
            switch (state) {
                case 0:
                case 2:
                    if (onRetryClickListenerExternal != null) {
                        onRetryClickListenerExternal.onClick(view);
                    }
                    break;
                case 1:
                    if (onPauseClickListenerExternal != null) {
                        onPauseClickListenerExternal.onClick(view);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
