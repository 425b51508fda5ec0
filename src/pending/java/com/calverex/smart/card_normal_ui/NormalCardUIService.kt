/*
 * Supplies the view holder for normal cards. createCardViewHolder builds a NormalCardUi from the
 * caller's context, parent, view type and the two optional flags, then returns it as a
 * BaseViewHolder of NormalCardBean.
 */
package com.calverex.smart.card_normal_ui

import android.content.Context
import android.view.ViewGroup
import com.calverex.smart.common_card_api.normal.AbsNormalCardUIService
import com.calverex.smart.common_card_api.normal.bean.NormalCardBean
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.BaseViewHolder
import unnamed.NormalCardUi
import unnamed.Tracer

@ThingService
class NormalCardUIService: AbsNormalCardUIService() {
    /**
     * noMargin and isList are nullable and are passed on unchanged, so NormalCardUi decides what
     * null means. The service keeps no state, so each call yields a new holder.
     */
    override fun createCardViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
        noMargin: Boolean?,
        isList: Boolean?
    ): BaseViewHolder<NormalCardBean> {
        val holder = NormalCardUi(context, parent, viewType, noMargin, isList)
        // None of these Tracer calls receives the holder, so the object returned is the one built
        // above.
        Tracer.mark()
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
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        return holder


    }


}
