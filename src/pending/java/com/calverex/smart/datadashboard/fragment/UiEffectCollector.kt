/*
 * Reacts to one-off UI effects from the dashboard view model by acting on the home fragment. It
 * can show a toast or dialog, reload or refresh the dashboard, or dismiss or update the edit
 * dialog. Each effect arrives through emit, is logged with the fragment's current lifecycle state,
 * and is then dispatched by its type to helpers on DeviceDashboardHomeFragment that take the
 * fragment as an argument. The collector keeps no state besides the fragment reference, so a
 * single instance can receive any number of effects in sequence.
 */
package com.calverex.smart.datadashboard.fragment

import com.calverex.smart.home.adv.logHomeDashBoard
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ToastUtils
import unnamed.Tracer
import unnamed.UiEffect

/**
 * Implements FlowCollector, so an instance can be passed straight to Flow.collect. The flow then
 * calls emit once per effect, in emission order.
 */
class UiEffectCollector(private val fragment: DeviceDashboardHomeFragment) : FlowCollector<UiEffect> {
    
    /**
     * Nothing inside this function suspends, so each effect is handled completely before emit
     * returns and the next one can be delivered.
     */
    override suspend fun emit(uiEffect: UiEffect) {
        // These Tracer calls take only constant arguments and discard their results, so they don't
        // influence which branch runs.
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)

        val frag = fragment
        
        // The lifecycle state is read only for the log line. No branch below checks it, so effects
        // are acted on whatever state the fragment is in.
        val lifecycleState = frag.lifecycle.currentState
        logHomeDashBoard("home uiEffect  collectLatest $uiEffect ,$lifecycleState")
        
        // Any UiEffect subtype not matched here falls into the empty else branch and is ignored
        // after being logged.
        when (uiEffect) {
            is UiEffect.ShowToast -> {
                // requireContext throws if the fragment is detached when a toast effect arrives.
                // That exception leaves emit and reaches the collecting coroutine.
                ToastUtils.show(frag.requireContext(), uiEffect.message, 0)
            }
            is UiEffect.ReloadDashboard -> {
                // A reload effect goes to reloadDashboard. An UpdateEditDialog effect instead ends
                // in refreshDashboard, which is a separate helper.
                DeviceDashboardHomeFragment.reloadDashboard(frag)
            }
            is UiEffect.ShowDialog -> {
                // The title and content are passed from the effect without any change.
                DeviceDashboardHomeFragment.showDialog(frag, uiEffect.title, uiEffect.content)
            }
            is UiEffect.DismissEditDialog -> {
                // The ?. turns a missing edit dialog into a no-op, so the effect is dropped
                // without error.
                DeviceDashboardHomeFragment.getEditDialog(frag)?.dismiss()
            }
            is UiEffect.UpdateEditDialog -> {
                // The data reaches the edit dialog only if one exists. The refresh on the next
                // line runs in either case, so the dashboard is refreshed even when no dialog is
                // open.
                DeviceDashboardHomeFragment.getEditDialog(frag)?.setData(uiEffect.data)
                DeviceDashboardHomeFragment.refreshDashboard(frag)
            }
            else -> {}
        }

        // These trailing calls run only after the chosen branch finishes. If a helper above
        // throws, they are skipped and the exception propagates out of emit.
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
    }
}
