package eventloop

import kotlinx.coroutines.internal.ArrayQueue

/**
 * Base with a use counter and a FIFO queue of tasks that are run one at a time.
 */
abstract class EventLoop : Dispatcher() {
    /** Use counter: [incrementUseCount] adds the weight from [delta], [decrementUseCount] takes the large weight away. */
    @JvmField
    var useCount = 0L

    /** Set once [incrementUseCount] was called without the flag. */
    @JvmField
    var shared = false

    @JvmField
    var unconfinedQueue: ArrayQueue<DispatchedTask<*>>? = null

    /** Appends [task] to the queue, doubling the ring buffer when it is full. */
    fun dispatchUnconfined(task: DispatchedTask<*>) {
        var queue = unconfinedQueue
        if (queue == null) {
            // The queue is created on the first dispatch, so a loop that never dispatches
            // allocates none.
            queue = ArrayQueue()
            unconfinedQueue = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask wraps only while the size is a power of two, which doubling keeps.
        val next = (elements.size - 1) and (tail + 1)
        queue.tail = next
        val head = queue.head
        // Tail catching up with head means the array is full, so it grows at once; afterwards head
        // equal to tail always means empty for processUnconfinedEvent.
        if (next == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            // The ring is unrolled into the new array. Example: size 8, head 3 puts slots 3..7 at
            // 0..4 and slots 0..2 at 5..7, giving head 0 and tail 8.
            elements.copyInto(grown, size - head, endIndex = head)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    /** @return true if a queued task was run
     */
    fun processUnconfinedEvent(): Boolean {
        // No queue means nothing was ever dispatched.
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        var task: DispatchedTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // Clearing the slot lets the task be collected after it runs.
            elements[head] = null
            // Head moves with the same mask as tail and wraps at the array's end.
            queue.head = (head + 1) and (elements.size - 1)
            task = element as DispatchedTask<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    fun decrementUseCount() {
        useCount -= delta(true)
        // Uses remain while the count is above zero; at zero or below, shutdown runs only if a
        // plain use was ever counted.
        if (useCount > 0L) return
        if (shared) {
            shutdown()
        }
    }

    /** Weight added to the counter: 2^32 with the flag set, else 1. */
    fun delta(unconfined: Boolean): Long {
        return if (unconfined) 0x100000000L else 1L
    }

    fun incrementUseCount(unconfined: Boolean) {
        useCount += delta(unconfined)
        if (!unconfined) shared = true
    }

    /**
     * True while any flagged use is counted, because plain uses alone stay below 2^32.
     */
    fun isUnconfinedLoopActive(): Boolean {
        // Example: one flagged and two plain uses give 2^32+2, which is true here.
        return useCount >= delta(true)
    }

    open fun shutdown() {
        // can be implemented by subclasses
    }
}
