/*
 * Picks the greater or smaller of two or three values. The generic versions compare through
 * compareTo, and the three-argument forms nest two-argument calls. The primitive overloads pass
 * the work to kotlin.math.max and min. Byte and Short are widened to Int first and narrowed back
 * afterwards. Those overloads are private, so only calls inside this file can resolve to them.
 */
package unnamed

/**
  Returns the greater of two values.
 */
@SinceKotlin("1.1")
public fun <T : Comparable<T>> maxOf(a: T, b: T): T {
    // On a tie compareTo returns 0, so a is returned; for equal but distinct objects the first
    // argument wins.
    return if (a.compareTo(b) < 0) b else a
}

/**
  Returns the smaller of two values.
 */
@SinceKotlin("1.1")
public fun <T : Comparable<T>> minOf(a: T, b: T): T {
    // Ties also return a, because b is picked only when a compares strictly greater.
    return if (a.compareTo(b) > 0) b else a
}

/**
  Returns the largest of three values.
 */
@SinceKotlin("1.1")
public fun <T : Comparable<T>> maxOf(a: T, b: T, c: T): T {
    // maxOf(2, 5, 5) first reduces b and c to 5, then compares 2 with 5 and returns 5; if all
    // three are equal, a is returned.
    return maxOf(a, maxOf(b, c))
}

/**
  Returns the smallest of three values.
 */
@SinceKotlin("1.1")
public fun <T : Comparable<T>> minOf(a: T, b: T, c: T): T {
    return minOf(a, minOf(b, c))
}

/**
 * Narrowing back to Byte loses nothing, since the result is one of the two inputs and already
 * fits: max(-3, 7) gives 7, and 7.toByte() is 7.
 */
@SinceKotlin("1.1")
private inline fun maxOf(a: Byte, b: Byte): Byte = kotlin.math.max(a.toInt(), b.toInt()).toByte()
@SinceKotlin("1.1")
private inline fun minOf(a: Byte, b: Byte): Byte = kotlin.math.min(a.toInt(), b.toInt()).toByte()
@SinceKotlin("1.1")
private inline fun maxOf(a: Byte, b: Byte, c: Byte): Byte = kotlin.math.max(a.toInt(), kotlin.math.max(b.toInt(), c.toInt())).toByte()
@SinceKotlin("1.1")
private inline fun minOf(a: Byte, b: Byte, c: Byte): Byte = kotlin.math.min(a.toInt(), kotlin.math.min(b.toInt(), c.toInt())).toByte()
/**
 * Short follows the same widen-compare-narrow pattern as Byte.
 */
@SinceKotlin("1.1")
private inline fun maxOf(a: Short, b: Short): Short = kotlin.math.max(a.toInt(), b.toInt()).toShort()
@SinceKotlin("1.1")
private inline fun minOf(a: Short, b: Short): Short = kotlin.math.min(a.toInt(), b.toInt()).toShort()
@SinceKotlin("1.1")
private inline fun maxOf(a: Short, b: Short, c: Short): Short = kotlin.math.max(a.toInt(), kotlin.math.max(b.toInt(), c.toInt())).toShort()
@SinceKotlin("1.1")
private inline fun minOf(a: Short, b: Short, c: Short): Short = kotlin.math.min(a.toInt(), kotlin.math.min(b.toInt(), c.toInt())).toShort()
@SinceKotlin("1.1")
private inline fun maxOf(a: Int, b: Int): Int = kotlin.math.max(a, b)
@SinceKotlin("1.1")
private inline fun minOf(a: Int, b: Int): Int = kotlin.math.min(a, b)
@SinceKotlin("1.1")
private inline fun maxOf(a: Int, b: Int, c: Int): Int = kotlin.math.max(a, kotlin.math.max(b, c))
@SinceKotlin("1.1")
private inline fun minOf(a: Int, b: Int, c: Int): Int = kotlin.math.min(a, kotlin.math.min(b, c))
@SinceKotlin("1.1")
private inline fun maxOf(a: Long, b: Long): Long = kotlin.math.max(a, b)
@SinceKotlin("1.1")
private inline fun minOf(a: Long, b: Long): Long = kotlin.math.min(a, b)
@SinceKotlin("1.1")
private inline fun maxOf(a: Long, b: Long, c: Long): Long = kotlin.math.max(a, kotlin.math.max(b, c))
@SinceKotlin("1.1")
private inline fun minOf(a: Long, b: Long, c: Long): Long = kotlin.math.min(a, kotlin.math.min(b, c))
/**
 * kotlin.math.max returns NaN if either Float argument is NaN.
 */
@SinceKotlin("1.1")
private inline fun maxOf(a: Float, b: Float): Float = kotlin.math.max(a, b)
@SinceKotlin("1.1")
private inline fun minOf(a: Float, b: Float): Float = kotlin.math.min(a, b)
@SinceKotlin("1.1")
private inline fun maxOf(a: Float, b: Float, c: Float): Float = kotlin.math.max(a, kotlin.math.max(b, c))
@SinceKotlin("1.1")
private inline fun minOf(a: Float, b: Float, c: Float): Float = kotlin.math.min(a, kotlin.math.min(b, c))
/**
 * Double follows the same NaN rule as Float.
 */
@SinceKotlin("1.1")
private inline fun maxOf(a: Double, b: Double): Double = kotlin.math.max(a, b)
@SinceKotlin("1.1")
private inline fun minOf(a: Double, b: Double): Double = kotlin.math.min(a, b)
@SinceKotlin("1.1")
private inline fun maxOf(a: Double, b: Double, c: Double): Double = kotlin.math.max(a, kotlin.math.max(b, c))
@SinceKotlin("1.1")
private inline fun minOf(a: Double, b: Double, c: Double): Double = kotlin.math.min(a, kotlin.math.min(b, c))
