/*
 * Declares the presenter contract for starting activation with a supplied context.
 */
package unnamed

import android.content.Context

import com.calverex.smart.android.mvp.presenter.BasePresenter

abstract class ActivatorPresenter : BasePresenter() {

    abstract fun startActivator()

    abstract fun attachContext(context: Context?)

}
