/*
 * Declares a function type that can be called with any number of arguments and reports its arity.
 */
package unnamed

@SinceKotlin("1.3")
interface VarargFunction<R> : kotlin.Con<R>, kotlin.jvm.internal.FunctionBase<R> {
    fun invoke(vararg args: Any): R
    override val arity: Int
}
