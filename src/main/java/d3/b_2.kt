package d3

/** Base of the handler-backed dispatchers. */
abstract class b_2
