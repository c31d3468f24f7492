package eventloop

/** Base of the queues that run tasks, such as [EventLoop]. */
abstract class Dispatcher
