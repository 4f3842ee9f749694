package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `UInt`.
 * @property step the number by which the value is incremented on each step.
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
internal class IntProgressionIterator(first: UInt, last: UInt, step: Int) : UIntIterator() {
    private val finalElement = lastElement(first, last, step)
    /**
     * Empty when first is already past last in the step's direction.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    // negative steps wrap around in unsigned addition
    private val step = step.toUInt()
    /**
     * When empty, next equals finalElement, so the first nextUInt throws.
     */
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    /**
     * Returns the next value in the sequence without boxing.
     */
    override fun nextUInt(): UInt {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            // A negative step wraps. For example, -2 becomes 4294967294u, and 10u + 4294967294u
            // gives 8u. Only reaching last exactly ends the iteration.
            next += step
        }
        return value
    }

    private fun lastElement(first: UInt, last: UInt, step: Int): UInt = when {
        step > 0 -> if (first >= last) last else last - differenceModulo(last, first, step.toUInt())
        step < 0 -> if (first <= last) last else last + differenceModulo(first, last, (-step).toUInt())
        else -> last
    }

    private fun differenceModulo(a: UInt, b: UInt, c: UInt): UInt {
        val ac = a % c
        val bc = b % c
        return if (ac >= bc) ac - bc else ac - bc + c
    }
}
