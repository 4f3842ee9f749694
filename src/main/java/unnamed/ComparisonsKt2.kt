/*
 * Comparator-based minOf and maxOf for two or three values. Ties go to the earlier argument: with
 * compare returning 0, minOf(a, b) returns a.
 */
package unnamed

import java.util.Comparator

@SinceKotlin("1.1")
public fun <T> minOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    // The nested calls keep the tie rule, so among equal values a wins, then b.
    return minOf(a, minOf(b, c, comparator), comparator)
}

@SinceKotlin("1.1")
public fun <T> maxOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    return maxOf(a, maxOf(b, c, comparator), comparator)
}

@SinceKotlin("1.1")
public fun <T> minOf(a: T, b: T, comparator: Comparator<in T>): T {
    return if (comparator.compare(a, b) <= 0) a else b
}

@SinceKotlin("1.1")
public fun <T> maxOf(a: T, b: T, comparator: Comparator<in T>): T {
    return if (comparator.compare(a, b) >= 0) a else b
}
