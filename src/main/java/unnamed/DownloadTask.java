/*
 * Downloads one URL into a .temp file in the task's save directory as three byte ranges fetched in
 * parallel, resuming ranges left unfinished. startDownload first fetches the URL to learn its
 * length, compares it with the length saved in origin_size, wipes the directory if they differ,
 * then calls downloadRange once per range. Each range writes into the shared temp file at its own
 * offset, stores its absolute position in a per-range file, and posts message codes to this
 * Handler from OkHttp callback threads.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class DownloadTask extends Handler {

    private DownloadCallback callback;
    private DownloadInfo task;
    private OkHttpClient httpClient;
    private File tempFile;
    private File threadTempFile;
    private File[] threadFiles;
    private boolean paused;
    private boolean canceled;
    private long totalLength;
    private boolean downloading;
    private Long[] threadProgress;
    private File originSizeFile;

    /**
     * The implicit Handler() constructor binds to the calling thread's Looper, so this must be
     * constructed on a thread that has one; messages sent from network threads are handled there.
     */
    public DownloadTask(DownloadInfo task, DownloadCallback callback) {
        this.callback = callback;
        this.task = task;
        httpClient = HttpClientFactory.getClient();
    }

    private void onFailed() {

    }

    /**
     * Deletes every plain file directly in the save directory, including the temp file,
     * origin_size and the per-range position files, so each range starts again from its start.
     */
    private void clearDownloadDir() {
        File downloadDir = new File(task.getSaveDir());
        if (downloadDir.isDirectory()) {
            File[] files = downloadDir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static final int MSG_COMPLETE = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_CANCEL = 3;
    private static final int MSG_PROGRESS = 4;
    private static final int MSG_ERROR = 5;
    private static final int MSG_RESTART = 6;
    private static final int THREAD_COUNT = 3;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_COMPLETE:
                break;
        }
    }

    public synchronized void startDownload() {
        String url = task.url();
        String dir = task.getSaveDir();
        tempFile = new File(dir, task.getFileName() + ".temp");
        File parentFile = tempFile.getParentFile();
        if (!parentFile.exists())
            parentFile.mkdirs();
        final Call call = httpClient.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                sendEmptyMessage(MSG_PROGRESS);// 报错处理
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                if (code == 200) {
                    // On 200 the body's length becomes the total to split; any other code closes
                    // the body and stops before origin_size is touched.
                    totalLength = response.body().contentLength();
                } else {
                    closeAll(response.body());
                    onFailed();
                    return;
                }

                originSizeFile = new File(task.getSaveDir(), "origin_size");
                boolean equalSize = false;
                if (originSizeFile.exists()) {
                    String content = readText(originSizeFile.getAbsolutePath());
                    // readText gives null for a missing file, which isEmpty treats as no match;
                    // equality is a plain text compare against the decimal length, e.g. "1000".
                    equalSize = !TextUtils.isEmpty(content) && content.equals(String.valueOf(totalLength));
                }

                //若不是相同的文件大小，则删除目录下所有文件，重新下载
                if (!equalSize) {
                    clearDownloadDir();
                }

                //把文件大小写入该路径
                writeText(originSizeFile.getAbsolutePath(), totalLength + "");

                //启动3条线程下载
                threadFiles = new File[3];
                threadProgress = new Long[3];
                // Example: totalLength 1000 gives every = 333 and ranges 0-332, 333-665, 666-999;
                // the last range takes the remainder left by integer division.
                long every = totalLength / 3;
                for (int i = 0; i < 3; i++) {
                    long start = i * every;
                    long end = (i + 1) * every - 1;
                    if (i == 2) {
                        end = totalLength - 1;
                    }
                    downloadRange(start, end, i);
                }
            }
        });
    }

    private void downloadRange(final long start,
                               final long end,
                               final int threadIndex) throws IOException {

        // 假设 start = 100 ，end = 199
        final File threadFile = new File(task.getSaveDir(), "thread_" + threadIndex + "_" + task.getFileName() + ".temp");
        threadFiles[threadIndex] = threadFile;
        // 读取上次下载到本地的位置
        String savedPosition = readText(threadFile.getAbsolutePath());
        // position假设为150
        long tempPosition;
        try {
            // The saved text is an absolute offset in the temp file, not a count within the range:
            // start 333 with saved "400" resumes at 400. Missing or unparsable text falls back to
            // start.
            tempPosition = TextUtils.isEmpty(savedPosition) ? start : Long.valueOf(savedPosition);
        } catch (Exception e) {
            tempPosition = start;
            e.printStackTrace();
        }

        // "rwd" makes each write to the position file reach storage synchronously, so the saved
        // offset survives a crash right after a buffer is written.
        final RandomAccessFile threadAccess = new RandomAccessFile(threadFile, "rwd");

        final long position = tempPosition;

        RangeRequest.enqueue(task.url(), position, end, new Callback() {// 范围请求
            @Override
            public void onFailure(Call call, IOException e) {
                closeAll(threadAccess);
                onFailed();
                sendEmptyMessage(MSG_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 206) {
                    InputStream is = response.body().byteStream();
                    // Each range opens its own handle on the shared temp file and seeks to its
                    // offset, so the three ranges write disjoint regions without moving each
                    // other's file pointer.
                    RandomAccessFile tempAccess = new RandomAccessFile(tempFile, "rw");
                    tempAccess.seek(position);// 首先文件操作指针移动到 position
                    byte[] buffer = new byte[2048];
                    int len;
                    long total = position;
                    while ((len = is.read(buffer)) > 0) {
                        // The flags are checked before each buffer of up to 2048 bytes is written;
                        // cancel also wipes the save directory, while pause keeps it for a later
                        // resume.
                        if (canceled) {
                            closeAll(new Closeable[]{threadAccess, is, response.body()});
                            clearDownloadDir();
                            sendEmptyMessage(MSG_CANCEL);
                            return;
                        } else if (paused) {
                            closeAll(new Closeable[]{threadAccess, is, response.body()});
                            sendEmptyMessage(MSG_PAUSE);
                            return;
                        }
                        tempAccess.write(buffer, 0, len);
                        total += len;
                        //记录该线程读取的最新位置
                        threadAccess.seek(0);
                        threadAccess.write((total + "").getBytes("UTF-8"));
                        // Progress is bytes done within this range: start 333 and total 400 store
                        // 67.
                        threadProgress[threadIndex] = total - start; //保存当前进度
                        sendEmptyMessage(MSG_PROGRESS);
                    }
                    closeAll(new Closeable[]{threadAccess, is, response.body()});
                    deleteFiles(threadFile);
                    sendEmptyMessage(MSG_COMPLETE);
                } else {
                    onFailed();
                }
            }
        });
    }

    /**
     * Returns the whole file decoded as UTF-8, or null when it cannot be opened or read, such as
     * when it does not exist yet.
     */
    private String readText(String path) {
        File file = new File(path);

        try {
            Source fileSource = Okio.source(file);
            BufferedSource bufferedSource = Okio.buffer(fileSource);
            return bufferedSource.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void writeText(String path, String text) {
        File file = new File(path);

        try {
            Sink fileSource = Okio.sink(file);
            BufferedSink bufferedSource = Okio.buffer(fileSource);
            bufferedSource.writeUtf8(text);
            bufferedSource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void onPaused() {
    }

    /**
     * Null entries are skipped and checked close failures are swallowed so later entries still
     * close; a RuntimeException stops the loop and is rethrown.
     */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    private void deleteFiles(File... files) {
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }
}
