/*
 * Queues one download with the system DownloadManager; the file name serves as both notification
 * title and saved name.
 */
package util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a file URL to the system download manager, which saves it under Downloads and shows
 * its progress in the notification bar.
 */
public class FileDownloader {

    private final Context context;
    private final String url;

    public FileDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void start() {
        String fileName = FileUrls.getFileName(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        // The notification shows progress and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download id is not kept, so nothing here tracks completion.
        manager.enqueue(request);
    }
}
