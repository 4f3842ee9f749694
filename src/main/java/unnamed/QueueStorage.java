package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of records, each an int length followed by its bytes, oldest first. Adds append to the
 * file; removals rewrite it. The records are also kept in memory.
 */
public class QueueStorage {
    private final File file;
    private final List<byte[]> records = new ArrayList<>();

    private QueueStorage(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            load();
        }
    }

    public File getFile() {
        return file;
    }

    public synchronized boolean isEmpty() {
        return records.isEmpty();
    }

    synchronized int size() {
        return records.size();
    }

    synchronized List<byte[]> read(int count) {
        return new ArrayList<>(records.subList(0, Math.min(count, records.size())));
    }

    synchronized void add(byte[] record) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true));
        try {
            out.writeInt(record.length);
            out.write(record);
        } finally {
            out.close();
        }
        records.add(record);
    }

    synchronized void remove(int index) throws IOException {
        records.remove(index);
        rewrite();
    }

    synchronized void clear() throws IOException {
        records.clear();
        rewrite();
    }

    /**
     * A record cut short at the end of the file (an interrupted add) is dropped.
     */
    private void load() throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        long complete = 0;
        try {
            while (true) {
                int length = in.readInt();
                byte[] record = new byte[length];
                in.readFully(record);
                records.add(record);
                complete += 4 + length;
            }
        } catch (EOFException end) {
            // all complete records read
        } finally {
            in.close();
        }
        if (complete != file.length()) {
            rewrite();
        }
    }

    private void rewrite() throws IOException {
        File temp = new File(file.getPath() + ".tmp");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(temp));
        try {
            for (byte[] record : records) {
                out.writeInt(record.length);
                out.write(record);
            }
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }

    public static class Builder {
        private final File file;

        public Builder(File file) {
            this.file = file;
        }

        public QueueStorage build() throws IOException {
            return new QueueStorage(file);
        }
    }
}
