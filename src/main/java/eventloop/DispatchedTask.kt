package eventloop

/** A task that [EventLoop] queues and runs. */
abstract class DispatchedTask<T> : Runnable
