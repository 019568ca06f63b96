package com.dorlavo.momark.util.download;

import com.dorlavo.momark.util.Logger;

/**
 * One file to download with a DownloadThread: its url, its size, how much of it is on disk (a new
 * thread resumes from there) and whether it failed. The thread reports start, progress and finish
 * here; they are logged, and a subclass overrides them to follow the download.
 */
public class DownloadTask {
    private String url;
    private int fileSize;
    /**
     * Bytes already on disk; a new DownloadThread resumes from this offset. Being int, sizes stop
     * at 2,147,483,647 bytes.
     */
    private int downloadedSize;
    private boolean failed;

    public DownloadTask(String url) {
        this.url = url;
    }

    String getUrl() {
        return url;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Package-private, so only the download package updates the sizes and the failed flag.
     */
    void setFileSize(int size) {
        fileSize = size;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    void setDownloadedSize(int size) {
        downloadedSize = size;
    }

    public boolean isFailed() {
        return failed;
    }

    void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Overrides that still want the log line call super.
     */
    protected void onStart() {
        Logger.logWithTag("DownloadTask", "start " + url);
    }

    protected void onProgressChanged() {
        Logger.logWithTag("DownloadTask", downloadedSize + "/" + fileSize + " " + url);
    }

    protected void onFinish() {
        Logger.logWithTag("DownloadTask", "finish " + url);
    }
}
