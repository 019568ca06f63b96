/*
 * Sends messages to BaseLogger's output and, when debugEnabled is set, also appends each one with
 * a timestamp and the inherited prefix to a text file on the SD card. logError turns an
 * exception's stack trace into text and hands it to logInfo, so the trace reaches both outputs.
 * Once the file grows past 1 MB it is deleted and started again.
 */
package com.dorlavo.momark.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger extends BaseLogger {
    private static boolean debugEnabled = false;
    private static File logFile, logDir;

    private static String getTimestamp() {
        // A new SimpleDateFormat on each call means no instance of that non-thread-safe class is
        // shared; the pattern's trailing space plus the added tab separate the time from the
        // message.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date) + "\t";
    }

    public static void logInfo(String info) {
        logByLevel(2, info);
        // 日志文件记录log
        if (debugEnabled) {
            writeToFile(info);
        }
    }

    /**
     * 记录错误信息及异常堆栈
     */
    public static void logError(String info, Throwable e) {
        // The trace goes to standard error and is also captured through a StringWriter, then
        // appended straight after info with no separator; a null exception logs info alone.
        if (e != null) {
            e.printStackTrace();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);

            String exceptionStr = sw.toString();
            logInfo(info + exceptionStr);
        } else {
            logInfo(info);
        }
    }

    public static void writeToFile(String content) {
        FileWriter filerWriter = null;
        try {
            // Runs on every call; when the directory already exists, mkdirs returns false and the
            // result is ignored.
            logDir = new File("/sdcard/log");
            logDir.mkdirs();

            logFile = new File("/sdcard/log/LogInfo.txt");
            if (!logFile.exists()) {
                Log.d("file", "file not exist");
                logFile.createNewFile();
            }
            // Rotation by truncation: once the file exceeds 1048576 bytes it is deleted and
            // recreated empty, so its older lines are lost and not kept anywhere.
            if (logFile.length() > 1024 * 1024) {
                logFile.delete();
                logFile.createNewFile();
            }

            // Opened in append mode, so each call adds one line made of timestamp, prefix, content
            // and a newline.
            filerWriter = new FileWriter(logFile, true);
            filerWriter.append(Logger.getTimestamp() + Logger.prefix + content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (filerWriter != null) {
                try {
                    filerWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like logInfo but goes through the tag-based BaseLogger method; the line written to the
     * file leaves out the tag.
     */
    public static void logWithTag(String tag, String info) {
        logByTag(tag, info);
        // 日志文件记录log
        if (debugEnabled) {
            writeToFile(info);
        }
    }
}
