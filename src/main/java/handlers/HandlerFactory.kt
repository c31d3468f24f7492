package handlers

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Produces Handlers for a certain looper, asynchronous where the platform allows it.
 */
object HandlerFactory {
    /**
     * Volatile so that a value written on one thread is seen by the others.
     */
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * This runs on the first access to the object.
     */
    init {
        // built for the main looper; a failure is swallowed and the result is not kept
        runCatching<HandlerDispatcher> { HandlerContext(createAsync(Looper.getMainLooper()), null, false) }.getOrNull()
    }

    /**
     * @param looper used to run the handler
     * @return a new handler
     */
    @JvmStatic
    fun createAsync(looper: Looper): Handler {
        // On API 28 and later, createAsync is called reflectively. It is static, so the receiver
        // is null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            // Failures from getDeclaredMethod or invoke are not caught and reach the caller.
            method.invoke(null, looper) as Handler
        } else {
            // Below API 28, the constructor taking an async flag is used with true. Only a missing
            // constructor falls back to a plain Handler.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            // Errors from newInstance are not caught either; only NoSuchMethodException falls
            // back.
            constructor.newInstance(looper, null, true) as Handler
        }
    }
}
