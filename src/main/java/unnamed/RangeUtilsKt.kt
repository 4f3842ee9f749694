/*
 * Provides range operators for comparables and doubles, a null-tolerant membership check, and a
 * step check that throws IllegalArgumentException when its condition is false.
 */
package unnamed

operator fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)

operator fun kotlin.Double.rangeTo(that: kotlin.Double): ClosedFloatingPointRange<kotlin.Double> = ClosedDoubleRange(this, that)

private fun <T, R> R.contains(value : T?): kotlin.Boolean where T : Comparable<T>, R : Iterable<T>, R : ClosedRange<T> {
    // Null is never contained; any other value goes to the range's own contains.
    return value != null && contains(value)
}

fun checkStep(condition: kotlin.Boolean, step: kotlin.Number) {
    if (!condition) throw IllegalArgumentException("Step must be positive, was: $step.")
}
