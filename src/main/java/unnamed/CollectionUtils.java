package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int count(Collection<?> collection) {
        return size(collection);
    }

    /** The items from index from up to (not including) to, both clamped to the list; empty for null. */
    public static <T> List<T> subList(List<T> list, int from, int to) {
        int size = size(list);
        int end = Math.min(Math.max(to, 0), size);
        int start = Math.min(Math.max(from, 0), end);
        if (list == null) return new ArrayList<>();
        return new ArrayList<>(list.subList(start, end));
    }
}
