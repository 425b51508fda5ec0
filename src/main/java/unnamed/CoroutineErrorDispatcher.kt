/*
 * Sends a coroutine exception to every CoroutineExceptionHandler registered through ServiceLoader,
 * then always passes it on to the current thread's uncaught exception handler.
 */
package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 一个代理，用于向所有 CoroutineExceptionHandler 派发异常
 */
internal object CoroutineErrorDispatcher {

    /**
     * Handlers are discovered once, on first use of the object, and the list stays fixed
     * afterward.
     */
    private val handlers: List<CoroutineExceptionHandler> =
        ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        ).iterator().asSequence().toList()

    /**
     * 派发异常，它会对所有 handler 执行相同的派发逻辑。
     */
    fun dispatchException(context: CoroutineContext, exception: Throwable) {
        // 逐一调用所有 handler，handler 自身抛出的异常与原异常组合后交给线程的未捕获异常处理器
        handlers.forEach {
            try {
                it.handleException(context, exception)
            } catch (e: Throwable) {
                val currentThread = Thread.currentThread()
                // A failing handler does not stop the loop. Its error is combined with the
                // original and reported right away, so one exception can reach the thread handler
                // more than once.
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception.combineExceptions(e))
            }
        }
        val currentThread = Thread.currentThread()
        // runCatching ensures that a failure while attaching the context cannot block the final
        // report.
        runCatching { exception.addSuppressed(SuppressedExceptionWrapper(context)) }
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
    }
}
