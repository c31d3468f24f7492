package d3

import android.os.Handler

/** Dispatcher on [handler]; [invokeImmediately] tells whether work may run in place. */
class a_2(val handler: Handler, val name: String?, val invokeImmediately: Boolean) : b_2()
