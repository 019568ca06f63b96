/*
 * Downloads one DownloadTask's URL on its own thread into a temp file under /sdcard/momark named
 * after the URL's last segment plus a fixed suffix. run calls download, which first has
 * prepareFile learn the content length with one request and pre-size the file, then sends a second
 * request with a Range header that starts at the task's downloaded size and writes from that
 * offset. Start, progress and finish go back through the task's callbacks, and setPaused lets
 * another thread stop the copy loop.
 */
package com.dorlavo.momark.util.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    /**
     * Set by prepareFile and then read by download, so prepareFile must run first on the same
     * object.
     */
    private String filePath;
    private String tempSuffix = ".donsonmomark";
    /**
     * Server-reported length from prepareFile; getContentLength gives -1 when the length is
     * unknown.
     */
    private int contentLength;
    /**
     * volatile, so a setPaused call from another thread is seen by the copy loop without a lock.
     */
    private volatile boolean paused = false;
    DownloadTask task;

    public DownloadThread(DownloadTask t) {
        this.task = t;
    }

    /**
     * Size of the latest chunk read; reset to -1 before each copy loop.
     */
    int bytesRead = 0;

    /** Sizes the temp file to the server's length; false, and the task failed, when it can't. */
    private boolean prepareFile(DownloadTask task) {
        RandomAccessFile raf = null;
        HttpURLConnection con = null;
        try {
            String url = task.getUrl();
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            // getContentLength sends the request implicitly, so no explicit connect call is needed
            // here.
            contentLength = con.getContentLength();
            filePath = "/sdcard/momark/"
                    + url.substring(url.lastIndexOf("/") + 1) + tempSuffix;
            File tmpFile = new File(filePath);
            if (!tmpFile.exists()) {
                tmpFile.createNewFile();
            }
            // In "rwd" mode content writes reach the device synchronously; setLength grows or
            // truncates an existing temp file to the server length and keeps its bytes up to that
            // length.
            raf = new RandomAccessFile(tmpFile, "rwd");
            raf.setLength(contentLength);
            task.setFileSize(contentLength);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            task.setFailed(true);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false when preparation fails or an I/O error fails the task. Returns true when the
     * loop ends, including on a pause or after any other exception, which also marks the task
     * failed, so true alone does not mean the file is complete.
     */
    public Boolean download(DownloadTask task) {
        Boolean result = false;
        HttpURLConnection con = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        String url = task.getUrl();
        // onStart fires before preparation, so listeners see a start even when prepareFile then
        // fails.
        notifyStart();
        if (!prepareFile(task)) {
            return result;
        }
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(6000);
            // Resume point: with 1000 bytes done and a 5000-byte file the header reads
            // "bytes=1000-5000", and raf is moved to offset 1000 to match.
            con.setRequestProperty("Range", "bytes=" + task.getDownloadedSize() + "-" + contentLength);

            raf = new RandomAccessFile(filePath, "rwd");
            raf.seek(task.getDownloadedSize());
            is = con.getInputStream();
            byte[] buffer = new byte[4096];
            bytesRead = -1;
            // The loop ends at end of stream or when paused; paused is tested after each read, so
            // the chunk read on that pass is not written.
            while ((bytesRead = is.read(buffer)) > 0 && !paused) {
                raf.write(buffer, 0, bytesRead);
                task.setDownloadedSize(task.getDownloadedSize() + bytesRead);
                onProgress(task.getDownloadedSize() + bytesRead);
                // Finish is signaled when the stored size reaches the server length, which a
                // length of -1 never does.
                if (task.getDownloadedSize() == contentLength) {
                    notifyFinish();
                }
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            task.setFailed(true);
        } catch (Exception e) {
            task.setFailed(true);
            result = true;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void notifyStart() {
            task.onStart();
    }

    /**
     * The progress value is not passed on; listeners read it from the task.
     */
    protected void onProgress(Integer progress) {
        task.onProgressChanged();
    }

    /**
     * Returns the value just set.
     */
    public boolean setPaused(boolean p) {
        paused = p;
        return paused;
    }

    public void notifyFinish() {
        task.onFinish();
    }

    @Override
    public void run() {
        // The boolean result is discarded, so callers learn the outcome from the task's state and
        // callbacks.
        download(task);
    }
}
