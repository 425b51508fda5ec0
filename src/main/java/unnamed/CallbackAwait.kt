/*
 * Turns a single-callback API into a suspending call.
 */
package unnamed

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 协程挂起函数，把 block 映射为单个回调。
 * 注意：仅用于“单次回调”场景。
 */
suspend fun <T> awaitCallback(block: (onResult: (T) -> Unit) -> Unit): T =

    suspendCancellableCoroutine { cont ->

        block { result ->

            if (cont.isActive) {

                // The isActive check drops results that arrive after cancellation or after an
                // earlier resume.
                cont.resume(result)

            }

        }

    }
