/*
 * Creates banner view models tied to a lifecycle owner. createViewModel builds a
 * PidBannerViewModel from the owner and the callback, and returns it through the
 * IPidBannerViewModel interface. The class is open and holds no fields, so each call yields a
 * separate view model, and a subclass can override the factory method.
 */
package com.calverex.smart.card_pid_banner_data

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common_card_api.pidbanner.IPidBannerViewModel
import com.calverex.smart.common_card_api.pidbanner.PidBannerViewModelService
import com.calverex.smart.common_card_api.pidbanner.callback.IPidBannerCallback
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.PidBannerViewModel
import unnamed.Tracer

@ThingService
open class PidBannerViewModelServiceImpl : PidBannerViewModelService() {
    /**
     * Both parameters are non-null Kotlin types, so callers must supply an owner and a callback.
     * They go straight into the view model's constructor in the same order.
     */
    override fun createViewModel(
        lifecycleOwner: LifecycleOwner,
        callback: IPidBannerCallback
    ): IPidBannerViewModel {
        val viewModel = PidBannerViewModel(lifecycleOwner, callback)
        // The Tracer calls that follow take nothing from this method, so the value returned is the
        // instance created above.
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        return viewModel
    }
}
