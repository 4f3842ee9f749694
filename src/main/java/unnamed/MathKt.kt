/*
 * Top-level Double, Float, Int and Long math helpers, most of them inline pass-throughs to
 * java.lang.Math. The Float versions generally widen to Double, call Math and round the result
 * back to Float, so they carry Float precision only. Their own logic sits in truncate, acosh,
 * asinh, atanh, the round functions, two-argument log and sign for Int and Long. The inverse
 * hyperbolic functions choose between a short series and a closed-form logarithm by comparing the
 * input with bounds from MathConstants, and their Float versions delegate to the Double ones.
 */
package unnamed

/**
 * Gives -1.0, 0.0 or 1.0 by sign; Math.signum keeps a signed zero as it is and returns NaN for
 * NaN.
 */
@SinceKotlin("1.2")
inline fun sign(value: Double): Double {
    return Math.signum(value)
}

@SinceKotlin("1.2")
inline fun sin(value: Double): Double {
    return Math.sin(value)
}

@SinceKotlin("1.2")
inline fun sinh(value: Double): Double {
    return Math.sinh(value)
}

@SinceKotlin("1.2")
inline fun sqrt(value: Double): Double {
    return Math.sqrt(value)
}

@SinceKotlin("1.2")
inline fun tan(value: Double): Double {
    return Math.tan(value)
}

@SinceKotlin("1.2")
inline fun tanh(value: Double): Double {
    return Math.tanh(value)
}

/**
 * Drops the fraction toward zero: 2.7 floors to 2.0 and -2.7 ceils to -2.0. NaN and infinities
 * come back unchanged, and zero goes through ceil, which returns it as it is.
 */
@SinceKotlin("1.2")
fun truncate(value: Double): Double {
    return if (value.isNaN() || value.isInfinite()) {
        value
    } else {
        if (value > 0) floor(value) else ceil(value)
    }
}

@SinceKotlin("1.2")
inline fun abs(value: Double): Double {
    return Math.abs(value)
}

/**
 * Takes y first, then x, as Math.atan2 does: atan2(1.0, 0.0) is π/2.
 */
@SinceKotlin("1.2")
inline fun atan2(value: Double, other: Double): Double {
    return Math.atan2(value, other)
}

@SinceKotlin("1.2")
inline fun acos(value: Double): Double {
    return Math.acos(value)
}

@SinceKotlin("1.2")
fun acosh(value: Double): Double {
    return when {
        // acosh is undefined below 1, so those inputs yield NaN.
        value < 1  -> Double.NaN
        // For the largest inputs, log(x + sqrt(x² - 1)) is close to log(2x) = ln 2 + log x, which
        // never forms x*x.
        value > MathConstants.UPPER_TAYLOR_2_BOUND -> MathConstants.LN2 + Math.log(value)
        value - 1.0 >= MathConstants.TAYLOR_N_BOUND -> Math.log(value + Math.sqrt(value * value - 1.0))
        else -> {
            // Near 1, with t = x - 1 and y = sqrt(t), acosh(1 + t) ≈ sqrt(2t)(1 - t/12); the y³/12
            // correction is applied only once y reaches TAYLOR_2_BOUND. For x = 1, y is 0 and the
            // result is 0.
            val y = Math.sqrt(value - 1.0)
            val z = if (y >= MathConstants.TAYLOR_2_BOUND) y - y * y * y / 12.0 else y
            (z * sqrt(2.0))
        }
    }
}

@SinceKotlin("1.2")
inline fun asin(value: Double): Double {
    return Math.asin(value)
}

/**
 * asinh is odd, so the positive side uses logarithms, inputs at or below -TAYLOR_N_BOUND recurse
 * on -value and negate, and the band around zero uses the series x - x³/6.
 */
@SinceKotlin("1.2")
fun asinh(value: Double): Double {
    var temp: Double
    val result: Double
    val absx: Double
    temp = value
    when {
        temp >= MathConstants.TAYLOR_N_BOUND -> {
            when {
                temp > MathConstants.UPPER_TAYLOR_N_BOUND -> when {
                    // log x + ln 2 equals log(2x), close to asinh for the largest inputs, and
                    // never squares x.
                    temp > MathConstants.UPPER_TAYLOR_2_BOUND -> temp = Math.log(value) + MathConstants.LN2
                    else -> {
                        // temp becomes 2x, giving log(2x + 1/(2x)) for inputs between the two
                        // upper bounds.
                        temp *= 2
                        temp = Math.log(temp + (1.0 / temp))
                    }
                }
                else -> temp = Math.log(value + Math.sqrt(value * value + 1.0))
            }
            result = temp
        }
        // Relies on asinh(-x) = -asinh(x): -v recurses once with v, which takes the positive
        // branch.
        temp <= -MathConstants.TAYLOR_N_BOUND -> result = -asinh(-value)
        else -> {
            // The cubic term is subtracted only when |x| reaches TAYLOR_2_BOUND; below it the
            // result is x itself. temp keeps the input's sign, so the series holds for negative x
            // too.
            absx = Math.abs(value)
            result = if (absx >= MathConstants.TAYLOR_2_BOUND) {
                temp -= temp * temp * temp / 6.0
                temp
            } else temp
        }
    }

    return result
}

