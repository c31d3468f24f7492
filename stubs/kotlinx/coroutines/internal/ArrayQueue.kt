// Stand-in for kotlinx.coroutines' ArrayQueue, whose served builds lack the fields that c3.s_2 uses.
package kotlinx.coroutines.internal

/** A ring of elements: [a] the array (its size a power of two), [b] the head and [c] the tail. */
class ArrayQueue<T : Any> {
    @JvmField
    var a: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var b = 0

    @JvmField
    var c = 0
}
