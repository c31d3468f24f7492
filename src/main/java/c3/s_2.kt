package c3

import kotlinx.coroutines.internal.ArrayQueue

/**
 * Base with a use counter and a FIFO queue of tasks that are run one at a time.
 */
abstract class s_2 : j_2() {
    /** Use counter: [n] adds the weight from [l], [k] takes the large weight away. */
    @JvmField
    var e = 0L

    /** Set once [n] was called without the flag. */
    @JvmField
    var f = false

    @JvmField
    var g: ArrayQueue<o_2<*>>? = null

    /** Appends [task] to the queue, doubling the ring buffer when it is full. */
    fun m(task: o_2<*>) {
        var queue = g
        if (queue == null) {
            queue = ArrayQueue()
            g = queue
        }
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        // The mask wraps only while the size is a power of two, which doubling keeps.
        val next = (elements.size - 1) and (tail + 1)
        queue.c = next
        val head = queue.b
        // Tail catching up with head means the array is full, so it grows at once; afterwards head
        // equal to tail always means empty for p.
        if (next == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.a
            val currentHead = queue.b
            // The ring is unrolled into the new array. Example: size 8, head 3 puts slots 3..7 at
            // 0..4 and slots 0..2 at 5..7, giving head 0 and tail 8.
            current.copyInto(grown, current.size - currentHead, endIndex = currentHead)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    /** @return true if a queued task was run
     */
    fun p(): Boolean {
        val queue = g ?: return false
        val head = queue.b
        var task: o_2<*>? = null
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            // Clearing the slot lets the task be collected after it runs.
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            task = element as o_2<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    fun k() {
        e -= l(true)
        if (e > 0L) return
        if (f) {
            q()
        }
    }

    /** Weight added to the counter: 2^32 with the flag set, else 1. */
    fun l(special: Boolean): Long {
        return if (special) 0x100000000L else 1L
    }

    fun n(special: Boolean) {
        e += l(special)
        if (!special) f = true
    }

    fun o(): Boolean {
        // Example: one flagged and two plain uses give 2^32+2, which is true here.
        return e >= l(true)
    }

    open fun q() {
        // can be implemented by subclasses
    }
}
