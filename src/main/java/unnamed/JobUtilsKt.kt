/*
 * Extension helpers around the kotlinx coroutines Job. They find the Job in a CoroutineContext and
 * cancel it, cancel its children, check whether it is active or tie a handle's disposal to its
 * completion. A context without a Job makes them do nothing or report inactive.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * 创建一个Job对象
 * @param parent 父Job，可为空
 * @return 新建的Job
 */

public fun createJob(parent: Job? = null): CompletableJob {
    return CompletableJobImpl(parent)
}

/**
 * 取消当前协程上下文中的Job
 * @param cause 取消原因
 */
public fun CoroutineContext.cancel(cause: CancellationException? = null) {
    val job = this[Job]
    job?.cancel(cause)
}

/**
 * 以指定信息取消当前Job
 * @param message 取消信息
 * @param cause 取消原因
 */

public fun Job.cancelWithMessage(message:String,cause:Throwable? = null) {
    this.cancel(CancellationMessageFactory.create(message,cause))
}

/**
 * 取消当前协程上下文中Job的所有子协程
 * @param cause 取消原因
 */
public fun CoroutineContext.cancelChildren(cause:CancellationException? = null) {
    val job = this[Job]
    if(job != null) {
        val children = job.children
        if(children != null) {
            for(child in children) {
                // Only direct children are cancelled here; their descendants follow through normal
                // parent-child propagation, and the parent job stays active.
                child.cancel(cause)
            }
        }

    }
}

/**
 * 检查Job是否处于活动状态，否则抛出取消异常
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
public fun Job.ensureActive() {
    // isActive is also false after normal completion, so a finished job throws here too, not only
    // a cancelled one.
    if (!isActive) {
        throw getCancellationException()
    }
}

/**
 * 如果存在Job则检查当前协程上下文是否处于活动状态，否则抛出取消异常
 */
public fun CoroutineContext.cancelJob() {
    val job = this[Job]
    if(job != null) {
        // Nothing is cancelled here: an inactive job makes ensureActive throw, and a context
        // without a Job passes silently.
        job.ensureActive()
    }

}



/**
 * Job完成时释放指定句柄
 * @param handle 需要释放的句柄
 * @return 用于取消注册的句柄
 */
public fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle {
    return this.invokeOnCompletion(DisposableHandleWrapper(handle))
}



/**
 * 检查当前环境中的Job对象是否处于活动状态，如果Job对象不存在则返回false
 */
public fun CoroutineContext.isActive():Boolean {
    val job = this[Job]
    return job != null && job.isActive
}
