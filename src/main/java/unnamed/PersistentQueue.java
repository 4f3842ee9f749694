package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A FIFO queue of entries kept in a QueueStorage file, converted to and from bytes by its
 * Serializer.
 */
public class PersistentQueue<T> {
    private final QueueStorage storage;
    private final Serializer<T> serializer;

    private PersistentQueue(QueueStorage storage, Serializer<T> serializer) {
        this.storage = storage;
        this.serializer = serializer;
    }

    public static <T> PersistentQueue<T> create(QueueStorage storage, Serializer<T> serializer) {
        return new PersistentQueue<>(storage, serializer);
    }

    public QueueStorage getStorage() {
        return storage;
    }

    public boolean isEmpty() {
        return storage.isEmpty();
    }

    public int size() {
        return storage.size();
    }

    public void add(T entry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        serializer.toStream(entry, bytes);
        storage.add(bytes.toByteArray());
    }

    /**
     * Up to count entries from the head, which stay in the queue.
     */
    public List<T> peek(int count) {
        List<T> entries = new ArrayList<>();
        for (byte[] record : storage.read(count)) {
            entries.add(serializer.fromBytes(record));
        }
        return entries;
    }

    public List<T> asList() {
        return peek(storage.size());
    }

    /**
     * Removes the head entry.
     */
    public void remove() throws IOException {
        if (storage.isEmpty()) {
            throw new NoSuchElementException();
        }
        storage.remove(0);
    }

    public void remove(int index) throws IOException {
        storage.remove(index);
    }

    public void clear() throws IOException {
        storage.clear();
    }

    public interface Serializer<T> {
        T fromBytes(byte[] bytes);

        void toStream(T entry, OutputStream out) throws IOException;
    }
}
