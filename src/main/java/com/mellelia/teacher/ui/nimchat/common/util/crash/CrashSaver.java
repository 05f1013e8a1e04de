/*
 * Saves a crash report for a throwable to a log file on external storage and does nothing when
 * that storage is absent. The file is named by an MD5 of the stack trace with its parenthesized
 * parts removed, so repeated crashes from the same code share one file. save first prints the
 * trace and each cause into a string. It then reads the occurrence count from any existing file,
 * deletes that file and writes a fresh report through CrashSnapshot.snapshot with the count
 * increased. Only the latest report per cause is kept, with the running count carried forward.
 */
package com.mellelia.teacher.ui.nimchat.common.util.crash;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashSaver {
    public static final void save(Context context, Throwable ex, boolean isUncaughtException) {
        if (!StorageUtil.isExternalStorageExist()) {
            return;
        }
        Writer stackTraceWriter = null;
        PrintWriter printWriter = null;
        String crashMessage = "";
        try {
            stackTraceWriter = new StringWriter();
            printWriter = new PrintWriter(stackTraceWriter);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Each cause's full trace is appended after the top-level trace.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            crashMessage = stackTraceWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stackTraceWriter != null)
                try {
                    stackTraceWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (printWriter != null)
                printWriter.close();
        }
        // 去掉括号内的行号等信息，使同一原因的崩溃得到相同的文件名
        String filterExp = "\\([^\\(]*\\)";
        // For example, "at a.B.run(B.java:42)" becomes "at a.B.run", so a change in line number
        // alone gives the same hash.
        String crashMessage2Md5 = crashMessage.replaceAll(filterExp, "");
        String fileName = MD5.getStringMD5(crashMessage2Md5);

        // If no hash is produced, no file is written.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String currentTime = df.format(date);
        BufferedWriter mBufferedWriter = null;
        try {
            File mFile = new File(StorageUtil.getWritePath(fileName+".crashlog", StorageType.TYPE_LOG));
            File parentFile = mFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // A new cause starts at 1. Existing first line "count: 3" gives " 3" after the colon,
            // then 3, then 4. An empty file, a different first line or a number that fails to
            // parse leaves count at 1, because those exceptions are caught below.
            int count = 1;
            if (mFile.exists()) {
                LineNumberReader in = null;
                try {
                    //读取计数并＋1
                    in = new LineNumberReader(new FileReader(mFile));
                    String line = in.readLine();
                    if (line.startsWith("count")) {
                        int index = line.indexOf(":");
                        if (index != -1) {
                            String count_str = line.substring(index + 1);
                            if (count_str != null) {
                                count_str = count_str.trim();
                                count = Integer.parseInt(count_str);
                                count++;
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    try {
                        if (in != null) in.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Deleting first means the append-mode writer below starts on an empty file, so
                // the file holds only the newest snapshot.
                mFile.delete();//同一原因的日志只保留最新的，删除原来的重新写
            }

            mFile.createNewFile();
            mBufferedWriter = new BufferedWriter(new FileWriter(mFile, true));
            mBufferedWriter.append(CrashSnapshot.snapshot(context, isUncaughtException, currentTime, crashMessage, count));
            mBufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mBufferedWriter != null)
                    mBufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
