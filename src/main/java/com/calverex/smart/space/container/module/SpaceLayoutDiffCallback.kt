/*
 * Supplies the item-comparison rules that DiffUtil uses to work out the changes between two lists
 * of space layout models. DiffUtil first asks areItemsTheSame to pair old and new entries, and
 * asks areContentsTheSame only for pairs that matched. Both checks hand the decision to the old
 * model's own methods after a series of Tracer calls. The star projection lets one list hold
 * models of different type arguments.
 */
package com.calverex.smart.space.container.module

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.space.api.model.ISpaceLayoutUIModel
import unnamed.Tracer

/**
 * Diff callback for space layout items
 */
internal class SpaceLayoutDiffCallback : DiffUtil.ItemCallback<ISpaceLayoutUIModel<*>>() {

    /**
     * A false result makes DiffUtil treat the pair as a removal plus an insertion, which can also
     * be reported as a move, rather than as an update of one entry.
     */
    override fun areItemsTheSame(oldItem: ISpaceLayoutUIModel<*>, newItem: ISpaceLayoutUIModel<*>): Boolean {
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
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
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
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
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        // The old item's implementation decides the match, so if the two models are of different
        // classes, only the old one's rules apply.
        return oldItem.isSameItem(newItem)
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted. A false result marks the
     * entry as changed so it is rebound. With no getChangePayload override, the default payload of
     * null is used, so that rebind is a full one.
     */
    override fun areContentsTheSame(
        oldItem: ISpaceLayoutUIModel<*>,
        newItem: ISpaceLayoutUIModel<*>,
    ): Boolean {
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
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
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        // As above, the old item's isSameContent does the check, so which side calls it matters.
        return oldItem.isSameContent(newItem)
    }
}
