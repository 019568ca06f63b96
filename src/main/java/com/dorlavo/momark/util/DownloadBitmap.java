/*
 * Fetches images for callers, serving them from an SD-card cache directory when a file named after
 * the URL's last path segment already exists, and otherwise downloading, decoding and caching
 * them. getBitmap is the entry point: on a cache miss it reads the whole response into memory,
 * decodes it, then hands the bitmap to saveBitmapToSd, which opens a second connection to the same
 * URL and writes the file in the way the type argument selects. getInputStream is a separate path
 * that returns the raw response stream. The url and inputStream fields are reassigned by every
 * call on the shared instance, so they hold only the latest call's values.
 */
package com.dorlavo.momark.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dorlavo.momark.info.AdCallback;
import com.dorlavo.momark.info.data.DownloadError;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/** 图片下载器 **/
public class DownloadBitmap {
    /**
     * Holds the response stream of the most recent getBitmap download; getBitmap closes it before
     * returning on its normal path.
     */
    private InputStream inputStream;
    /**
     * Reassigned by each method that opens a connection; nothing reads it later except the call
     * that set it.
     */
    private URL url;
    private static DownloadBitmap instance = null;

    /**
     * Lazy singleton with double-checked locking: the outer null test skips the lock once the
     * instance exists, and the inner test stops two threads that both saw null from each creating
     * an instance.
     */
    public static DownloadBitmap getInstance() {
        if (instance == null) {
            synchronized (DownloadBitmap.class) {
                if (instance == null) {
                    instance = new DownloadBitmap();
                }
            }
        }
        return instance;
    }

    private String getFileName(String url) {
        String[] substr = url.split("/");
        return substr[substr.length - 1];
    }

    /**
     * 保存图片至SD卡
     *
     * @param bitmap 要保存的图片
     * @param url 图片URL
     * @param type 图片类型
     * @param imageCallback 回调
     */
    private void saveBitmapToSd(Bitmap bitmap, String url, int type,
            AdCallback imageCallback) {
        // getBitmap passes null when the downloaded bytes were not a decodable image, and nothing
        // is cached then.
        if (bitmap == null) {
            return;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        // Opens a fresh GET to the same URL; its buffered stream is the data source for type 5
        // only. Exceptions here are just printed, which leaves bis null.
        try {
            this.url = new URL(url);
            conn = (HttpURLConnection) this.url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (ProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Writes only when external storage is mounted; otherwise the method returns without
        // writing a file.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            OutputStream output = null;
            String fileName = getFileName(url);
            // The limit is Constants.maxCacheSize megabytes; with a value of 10 the threshold is
            // 10 * 1024 * 1024 = 10485760 bytes.
            if (new File("/sdcard/momark/cache/").length() > Constants.maxCacheSize * 1024 * 1024) {
                (new File("/sdcard/momark/cache/")).delete();
            }
            // Recreates the cache directory and any missing parents so createNewFile below has
            // somewhere to write.
            if (!(new File("/sdcard/momark/cache/")).exists()) {
                (new File("/sdcard/momark/cache/")).mkdirs();
            }
            // The name comes only from the URL's last segment, so two URLs ending in the same
            // segment share one cache entry.
            File file = new File("/sdcard/momark/cache/" + "/" + fileName);
            try {
                // Type 7 opens no output and writes nothing; type 5 copies the second download's
                // raw bytes unchanged; type 6 re-encodes the decoded bitmap as JPEG at quality
                // 100. Any other type creates or truncates the file and leaves it empty.
                if (type != 7) {
                    file.createNewFile();
                    output = new FileOutputStream(file);
                }
                if (type == 5) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        output.flush();
                    }
                } else if (type == 6) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                }
                // The stream is closed again in finally; a second close of a FileOutputStream has
                // no effect.
                if (output != null) {
                    output.close();
                }
            } catch (FileNotFoundException e) {
                // A failure to open the file reports code 40009 through the callback; other I/O
                // errors, including createNewFile and write failures, report 40008.
                Logger.logError(" DownLoadBitmap.saveBmpToSd 40009:save picture do not find file.", e);
                imageCallback.onError(new DownloadError(40009));
            } catch (IOException e1) {
                Logger.logError(" DownLoadBitmap.saveBmpToSd 40008:create picture cache dir error.", e1);
                imageCallback.onError(new DownloadError(40008));
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Drains the stream to its end in 1 KB chunks and returns every byte; an empty response yields
     * a zero-length array, never null. The caller keeps ownership of the stream and closes it.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
            byteBuffer.flush();
        }

        byte[] bytes = byteBuffer.toByteArray();
        if (byteBuffer != null) {
            byteBuffer.close();
        }

        return bytes;
    }

    /**
     * 获得图片
     *
     * @param url 图片URL
     * @param type 图片类型
     * @param imageCallback 回调
     */
    public Bitmap getBitmap(String url, int type, AdCallback imageCallback) throws IOException {
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        // The lookup uses the same last-segment name saveBitmapToSd writes under, so a hit skips
        // the network; decodeFile returns null if the cached file is not a decodable image.
        String file = "/sdcard/momark/cache/" + getFileName(url);
        if (new File(file).exists()) {
            bitmap = BitmapFactory.decodeFile(file);
        } else {
            // Cache miss: the whole response is buffered before decoding, with a 15-second connect
            // timeout. Failures while opening or reading propagate to the caller as IOException,
            // MalformedURLException included, instead of going through the callback.
            this.url = new URL(url);
            con = (HttpURLConnection) this.url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(15000);
            con.connect();
            if (con != null) {
                inputStream = con.getInputStream();
                byte[] bytes = readBytes(inputStream);
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Caching runs synchronously before this method returns and issues a second
                    // request to the same URL.
                    saveBitmapToSd(bitmap, url, type, imageCallback);
                } else {
                    Logger.logInfo(" DownLoadBitmap.getBitmap 40023:getBytes return null");
                    imageCallback.onError(new DownloadError(40023));
                    return null;
                }
            } else {
                Logger.logInfo(" DownLoadBitmap.getBitmap 40015:conn image is null,can not get InputStream");
                imageCallback.onError(new DownloadError(40015));
                return null;
            }
        }
        // Closes the download stream and connection after decoding; on a cache hit con is null, so
        // only the field is touched.
        if (inputStream != null) {
            inputStream.close();
        }
        if (con != null) {
            con.disconnect();
        }
        return bitmap;
    }

    /**
     * Returns the open response stream of a GET with a 15-second connect timeout, or null after
     * reporting 40006 for a malformed URL or 40004 for any other I/O failure. The caller owns the
     * returned stream and must close it. The MalformedURLException catch must stay first because
     * that class is a subclass of IOException.
     */
    public InputStream getInputStream(String url, AdCallback imageCallback) {
        try {
            this.url = new URL(url);
            HttpURLConnection con = (HttpURLConnection) this.url
                    .openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(15000);
            con.connect();
            return con.getInputStream();
        } catch (MalformedURLException e) {
            Logger.logError(" DownLoadBitmap.getInputStream 40006:downloadbitmap malformedURLException.", e);
            imageCallback.onError(new DownloadError(40006));
        } catch (IOException e) {
            Logger.logError(" DownLoadBitmap.getInputStream 40004:downloadbitmap iOException.", e);
            imageCallback.onError(new DownloadError(40004));
        }
        return null;
    }
}
