package com.torrotix.android.data.event;

/**
 * Event for sending downloading process
 */

public class DownloadingProcessEvent {
}
