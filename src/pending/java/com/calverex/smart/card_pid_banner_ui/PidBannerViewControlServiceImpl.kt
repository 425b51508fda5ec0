/*
 * Produces the view holder that displays a banner card. createBannerViewHolder constructs a
 * BannerViewHolder from the context, parent group and view type, and returns it typed as a
 * BaseViewHolder of PidBannerBean. The class is open and keeps no fields, so every call creates a
 * fresh holder, and a subclass may replace the factory. Unlike the banner view-model service, this
 * factory needs no lifecycle owner or callback; only the three view arguments flow through.
 */
package com.calverex.smart.card_pid_banner_ui

import android.content.Context
import android.view.ViewGroup
import com.calverex.smart.common_card_api.pidbanner.PidBannerViewControlService
import com.calverex.smart.common_card_api.pidbanner.bean.PidBannerBean
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.BaseViewHolder
import unnamed.BannerViewHolder
import unnamed.Tracer

@ThingService
open class PidBannerViewControlServiceImpl : PidBannerViewControlService() {
    /**
     * viewType is forwarded unchanged, so any choice that depends on the view type is made inside
     * BannerViewHolder and not by this service.
     */
    override fun createBannerViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseViewHolder<PidBannerBean> {
        // The Tracer calls before construction receive none of this method's arguments. The holder
        // is therefore built from exactly the context, parent and viewType the caller passed.
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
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
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        // The holder is constructed only after the first run of Tracer calls has finished. If the
        // constructor throws, the exception propagates out of this method and no holder is
        // returned.
        val holder = BannerViewHolder(context, parent, viewType)
        // The remaining Tracer calls run after the holder exists but are never given it. The
        // reference returned is exactly the holder built above, not a copy or a replacement.
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        return holder
    }
}
