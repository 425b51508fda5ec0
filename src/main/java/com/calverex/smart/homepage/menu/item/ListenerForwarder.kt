/*
 * Passes pid results and errors unchanged to checkCallback, so the server pid lookup answers
 * whoever started the entrance check.
 */
package com.calverex.smart.homepage.menu.item

/**
 * 将服务端 pid 查询结果转发给 [checkCallback]
 *
 * @constructor 创建 [ListenerForwarder]
 */
class ListenerForwarder(
    val checkCallback: HealthResultListener
) : HealthResultListener {

    override fun onResult(entrance: Boolean, pid: String) {
        checkCallback.onResult(entrance, pid)
    }

    override fun onError(errorCode: String, errorMessage: String) {
        checkCallback.onError(errorCode, errorMessage)
    }
}
