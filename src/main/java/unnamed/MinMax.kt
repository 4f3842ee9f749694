/*
 * Picks the larger or smaller of two Int, Long, Byte or Short values by comparing them as
 * unsigned; on a tie the first argument is returned. Int and Long flip the sign bit with xor
 * MIN_VALUE so that a signed comparison gives the unsigned order, while Byte and Short mask to
 * 0..255 or 0..65535. The private three-argument forms reduce the values pairwise.
 */
package unnamed

// Min/max helpers that compare their arguments as unsigned values.

fun max(a: Int, b: Int): Int {
    // -1 xor MIN_VALUE becomes MAX_VALUE and 1 becomes MIN_VALUE + 1, so max(-1, 1) returns -1,
    // which is 0xFFFFFFFF unsigned.
    return if ((a xor Int.MIN_VALUE) < (b xor Int.MIN_VALUE)) b else a
}

fun min(a: Int, b: Int): Int {
    return if ((a xor Int.MIN_VALUE) > (b xor Int.MIN_VALUE)) b else a
}

fun max(a: Long, b: Long): Long {
    return if ((a xor Long.MIN_VALUE) < (b xor Long.MIN_VALUE)) b else a
}

fun min(a: Long, b: Long): Long {
    return if ((a xor Long.MIN_VALUE) > (b xor Long.MIN_VALUE)) b else a
}


fun max(a: Byte, b: Byte): Byte {
    // Masking with 0xff turns byte -1 into 255, so max(-1, 5) returns -1.
    return if ((a.toInt() and 0xff) < (b.toInt() and 0xff)) b else a
}


fun min(a: Byte, b: Byte): Byte {
    return if ((a.toInt() and 0xff) > (b.toInt() and 0xff)) b else a
}


fun max(a: Short, b: Short): Short {
    return if ((a.toInt() and 0xffff) < (b.toInt() and 0xffff)) b else a
}


fun min(a: Short, b: Short): Short {
    return if ((a.toInt() and 0xffff) > (b.toInt() and 0xffff)) b else a
}

private inline fun max(a: Int, b: Int, c: Int): Int = UnsignedMath.max(a, UnsignedMath.max(b, c))

private inline fun min(a: Int, b: Int, c: Int): Int = UnsignedMath.min(a, UnsignedMath.min(b, c))

private inline fun max(a: Long, b: Long, c: Long): Long = UnsignedMath.max(a, UnsignedMath.max(b, c))

private inline fun min(a: Long, b: Long, c: Long): Long = UnsignedMath.min(a, UnsignedMath.min(b, c))

private inline fun max(a: Byte, b: Byte, c: Byte): Byte = max(a, max(b, c))

private inline fun min(a: Byte, b: Byte, c: Byte): Byte = min(a, min(b, c))

private inline fun max(a: Short, b: Short, c: Short): Short = max(a, max(b, c))

private inline fun min(a: Short, b: Short, c: Short): Short = min(a, min(b, c))
