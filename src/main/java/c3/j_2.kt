package c3

/** Base of the queues that run tasks, such as [s_2]. */
abstract class j_2
