/*
 * Exposes a private lifecycle registry as the plugin's lifecycle, so observers can follow the
 * plugin through its container callbacks.
 */
package com.calverex.smart.dpc.provider.extension

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.plugin.AbstractDPCPlugin

// Forwards the plugin's callbacks as lifecycle events to its own registry
abstract class LifecyclePlugin : AbstractDPCPlugin(), LifecycleOwner {

    /**
     * Created lazily on first use, which is the first callback or getLifecycle call.
     */
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * Overrides of these callbacks must call super, or the matching event is never posted and
     * observers stay in their old state.
     */
    @CallSuper
    override fun K() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    @CallSuper
    override fun L() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    @CallSuper
    override fun M() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @CallSuper
    override fun N() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @CallSuper
    override fun J() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    @CallSuper
    override fun I(context: Context?, parent: IContainer?, extParam: ExtParam) {
        // The base setup runs first, so observers only reach CREATED after it has finished.
        super.I(context, parent, extParam)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
