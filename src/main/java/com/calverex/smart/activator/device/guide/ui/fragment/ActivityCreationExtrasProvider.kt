/*
 * Supplies CreationExtras for activity-scoped view models, preferring extras from a caller-given
 * producer.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?, private val fragment: Fragment
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    /**
     * Falls back to the activity's default extras when the producer is null or returns null.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
