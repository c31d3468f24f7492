package handlers

import android.os.Handler

/** Dispatcher on [handler]; [invokeImmediately] tells whether work may run in place. */
class HandlerContext(val handler: Handler, val name: String?, val invokeImmediately: Boolean) : HandlerDispatcher()
