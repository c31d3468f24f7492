// Stand-in for kotlinx.coroutines' ArrayQueue, whose served builds lack the fields that eventloop.EventLoop uses.
package kotlinx.coroutines.internal

/** A ring of [elements] (its size a power of two), with a [head] and a [tail]. */
class ArrayQueue<T : Any> {
    /**
     * Fields only, unlike the kotlinx class, which also has addLast and removeFirstOrNull.
     */
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var head = 0

    @JvmField
    var tail = 0
}
