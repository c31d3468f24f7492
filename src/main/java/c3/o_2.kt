package c3

/** A task that [s_2] queues and runs. */
abstract class o_2<T> : Runnable
