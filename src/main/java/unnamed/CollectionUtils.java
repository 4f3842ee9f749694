/*
 * The checks treat null like an empty collection, map or array, and sizeOf and count are further
 * names for size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe sizes and checks of collections, maps and arrays.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int count(Collection<?> collection) {
        return size(collection);
    }

    /**
     * A copy of list[from, to), with the bounds kept inside the list; an empty list for null.
     */
    public static <T> List<T> subList(List<T> list, int from, int to) {
        if (list == null) return new ArrayList<>();
        // Example with a list of 5: from -2 and to 10 give start 0 and end 5, the whole list. From
        // 4 and to 2 give end 2 and start 2, an empty list, where List.subList would throw.
        int end = Math.min(Math.max(to, 0), list.size());
        int start = Math.min(Math.max(from, 0), end);
        // The range is copied, so the result does not follow later changes to the source list.
        return new ArrayList<>(list.subList(start, end));
    }
}
