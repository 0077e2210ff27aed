/*
 * Owns one log file and the buffered stream that appends to it. open() chooses the file, creating
 * it with a header when needed. open() must succeed before write() or writeRecord() is called,
 * because both use file and the streams it sets. write() runs the text through the controller's
 * compress and ecrypted steps and prefixes a 4-byte big-endian length. writeRecord() rolls to a
 * new file when the dated name no longer matches under ONEFILE, or when the size limit is reached.
 * It then appends the record and flushes. Under MOREFILE, the current absolute path is stored in
 * shared preferences for each process name so it can be reopened later.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFileManager {

    private String filePath;

    private File file;

    private FileOutputStream fileStream;

    private BufferedOutputStream bufferedStream;

    public LogFileManager(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Static, so every instance shares one limit; each open() overwrites it with the current value
     * from TLogUtils.
     */
    private static long maxFileSize = 0L;

    /**
     * Static running total, in milliseconds, of time spent inside writeRecord() across all
     * instances.
     */
    private static long totalWriteTime = 0L;

    private boolean isRealtime = true;
    /**
     * Counts records written since the last flush when isRealtime is false; it is kept across file
     * rollovers.
     */
    private int unflushedCount = 0;

    protected boolean open() {

        // An empty path returns false, and LogCache then stops its worker thread.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            maxFileSize = TLogUtils.getMaxFileSize(TLogInitializer.getContext());
            // A limit of zero or less means no file is opened at all.
            if (maxFileSize <= 0) {
                return false;
            }

            isRealtime = TLogUtils.isRealtime();

            file = new File(filePath);
            // New file: create missing parent directories and the file, record its name, then
            // write the header, which is FILE_HEADER, a byte 1 and an optional user name.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();

                String fileName = file.getName();

                if (!TextUtils.isEmpty(fileName)) {
                    TLogUtils.recordFileName(TLogUtils.parseFileName(fileName));
                }

                // Append mode, with a 51200-byte (50 KiB) buffer, so records reach the disk only
                // on a flush or when the buffer fills.
                fileStream = new FileOutputStream(file, true);
                bufferedStream = new BufferedOutputStream(fileStream, 51200);

                bufferedStream.write(TLogConstant.FILE_HEADER);
                bufferedStream.write(1);

                String userName = TLogInitializer.getUserName();
                if (userName != null) {
                    // The cast to byte keeps only the low 8 bits; for example, a 300-byte name is
                    // stored as length 44.
                    byte userNameLength = (byte) userName.getBytes().length;
                    bufferedStream.write(userNameLength);
                    bufferedStream.write(userName.getBytes());
                }
            } else { // If the file is existing, we should do checking.
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());

                boolean isRename = false;
                // Until the stored version is 1, it is set to 1 and the existing file is not
                // reused. Because the preference is written, this redirect happens at most once.
                if (mSharedPreferences.contains("tlog_sdk_version")) {
                    int sdkVersion = mSharedPreferences.getInt("tlog_sdk_version", -1);
                    if (sdkVersion == 1) {
                        isRename = false;
                    } else {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putInt("tlog_sdk_version", 1);
                        editor.apply();

                        isRename = true;
                    }
                } else {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putInt("tlog_sdk_version", 1);
                    editor.apply();

                    isRename = true;
                }

                if (isRename) { // reset the log file name.
                    String logDir = file.getParentFile().getAbsolutePath();
                    String[] temparray = file.getName().split("\\.");

                    String filename = null;
                    // The rename happens only when the name has exactly one dot, for example
                    // Test.log. A name like a.b.log splits into three parts and falls through to
                    // plain appending.
                    if (temparray != null && temparray.length == 2) {
                        filename = temparray[0] + "_new." + temparray[1];  // Test.log -> Test_new.log
                        if (TLogInitializer.isDebug()) {
                            Log.v("TLog.LogFileManager", filename);
                        }

                        String newpahtname = logDir + File.separator + filename;
                        if (TLogInitializer.isDebug()) {
                            Log.v("TLog.LogFileManager", newpahtname);
                        }
                        file = new File(newpahtname);
                        file.getParentFile().mkdirs();
                        // createNewFile() does nothing if Test_new.log is already there, and the
                        // header below is then appended after its existing content.
                        file.createNewFile();

                        fileStream = new FileOutputStream(file, true);
                        bufferedStream = new BufferedOutputStream(fileStream, 51200);

                        bufferedStream.write(TLogConstant.FILE_HEADER);
                        bufferedStream.write(1);
                        String userName = TLogInitializer.getUserName();
                        if (userName != null) {
                            byte userNameLength = (byte) userName.getBytes().length;
                            bufferedStream.write(userNameLength);
                            bufferedStream.write(userName.getBytes());
                        }
                    } else {
                        fileStream = new FileOutputStream(file, true);
                        bufferedStream = new BufferedOutputStream(fileStream, 51200);
                    }
                } else {  // SDK do not need to rename file.
                    fileStream = new FileOutputStream(file, true);
                    bufferedStream = new BufferedOutputStream(fileStream, 51200);
                }

            }

            // The saved path is what LogCache reads under MOREFILE to reopen the same file after
            // the process restarts.
            if (TLogInitializer.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                if (file != null) {
                    String processName = TLogUtils.getProcessName(TLogInitializer.getContext());
                    editor.putString("tlog_current_file_name" + processName, file.getAbsolutePath());
                    editor.apply();
                }
            }

            return true;

        } catch (IOException exceptionFileNotFound) {
            exceptionFileNotFound.printStackTrace();
        }

        return false;

    }

    public void write(String cacheLog) {

        // Null or empty text writes nothing and leaves the file untouched.
        if (TextUtils.isEmpty(cacheLog)) {
            return;
        }

        String compressLog = null;
        byte[] ecryptedLog = null;
        // Each entry is compressed and then passed through ecrypted. Only a non-null result from
        // ecrypted is written.
        if (TLogInitializer.getTLogControler() != null) {
            compressLog = TLogInitializer.getTLogControler().compress(cacheLog);
            if ((compressLog == null) && (TLogInitializer.isDebug())) {
                Log.i("TLog.LogFileManager", "The TLogControler compress the content failed and return!");
                return;
            }

            ecryptedLog = TLogInitializer.getTLogControler().ecrypted(compressLog);

        } else {
            new NullPointerException("The TLogControler can not be null!");
        }

        // Each record on disk is a 4-byte big-endian body length followed by the body. For
        // example, a 300-byte body becomes 00 00 01 2C and then 300 bytes, 304 bytes in all.
        if (ecryptedLog != null) {

            //Calculate Head Length and write
            byte[] head = intToBytes(ecryptedLog.length);
            //Merge head and body
            byte[] mergeLog = new byte[head.length + ecryptedLog.length];
            System.arraycopy(head, 0, mergeLog, 0, head.length);
            System.arraycopy(ecryptedLog, 0, mergeLog, head.length, ecryptedLog.length);

            writeRecord(mergeLog);
        } else {
            if (TLogInitializer.isDebug()) {
                Log.i("TLog.LogFileManager", "日志加密失败");
            }
        }
    }

    public void writeRecord(byte[] recordLog) {

        // The start time feeds totalWriteTime, which includes any rollover done below.
        long beginTime = System.currentTimeMillis();

        try {
            if (recordLog != null) {
                // ONEFILE rolls over when the current name no longer contains the string from
                // getCurrentTime(). It closes the old streams, opens the derived path and writes a
                // fresh header, even when that file already exists.
                if (TLogInitializer.getFileSaveStrategy() == TLogFileSaveStrategy.ONEFILE) {
                    String currentTime = TLogUtils.getCurrentTime();
                    if (!file.getName().contains(currentTime)) {
                        //close the fileStream & bufferedStream files.
                        bufferedStream.close();
                        // close() on the buffered stream flushes it first, so records still in the
                        // buffer land in the old file before the switch.
                        fileStream.close();
                        String newFileName = TLogUtils.parseFileName(file.getName());
                        String newFilePathName = TLogUtils.getFilePath(TLogInitializer.getContext(), newFileName);

                        if (TextUtils.isEmpty(newFilePathName)) {
                            return;
                        }

                        file = new File(newFilePathName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        TLogUtils.recordFileName(newFileName);

                        fileStream = new FileOutputStream(file, true);
                        bufferedStream = new BufferedOutputStream(fileStream, 51200);

                        bufferedStream.write(TLogConstant.FILE_HEADER);
                        bufferedStream.write(1);

                        String userName = TLogInitializer.getUserName();
                        if (userName != null) {
                            byte userNameLength = (byte) userName.getBytes().length;
                            bufferedStream.write(userNameLength);
                            bufferedStream.write(userName.getBytes());
                        }
                    }
                }

                // file.length() counts only bytes already on disk, so a file can pass maxFileSize
                // by up to the buffered data plus this record before it rolls over.
                if (file != null && file.length() >= maxFileSize) {

                    //close the fileStream & bufferedStream files.
                    bufferedStream.flush();
                    // Flushing before closing puts every buffered record into the old file before
                    // that file is deleted or left behind.
                    bufferedStream.close();
                    fileStream.close();

                    // Under ONEFILE, the full file is deleted, so only the newly created file
                    // remains.
                    if (TLogInitializer.getFileSaveStrategy() == TLogFileSaveStrategy.ONEFILE) { // if save one file mode, delete current file.
                        file.delete();
                    }

                    String newFileName = TLogUtils.parseFileName(file.getName());
                    String newFilePathName = TLogUtils.getFilePath(TLogInitializer.getContext(), newFileName);

                    if (TLogInitializer.isDebug()) {
                        Log.i("TLog.LogFileManager", "Create new File and the new file name is : " + newFilePathName);
                    }

                    if (TextUtils.isEmpty(newFilePathName)) {
                        return;
                    }

                    file = new File(newFilePathName);
                    file.createNewFile();
                    TLogUtils.recordFileName(newFileName);

                    fileStream = new FileOutputStream(file, true);
                    bufferedStream = new BufferedOutputStream(fileStream, 51200);

                    bufferedStream.write(TLogConstant.FILE_HEADER);
                    bufferedStream.write(1);
                    String userName = TLogInitializer.getUserName();
                    if (userName != null) {
                        byte userNameLength = (byte) userName.getBytes().length;
                        bufferedStream.write(userNameLength);
                        bufferedStream.write(userName.getBytes());
                    }
                    // Under MOREFILE, the saved path moves to the new file, so a restart continues
                    // in the newest file and not the full one.
                    if (TLogInitializer.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
                        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        if (file != null) {
                            String processName = TLogUtils.getProcessName(TLogInitializer.getContext());
                            editor.putString("tlog_current_file_name" + processName, file.getAbsolutePath());
                            editor.apply();
                        }
                    }

                    // The record that triggered the rollover is written after the new file's
                    // header.
                    bufferedStream.write(recordLog);

                } else {
                    bufferedStream.write(recordLog);
                }

                totalWriteTime = System.currentTimeMillis() - beginTime + totalWriteTime;

                // With isRealtime true the buffer is flushed after every record. Otherwise the
                // buffer is flushed every 10 records.
                if (isRealtime) {
                    // In realtime mode, every record is flushed at once, so a crash loses at most
                    // the record being written.
                    bufferedStream.flush();
                } else {
                    unflushedCount++;
                    if (unflushedCount >= 10) {
                        bufferedStream.flush();
                        unflushedCount = 0;
                    }
                }

            }
        } catch (IOException exceptionIO) {
            // On an I/O error, the record is dropped, but whatever is already buffered is still
            // pushed to disk where possible.
            try {
                bufferedStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            exceptionIO.printStackTrace();
        }
    }

    /**
     * Big-endian: the most significant byte comes first. For example, 300 gives {0, 0, 1, 44}.
     */
    public static byte[] intToBytes(int value) {
        byte[] byte_src = new byte[4];
        byte_src[0] = (byte) ((value >> 24) & 0xFF);
        byte_src[1] = (byte) ((value >> 16) & 0xFF);
        byte_src[2] = (byte) ((value >> 8) & 0xFF);
        byte_src[3] = (byte) (value & 0xFF);
        return byte_src;
    }

    /**
     * When the object is collected, the streams are closed; closing the buffered stream flushes
     * its remaining bytes first.
     */
    @Override
    protected void finalize() {
        try {
            if (bufferedStream != null) {
                bufferedStream.close();
            }

            if (fileStream != null) {
                fileStream.close();
            }
            super.finalize();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * LogCache calls this from message 2. The null check covers a manager whose open() never
     * created a stream.
     */
    public void flush() {
        try {
            if (bufferedStream != null) {
                bufferedStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
