package handlers

/** Base of the handler-backed dispatchers. */
abstract class HandlerDispatcher