@SinceKotlin("1.2")
inline fun atan(value: Double): Double {
    return Math.atan(value)
}

/**
 * Small |x| uses the series x + x³/3, dropping the cubic term at or below TAYLOR_2_BOUND; other
 * inputs use log((1 + x)/(1 - x))/2.
 */
@SinceKotlin("1.2")
fun atanh(value: Double): Double {
    var result: Double
    val absx: Double
    if (Math.abs(value) < MathConstants.TAYLOR_N_BOUND) {
        result = value
        absx = Math.abs(value)
        when {
            absx > MathConstants.TAYLOR_2_BOUND -> {
                result += result * result * result / 3.0
            }
        }
    } else {
        // If these inputs land here, IEEE rules give x = 1 as log(2/0.0) = +Infinity and x = -1 as
        // log(0) = -Infinity; |x| > 1 makes the ratio negative, for example 1.5 gives log(-5), so
        // the result is NaN.
        result = Math.log((1.0 + value) / (1.0 - value)) / 2.0
    }

    return result
}

@SinceKotlin("1.2")
inline fun ceil(value: Double): Double {
    return Math.ceil(value)
}

@SinceKotlin("1.2")
inline fun cos(value: Double): Double {
    return Math.cos(value)
}

@SinceKotlin("1.2")
inline fun cosh(value: Double): Double {
    return Math.cosh(value)
}

@SinceKotlin("1.2")
inline fun exp(value: Double): Double {
    return Math.exp(value)
}

@SinceKotlin("1.2")
inline fun expm1(value: Double): Double {
    return Math.expm1(value)
}

@SinceKotlin("1.2")
inline fun floor(value: Double): Double {
    return Math.floor(value)
}

@SinceKotlin("1.2")
inline fun absValue(value: Double): Double {
    return Math.abs(value)
}

@SinceKotlin("1.2")
inline fun signValue(value: Double): Double {
    return Math.signum(value)
}

@SinceKotlin("1.2")
inline fun ulp(value: Double): Double {
    return Math.ulp(value)
}

@SinceKotlin("1.2")
inline fun log(value: Double): Double {
    return Math.log(value)
}

@SinceKotlin("1.2")
inline fun log1p(value: Double): Double {
    return Math.log1p(value)
}

@SinceKotlin("1.2")
inline fun log10(value: Double): Double {
    return Math.log10(value)
}

@SinceKotlin("1.2")
fun logBase10(value: Double): Double {
    return Math.log10(value)
}

/**
 * Steps to the next representable Double toward negative infinity, so nextDown(0.0) is
 * -Double.MIN_VALUE.
 */
@SinceKotlin("1.2")
inline fun nextDown(value: Double): Double {
    return Math.nextAfter(value, Double.NEGATIVE_INFINITY)
}

@SinceKotlin("1.2")
inline fun nextUp(value: Double): Double {
    return Math.nextUp(value)
}

/**
 * Ties go to the even integer: rint(2.5) is 2.0 and rint(3.5) is 4.0.
 */
@SinceKotlin("1.2")
inline fun rint(value: Double): Double {
    return Math.rint(value)
}

/**
 * NaN throws IllegalArgumentException, and values outside the Int range are clamped first, so 3e9
 * gives Int.MAX_VALUE. Otherwise Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
 */
@SinceKotlin("1.2")
fun roundToInt(value: Double): Int {
    if (value.isNaN()) throw  IllegalArgumentException("Cannot round NaN value.")
    if (value > Int.MAX_VALUE) return Int.MAX_VALUE
    if (value < Int.MIN_VALUE) return Int.MIN_VALUE
    // After the clamps, the Long from Math.round always fits in Int, so toInt() does not wrap.
    return Math.round(value).toInt()
}

