/*
 * The app's home page pop-ups (AbsPopViewService): a queue, shown in order, one at a time, from
 * the first start on. Called on the main thread.
 */
package com.calverex.smart.home

class PopViewService : AbsPopViewService() {
    private val queue = ArrayDeque<IPopView>()
    private var started = false
    private var showing = false

    override fun addPopView(popView: IPopView) {
        queue.addLast(popView)
        showNext()
    }

    override fun start() {
        started = true
        showNext()
    }

    private fun showNext() {
        if (!started || showing) return
        val next = queue.removeFirstOrNull() ?: return
        showing = true
        next.show {
            showing = false
            showNext()
        }
    }
}
