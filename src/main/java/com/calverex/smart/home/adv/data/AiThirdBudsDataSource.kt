/*
 * Supplies the content and style data for one home-screen card by handing the card data to a view
 * model that is fetched lazily from the fragment passed in at construction. queryContentData asks
 * obtainViewModel for that view model, which is created through ViewModelProvider on the first
 * successful call and cached in a volatile field. It then passes the card data to
 * getAiThirdBudsData and returns the resulting bean as the diff. With no fragment, or when the
 * provider throws IllegalStateException, the content query yields null and the next call tries
 * again. queryStyleChangeData never touches the view model and returns a new default style each
 * time.
 */
package com.calverex.smart.home.adv.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.AiThirdBudsDataBean
import com.calverex.smart.home.adv.api.bean.DeviceHomeDiyCardStyle
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.buds.AiThirdBudsVM

import unnamed.Tracer

/**
 * The fragment may be null; every view model lookup then returns null instead of failing, so
 * callers of the query methods must accept a null result.
 */
class AiThirdBudsDataSource(fragment: Fragment?) : BaseCardDataSource() {
    @Volatile
    private var viewModel: AiThirdBudsVM? = null

    /**
     * Fixed at construction and never reassigned. It is the owner handed to ViewModelProvider, so
     * the view model lives in this fragment's ViewModelStore, and any source built with the same
     * fragment gets the same AiThirdBudsVM instance.
     */
    private val fragment: Fragment?

    init {
        this.fragment = fragment
    }

    /**
     * Double-checked lazy lookup: a cached value is returned without locking. Otherwise, when a
     * fragment is present, the field is re-read under the lock so that only one thread asks
     * ViewModelProvider for the instance. Returns null when the fragment is null or creation
     * throws IllegalStateException, leaving the field unset so a later call can retry. Any other
     * throwable from the locked block is rethrown to the caller.
     */
    private fun obtainViewModel(): AiThirdBudsVM? {
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        // Fast path: once the field is set, it is returned on every later call and the fragment is
        // not consulted again.
        viewModel?.let {
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            return it
        }
        // Without a fragment there is no owner to create a view model from, so the method returns
        // null and the field stays null.
        val f = fragment ?: run {
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            return null
        }
        // Holds the instance this call creates, if any. It stays null when another thread had
        // already set the field or when creation failed.
        var vm: AiThirdBudsVM? = null
        // The locked block evaluates to the value the field held on entry, not to the new
        // instance. existing is therefore non-null only when another thread stored an instance
        // between the fast-path read and this thread taking the lock.
        val existing = try {
            synchronized(this) {
                // Re-read under the lock, because the earlier unlocked read may be stale if
                // another thread finished creation in between.
                val current = viewModel
                if (current == null) {
                    try {
                        // ViewModelProvider returns the instance kept in the fragment's
                        // ViewModelStore and creates it only on the first request, so the field
                        // and vm refer to the object the fragment holds.
                        val created = ViewModelProvider(f)[AiThirdBudsVM::class.java]
                        // Stored before the lock is released, so any thread that later enters the
                        // block or reads the volatile field finds the instance and skips creation.
                        viewModel = created
                        vm = created
                    } catch (e: IllegalStateException) {
                        // The ViewModel cannot be created yet; null is returned
                    }
                }
                current
            }
        } catch (e: Throwable) {
            // Any throwable other than the IllegalStateException handled inside the block ends up
            // here and is rethrown below. The field keeps whatever value it had.
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            throw e
        }
        // Another thread created the view model first, so its instance is returned; vm is still
        // null here and plays no part.
        if (existing != null) {
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            return existing
        }
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        // Non-null only if this call created the instance. After an IllegalStateException it is
        // null, so queryContentData yields null for this round.
        return vm
    }

    /**
     * Returns the constructor's fragment unchanged, possibly null. It does not trigger view model
     * creation.
     */
    fun getFragment(): Fragment? {
        val fragment = this.fragment
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        return fragment
    }

    /**
     * Returns null when the view model is unavailable (no fragment, or creation failed) or when
     * getAiThirdBudsData itself returns null. Otherwise the AiThirdBudsDataBean is returned as the
     * HomeCardDataDiff, of which it is a subtype.
     */
    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? {
        // The view model is resolved first, so the first content query is the one that creates it.
        // data is passed on unchanged.
        val bean: AiThirdBudsDataBean? = obtainViewModel()?.getAiThirdBudsData(data)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        return bean
    }


    /**
     * The card argument is not read and no view model is needed. Each call returns a new
     * DeviceHomeDiyCardStyle built with its no-argument constructor, so repeated calls never share
     * a style object.
     */
    override fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle? {
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        val style = DeviceHomeDiyCardStyle()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        // Never null, even though the declared return type is nullable.
        return style
    }

}
