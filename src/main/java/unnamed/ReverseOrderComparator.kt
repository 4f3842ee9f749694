/*
 * Singleton comparator that swaps the compareTo arguments to sort in descending order; reversed()
 * returns NaturalOrderComparator.
 */
package unnamed

import java.util.Comparator

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