/**
 * Math.round(Double) rounds half up and saturates at Long.MIN_VALUE and Long.MAX_VALUE; NaN is
 * rejected first.
 */
@SinceKotlin("1.2")
fun roundToLong(value: Double): Long {
    if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(value)
}

@SinceKotlin("1.2")
inline fun sign(value: Float): Float {
    return Math.signum(value)
}

@SinceKotlin("1.2")
inline fun sin(value: Float): Float {
    return Math.sin(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun sinh(value: Float): Float {
    return Math.sinh(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun sqrt(value: Float): Float {
    return Math.sqrt(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun tan(value: Float): Float {
    return Math.tan(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun tanh(value: Float): Float {
    return Math.tanh(value.toDouble()).toFloat()
}

/**
 * The exponent is widened to Double: pow(2.0, -1) is 0.5, and an exponent of 0 gives 1.0 for any
 * base, NaN included.
 */
@SinceKotlin("1.2")
inline fun pow(value: Double, exponent: Int): Double {
    return Math.pow(value, exponent.toDouble())
}

/**
 * Only the Int's sign matters after widening: copySign(3.0, -5) is -3.0, and 0 widens to +0.0,
 * giving a positive result.
 */
@SinceKotlin("1.2")
inline fun copySign(value: Double, sign: Int): Double {
    return Math.copySign(value, sign.toDouble())
}

@SinceKotlin("1.2")
inline fun hypot(value: Double, other: Double): Double {
    return Math.hypot(value, other)
}

@SinceKotlin("1.2")
inline fun max(value: Double, other: Double): Double {
    return Math.max(value, other)
}

@SinceKotlin("1.2")
inline fun nextAfter(value: Double, direction: Double): Double {
    return Math.nextAfter(value, direction)
}

@SinceKotlin("1.2")
inline fun copySign(value: Double, sign: Double): Double {
    return Math.copySign(value, sign)
}

@SinceKotlin("1.2")
inline fun cos(value: Float): Float {
    return Math.cos(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun cosh(value: Float): Float {
    return Math.cosh(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun exp(value: Float): Float {
    return Math.exp(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun expm1(value: Float): Float {
    return Math.expm1(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun floor(value: Float): Float {
    return Math.floor(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun absValue(value: Float): Float {
    return Math.abs(value)
}

@SinceKotlin("1.2")
inline fun signValue(value: Float): Float {
    return Math.signum(value)
}

@SinceKotlin("1.2")
inline fun ulp(value: Float): Float {
    return Math.ulp(value)
}

@SinceKotlin("1.2")
inline fun log(value: Float): Float {
    return Math.log(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun log1p(value: Float): Float {
    return Math.log1p(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun log10(value: Float): Float {
    return Math.log10(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
fun logBase10(value: Float): Float {
    return Math.log10(value.toDouble()).toFloat()
}

/**
 * Math.nextAfter(Float, Double) already returns Float, so toFloat() leaves the value unchanged.
 */
@SinceKotlin("1.2")
inline fun nextDown(value: Float): Float {
    return Math.nextAfter(value, Double.NEGATIVE_INFINITY).toFloat()
}

@SinceKotlin("1.2")
inline fun nextUp(value: Float): Float {
    return Math.nextUp(value)
}

@SinceKotlin("1.2")
inline fun rint(value: Float): Float {
    return Math.rint(value.toDouble()).toFloat()
}

/**
 * Widening to Double is exact, so this follows roundToLong(Double), NaN check included.
 */
@SinceKotlin("1.2")
fun roundToLong(value: Float): Long {
    return roundToLong(value.toDouble())
}

/**
 * IEEE remainder is x - n·y, with n the integer nearest x / y and ties going to even, so
 * remainder(5.0, 3.0) is 5 - 2·3 = -1.0, whereas 5.0 % 3.0 is 2.0.
 */
@SinceKotlin("1.2")
inline fun remainder(value: Double, other: Double): Double {
    return Math.IEEEremainder(value, other)
}

@SinceKotlin("1.2")
inline fun atan2(value: Float, other: Float): Float {
    return Math.atan2(value.toDouble(), other.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun acos(value: Float): Float {
    return Math.acos(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun asin(value: Float): Float {
    return Math.asin(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun atan(value: Float): Float {
    return Math.atan(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun ceil(value: Float): Float {
    return Math.ceil(value.toDouble()).toFloat()
}

/**
 * Same rule as truncate(Double), applied through the Float floor and ceil overloads.
 */
@SinceKotlin("1.2")
fun truncate(value: Float): Float {
    return if (value.isNaN() || value.isInfinite()) {
        value
    } else {
        if (value > 0) floor(value) else ceil(value)
    }
}

@SinceKotlin("1.2")
inline fun abs(value: Float): Float {
    return Math.abs(value)
}

@SinceKotlin("1.2")
inline fun copySign(value: Float, sign: Int): Float {
    return Math.copySign(value, sign.toFloat())
}

@SinceKotlin("1.2")
inline fun hypot(value: Float, other: Float): Float {
    return Math.hypot(value.toDouble(), other.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun max(value: Float, other: Float): Float {
    return Math.max(value, other)
}

@SinceKotlin("1.2")
inline fun nextAfter(value: Float, direction: Float): Float {
    return Math.nextAfter(value, direction.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun copySign(value: Float, sign: Float): Float {
    return Math.copySign(value, sign)
}

/**
 * Math.round(Float) already returns Int and saturates at the Int limits, so no clamp is needed;
 * NaN is rejected here where Math.round would return 0.
 */
@SinceKotlin("1.2")
fun roundToInt(value: Float): Int {
    if (value.isNaN()) throw  IllegalArgumentException("Cannot round NaN value.")
    return Math.round(value)
}

@SinceKotlin("1.2")
inline fun pow(value: Float, exponent: Int): Float {
    return Math.pow(value.toDouble(), exponent.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun min(first: Int, second: Int): Int {
    return Math.min(first, second)
}

/**
 * Int.MIN_VALUE comes back unchanged, because its magnitude has no positive Int.
 */
@SinceKotlin("1.2")
inline fun absInt(value: Int): Int {
    return Math.abs(value)
}

@SinceKotlin("1.2")
inline fun pow(value: Double, other: Double): Double {
    return Math.pow(value, other)
}

@SinceKotlin("1.2")
inline fun remainder(value: Float, other: Float): Float {
    return Math.IEEEremainder(value.toDouble(), other.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun min(first: Long, second: Long): Long {
    return Math.min(first, second)
}

@SinceKotlin("1.2")
inline fun absLong(value: Long): Long {
    return Math.abs(value)
}

/**
 * The Float inverse hyperbolics delegate to the Double versions, so they take the same branches
 * and edge cases.
 */
@SinceKotlin("1.2")
inline fun atanh(value: Float): Float {
    return atanh(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun abs(value: Int): Int {
    return Math.abs(value)
}

@SinceKotlin("1.2")
inline fun pow(value: Float, other: Float): Float {
    return Math.pow(value.toDouble(), other.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun max(first: Int, second: Int): Int {
    return Math.max(first, second)
}

@SinceKotlin("1.2")
inline fun abs(value: Long): Long {
    return Math.abs(value)
}

@SinceKotlin("1.2")
inline fun max(first: Long, second: Long): Long {
    return Math.max(first, second)
}

/**
 * Change of base, log(x)/log(b): log(8.0, 2.0) ≈ 3.0. A base at or below zero, or exactly 1,
 * returns NaN before dividing, since log(b) would be undefined or zero; a negative x still yields
 * NaN through Math.log.
 */
@SinceKotlin("1.2")
fun log(value: Double, base: Double): Double {
    return if (base <= 0.0 || base == 1.0) {
        Double.NaN
    } else Math.log(value) / Math.log(base)
}

@SinceKotlin("1.2")
inline fun min(value: Double, other: Double): Double {
    return Math.min(value, other)
}

@SinceKotlin("1.2")
inline fun asinh(value: Float): Float {
    return asinh(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun acosh(value: Float): Float {
    return acosh(value.toDouble()).toFloat()
}

@SinceKotlin("1.2")
inline fun min(value: Float, other: Float): Float {
    return Math.min(value, other)
}

/**
 * Same base check as the Double version; base <= 0.0 compares the Float with a Double literal
 * after widening.
 */
@SinceKotlin("1.2")
fun log(value: Float, base: Float): Float {
    return if (base <= 0.0 || base == 1.0F) {
        Float.NaN
    } else (Math.log(value.toDouble()) / Math.log(base.toDouble())).toFloat()
}

/**
 * Integer sign as -1, 0 or 1; the Long overload below also returns Int.
 */
@kotlin.SinceKotlin("1.2")
fun sign(value: Int): Int = when {
    value < 0 -> -1
    value > 0 -> 1
    else -> 0
}

@kotlin.SinceKotlin("1.2")
fun sign(value: Long): Int = when {
    value < 0L -> -1
    value > 0L -> 1
    else -> 0
}
