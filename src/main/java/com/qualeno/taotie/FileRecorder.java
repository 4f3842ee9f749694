/*
 * Keeps string records in a file-backed queue behind a singleton, which init must create before
 * any other static accessor is used. The constructor opens the queue under external app storage
 * when it is writable, and otherwise under internal files. If that fails, available stays false
 * and queue stays null. The read, add, remove and clear operations are synchronized on the
 * recorder and catch and log their exceptions, so callers get null or no change rather than an
 * exception.
 */
package com.qualeno.taotie;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import unnamed.PersistentQueue;
import unnamed.QueueStorage;
import unnamed.TaotieUtils;

public class FileRecorder {
    /**
     * isFull compares the queue size with this count.
     */
    public static final int MAX_RECORDS_PER_BATCH = 8;
    /**
     * add drops the oldest record first when the file is larger than this many bytes.
     */
    public static final long MAX_FILE_SIZE = 64 * 1024;//64K
    /**
     * Checked as size > MAX_RECORDS before adding, so the queue settles at 51 entries: at 51 one
     * entry is removed and one added, and at 50 the add alone makes 51.
     */
    public static final long MAX_RECORDS = 50;//最多存在50条记录

    private static final String DIR_NAME = "taotie";
    private static final String FILE_NAME = "taotie.data";
    private static volatile FileRecorder instance = null;
    private PersistentQueue<String> queue;
    private boolean available;


    /**
     * Double-checked locking on the volatile instance; later calls return the first recorder and
     * ignore their argument.
     */
    public static FileRecorder init(Application application) {
        if (instance == null) {
            synchronized (FileRecorder.class) {
                if (instance == null) {
                    instance = new FileRecorder(application);
                }
            }
        }
        return instance;
    }

    private FileRecorder(Context context) {
        try {
            String absolutePath = context.getFilesDir().getAbsolutePath();
            // External storage replaces the internal path only when it is writable, and the
            // directory is created if it does not exist yet.
            if (TaotieUtils.isExternalStorageWritable()) {
                absolutePath = context.getExternalFilesDir(DIR_NAME).getAbsolutePath();
            }
            File rootFile = new File(absolutePath);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File currentFile = new File(absolutePath, FILE_NAME);
            queue = PersistentQueue.create(new QueueStorage.Builder(currentFile).build(), new PersistentQueue.Serializer<String>() {
                @Override
                public String fromBytes(byte[] bytes) {
                    // Bytes are decoded with the platform default charset, matching getBytes() in
                    // toStream.
                    return new String(bytes);
                }

                @Override
                public void toStream(String entry, OutputStream out) throws IOException {
                    out.write(entry.getBytes());
                    out.flush();
                    out.close();
                }
            });
            this.available = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u521d\u59cb\u5316\u6587\u4ef6\u5e93\u5931\u8d25..." + e.getMessage());
        }
    }

    public static boolean isAvailable() {
        // Throws through getInstance when init has not run.
        return getInstance().available;
    }

    public static PersistentQueue<String> requireQueue() {
        return getInstance().queue;
    }

    public static FileRecorder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize FileRecord before using singleton()");
        }
        return instance;
    }

    public PersistentQueue<String> getQueue() {
        return queue;
    }

    public synchronized boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public synchronized boolean isFull() {
        // True once the queue holds 8 entries or more.
        return queue.size() >= MAX_RECORDS_PER_BATCH;
    }

    public synchronized List<String> readAll() {
        try {
            return queue.asList();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u83b7\u53d6\u6570\u636e\u5931\u8d25..." + e.getMessage());
        }
        // null, not an empty list, signals that the read failed.
        return null;
    }

    public synchronized void removeOldest() {
        try {
            // Removes through the queue's no-argument remove, as add relies on when trimming.
            queue.remove();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u79fb\u9664\u6570\u636e\u5931\u8d25..." + e.getMessage());
        }
    }

    public synchronized void removeAt(int index) {
        try {
            // Returns early only when both the queue and its storage report empty.
            if (queue.isEmpty() && (queue.getStorage() == null || queue.getStorage().isEmpty())) {
                return;
            }
            queue.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u79fb\u9664\u6570\u636e\u5931\u8d25..." + e.getMessage());
        }
    }

    public synchronized void add(String entry) {
        try {
            if (TextUtils.isEmpty(entry)) {
                return;
            }
            // The file length is checked before the new entry is written, so a single large entry
            // can still push the file past 64K; at most one old record is removed per add.
            if (queue.getStorage().getFile().length() > MAX_FILE_SIZE || queue.size() > MAX_RECORDS) {
                removeOldest();
            }
            queue.add(entry);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u6dfb\u52a0\u6570\u636e\u5931\u8d25..." + e.getMessage());
        }
    }

    public synchronized void clear() {
        try {
            queue.clear();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u6e05\u9664\u6570\u636e\u5931\u8d25..." + e.getMessage());
        }
    }

    public synchronized List<String> read(int count) {
        try {
            return queue.peek(count);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("\u83b7\u53d6\u6570\u636e\u5931\u8d25..." + e.getMessage());
        }
        // Returns null on failure, like readAll.
        return null;
    }
}
