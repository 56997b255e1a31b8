/*
 * Runs file downloads in an Android service that is driven by intents, each carrying a
 * DownloadItem and one of three actions: download, pause or cancel. A download is an Rx chain that
 * marks the item downloading and saves it. It then requests the remote file from the current local
 * length onward, appends the body to the local file and saves the item as downloaded. Progress and
 * list changes go out as RXBus events. Download chains sit in subscriptionsMap under the item
 * GUID, and one-off save, delete and repair chains sit there under "fix_sub_" keys. fixState runs
 * on creation and whenever a download chain is unsubscribed.
 */
package com.torrotix.android.data.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.michaelflisar.rxbus.RXBus;
import com.torrotix.android.App;
import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.data.RemoteFile;
import com.torrotix.android.data.event.DownloadProgressEvent;
import com.torrotix.android.data.event.DownloadingProcessEvent;
import com.torrotix.android.data.remote.RemoteService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadService extends Service {
    /**
     * All action and extra names below are built from this prefix, so callers must use these
     * constants for processCommand to match them.
     */
    private static final String PREFIX = "net.savefrom.android.data.download.DownloadService";

    public static final String ACTION_DOWNLOAD = PREFIX + ":download";
    public static final String ACTION_PAUSE = PREFIX + ":pause";
    public static final String ACTION_CANCEL = PREFIX + ":cancel";

    public static final String EXTRA_ITEM = PREFIX + ".item";

    /**
     * Two kinds of key share this map: item GUIDs for download chains, and "fix_sub_" plus the
     * current time in milliseconds for short jobs.
     */
    private HashMap<String, Subscription> subscriptionsMap;

    @Inject
    RemoteService remoteService;

    @Inject
    DataManager dataManager;

    @Inject
    AnalyticsManager analyticsManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection has to happen before fixState, which uses dataManager and analyticsManager.
        App.getAppComponent().inject(this);

        subscriptionsMap = new HashMap<>();

        // The map is empty here, so every stored item still in state 1 counts as orphaned and is
        // marked failed.
        fixState();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            processCommand(intent);
        }

        // A null intent is skipped, but the default start mode is still returned.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through start intents.
        return null;
    }



    @Override
    public void onDestroy() {
        // This also stops the pending save and fixState subscriptions stored under "fix_sub_"
        // keys. A copy is walked, as stopping a download runs fixState, which adds to the map.
        for(Subscription s: new ArrayList<>(subscriptionsMap.values())) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }

        super.onDestroy();
    }

    private void processCommand(@NonNull Intent intent) {
        String action = intent.getAction();
        DownloadItem item = (DownloadItem) intent.getSerializableExtra(EXTRA_ITEM);
        // Intents missing either the action or the serialized item are dropped, and an unknown
        // action falls through the switch and does nothing.
        if (action == null || item == null) {
            return;
        }

        switch (action) {
            case ACTION_DOWNLOAD:
                onDownloadCommand(item);
                break;
            case ACTION_CANCEL:
                onCancelCommand(item);
                break;
            case ACTION_PAUSE:
                onPauseCommand(item);
                break;
        }
    }

    private void onDownloadCommand(@NonNull DownloadItem item) {
        String key = item.getGuid();
        // A repeated download command is ignored while the item's chain is live; a chain that has
        // ended under the same GUID is replaced by the new one.
        if (subscriptionsMap.containsKey(key)) {
            Subscription sub = subscriptionsMap.get(key);
            if (!sub.isUnsubscribed()) {
                return;
            }
        }

        Subscription subscription = Single.just(item)
                .map(i -> {
                    // 1: downloading
                    i.setState(1);
                    // destinationFile keeps an existing local path, which lets a resumed download
                    // append to the same file.
                    i.setLocalPath(destinationFile(item));
                    return i;
                })
                .flatMap(i -> dataManager.save(i))
                .flatMap(i -> {
                    RXBus.get().sendEvent(new DownloadingProcessEvent());

                    RemoteFile remoteFile = i.getRemoteFile();
                    File localFile = new File(i.getLocalPath());
                    // Resumes from the bytes already on disk. For example, a 3,145,728-byte
                    // partial file gives "bytes=3145728-", and a missing file has length 0 and so
                    // requests the whole file.
                    String range = String.format("bytes=%s-", localFile.length());
                    // One event object carrying the cache id and total remote length is reused for
                    // every progress update of this download.
                    DownloadProgressEvent event = new DownloadProgressEvent(i.getCacheId(),
                            remoteFile.getLength());

                    return remoteService.downloadFile(remoteFile.getRemoteUri(), range)
                            .map(responseBody -> processDownloadFile(responseBody, localFile, event))
                            .zipWith(Single.just(i), (res, item1) -> {
                                // 3: downloaded
                                item1.setState(3);

                                analyticsManager.trackDownloadFinished();

                                return item1;
                            });
                })
                .flatMap(i -> dataManager.save(i))
                .doOnSuccess(i -> {
                    RXBus.get().sendEvent(new DownloadingProcessEvent());
                })
                .doOnUnsubscribe(() -> {
                    // Every end of the chain triggers a fixState pass over stored items: success,
                    // error, or unsubscribe by pause or cancel.
                    fixState();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                        },
                        throwable -> {
                            // Errors are only logged here; an item left in state 1 is handled by
                            // the fixState pass.
                            throwable.printStackTrace();
                        }
                );
        // Stored under the GUID so that pause and cancel can find and stop this chain.
        subscriptionsMap.put(key, subscription);
    }

    private void onCancelCommand(@NonNull DownloadItem item) {
        // The running download is stopped first, so no more bytes get appended before the record
        // and file are removed.
        removeSubscription(item.getGuid());

        Subscription subscription = dataManager.delete(item)
                .subscribe(this::sendDownloadingProcessEvent,
                        t -> sendDownloadingProcessEvent());

        subscriptionsMap.put(
                String.format("fix_sub_%s", System.currentTimeMillis()),
                subscription);

        String localFile = item.getLocalPath();
        // An item that never started has no local path, so there is no file to delete.
        if (localFile == null) {
            return;
        }

        deleteLocalFile(localFile);
    }

    private void onPauseCommand(@NonNull DownloadItem item) {
        // The paused state is requested before the download chain is stopped, and the partial file
        // is kept so a later download resumes from its length.
        Subscription subscription = Single.just(item)
                .map(i -> {
                    // 0: paused
                    i.setState(0);
                    return i;
                })
                .flatMap(i -> dataManager.save(i))
                .toCompletable()
                .subscribe(this::sendDownloadingProcessEvent,
                        t -> sendDownloadingProcessEvent());

        subscriptionsMap.put(
                String.format("fix_sub_%s", System.currentTimeMillis()),
                subscription);

        removeSubscription(item.getGuid());
    }

    /**
     * Used as both the success and the error callback, so listeners refresh whatever the outcome.
     */
    final void sendDownloadingProcessEvent() {
        RXBus.get().sendEvent(new DownloadingProcessEvent());
    }

    /**
     * Stops and forgets the chain for one key; unknown keys are ignored.
     */
    private void  removeSubscription(@NonNull String key) {
        if (subscriptionsMap.containsKey(key)) {
            Subscription sub = subscriptionsMap.get(key);
            if (!sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
            subscriptionsMap.remove(key);
        }
    }

    // Marks items left in the downloading state without a live subscription as failed
    final void fixState() {
        // Reads every stored item and saves each qualifying one with state 2. A single event goes
        // out after all saves complete, and errors are only logged.
        Subscription subscription = dataManager.list()
                .toObservable()
                .flatMap(Observable::from)
                .filter(i -> i.getState() == 1)
                .filter(i -> {
                    String key = i.getGuid();

                    boolean contains = subscriptionsMap.containsKey(key);
                    // A GUID with no entry, or whose entry's chain has ended, counts as having no
                    // live download.
                    boolean isUnsubscribed = contains && subscriptionsMap.get(key).isUnsubscribed();
                    return isUnsubscribed || !contains;
                })
                .map(i -> {
                    // 2: failed
                    i.setState(2);
                    // Passes null, so no error detail is reported.
                    analyticsManager.trackDownloadFailed(null);
                    return i;
                })
                .flatMap(i -> dataManager.save(i).toObservable())
                .toCompletable()
                .subscribe(() -> {
                            RXBus.get().sendEvent(new DownloadingProcessEvent());
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });

        subscriptionsMap.put(String.format("fix_sub_%s", System.currentTimeMillis()), subscription);
    }

    public static String destinationFile(@NonNull DownloadItem item) {
        String localFile = item.getLocalPath();
        if (localFile == null) {
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // String.valueOf turns a null title into "null", and path separators become
            // underscores so the title stays a single file name. For example, "a/b" gives
            // "a_b.mp4" in the public Downloads directory.
            String filename = String.valueOf(item.getTitle())
                    .replace(File.separatorChar, '_') + ".mp4";
            localFile = new File(path.getAbsoluteFile(), filename).getPath();
        }

        return localFile;
    }

    @WorkerThread
    public long processDownloadFile(@NonNull ResponseBody body,
                                           @NonNull File destinationFile,
                                           @NonNull DownloadProgressEvent event) {

        InputStream input = null;
        OutputStream output = null;
        // The count starts at the existing file length, so progress totals include bytes from
        // earlier runs and match the requested range.
        long saved = destinationFile.length();
        int lastMbSaved = 0;

        try {
            byte[] buffer = new byte[4 * 1024]; // or other buffer size
            input = body.byteStream();
            // Opened in append mode so new bytes follow the partial data that the range header
            // skipped.
            output = new FileOutputStream(destinationFile, true);

            for (; ; ) {
                int read = input.read(buffer);

                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);

                saved += read;

                // Whole mebibytes saved; an event goes out only when a new boundary is crossed,
                // e.g. passing 2,097,152 bytes raises mb from 1 to 2. On a resumed file over 1
                // MiB, the first read already exceeds lastMbSaved of 0, so an event is sent at
                // once.
                int mb = (int) (saved / 1024 / 1024);
                if (mb > lastMbSaved) {
                    lastMbSaved = mb;
                    event.setFileSizeDownloaded(saved);
                    RXBus.get().sendEvent(event);
                }

            }

            output.flush();

            return saved;
        } catch (IOException e) {
            // Wrapped unchecked so the Rx map can throw it, and it reaches the download chain's
            // error handler.
            throw new RuntimeException(e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private boolean deleteLocalFile(@NonNull String pathToFile) {
        // Returns false both when File.delete reports failure and when it throws.
        boolean deleted = true;

        try {
            deleted = new File(pathToFile).delete();
        } catch (Exception e) {
            e.printStackTrace();

            deleted = false;
        }

        return deleted;
    }
}
