/*
 * Serves as a single shared front for the home screen's card list. It sends card adds, removals
 * and saves to the object returned by getBusiness(), and pushes server results and network state
 * into the object returned by getRepo(). It reads the current home through AbsFamilyService.
 * Results come back through callbacks, and the reco-slot refresh runs as a coroutine on a private
 * main-thread scope. Three volatile flags hold state that callers set through their setters.
 * removeCard and updateName depend on the family service being registered and on a current home
 * being available.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import unnamed.CoroutineLauncher
import unnamed.CoroutineTag
import unnamed.Tracer

/**
 * As a Kotlin object there is one instance per process. Its flags and its scope are shared by
 * every caller, and the first access initializes it, which also creates mainScope.
 */
object HomeModel {

    /**
     * MainScope() from kotlinx.coroutines runs on Dispatchers.Main with a SupervisorJob.
     * Coroutines launched here resume on the main thread, and one failing child does not cancel
     * its siblings. This object never cancels the scope, so launched work lasts as long as the
     * process, not as long as a screen.
     */
    private val mainScope: CoroutineScope = MainScope()

    /**
     * Only stores the flag on the repo. Any reaction to a network change has to read
     * networkAvailable from there.
     */
    fun networkChanged(network: Boolean) {
        getRepo().networkAvailable = network
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
    }

    /**
     * The card list returned on success is thrown away, and the listener learns only true or
     * false. A failure is reported as onSuccess(false), so the listener's failure path is never
     * called from here and the ErrorBean is dropped. With a null listener the request is still
     * sent, but its outcome goes unheard.
     */
    fun quickAddCardToCloud(cardData: HomeCardData, listener: SimpleCallback<Boolean>?) {
        // Hands the card straight to the business layer with no local check. A duplicate or
        // invalid card is left for that layer or the server to reject, and the rejection shows up
        // here only as false.
        getBusiness().addRecoPitCard(cardData, object : SimpleCallback<List<HomeCardData>> {
            override fun onSuccess(cards: List<HomeCardData>) {
                listener?.onSuccess(true)
            }

            override fun onFailure(error: ErrorBean) {
                listener?.onSuccess(false)
            }
        })
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
    }

    /**
     * Refreshes only the recommendation slots of the current home, and does nothing when no home
     * is selected.
     */
    fun refreshRecoSlotsOnly() {
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        val service = serviceOf(AbsFamilyService::class)
        // A missing family service and a home id of 0 both become 0L here. For example, if the
        // service is null, familyId becomes 0, and the method logs and returns without launching
        // anything.
        val familyId = service?.getCurrentHomeId() ?: 0L
        if (familyId == 0L) {
            logHome("refreshRecoSlotsOnly: no current home, skip")
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            return
        }
        // The repo call runs in a coroutine on mainScope, so this method returns before the
        // refresh finishes. The CoroutineTag carries the method's name. Calling this twice quickly
        // launches two separate coroutines, because nothing here tracks or cancels an earlier one.
        CoroutineLauncher.launch(mainScope, CoroutineTag("refreshRecoSlotsOnly")) {
            // familyId is a local val that the block captures, so switching homes after launch
            // does not change which home gets refreshed.
            getRepo().refreshRecoSlots(familyId)
        }
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
    }

    /**
     * Asks the server to remove the card, then republishes a list to the repo whether the request
     * succeeds or fails.
     */
    fun removeCard(cardData: HomeCardData) {
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        // The home id is read before the request is sent. The success callback then clears the
        // cache of the home that was current when the removal started, even if the user switches
        // homes before the reply arrives. The !! means that without a registered family service, a
        // NullPointerException is thrown here and no request is sent.
        val familyId = serviceOf(AbsFamilyService::class)!!.getCurrentHomeId()
        // Only the card's cardId goes to the business layer. The mode field is used only in the
        // log lines below.
        getBusiness().removeCard(cardData.cardId, object : SimpleCallback<List<HomeCardData>> {
            override fun onSuccess(resultList: List<HomeCardData>) {
                logHome("card delete success:${cardData.mode}")
                // The local cache for that home is deleted before the new list is pushed to the
                // repo. Anything that reloads from the cache after this point cannot get the
                // pre-removal list back.
                deleteLocalCache(familyId)
                // The list the server returns replaces the repo's contents through clone. The
                // removed card is absent because the server's answer says so, not because this
                // code edited the list locally.
                getRepo().clone(resultList)
            }

            override fun onFailure(error: ErrorBean) {
                logHome("card delete failure:${cardData.mode}")
                // On failure, the repo is given its own currentList again. Observers get a fresh
                // publish of the unchanged list and see the card still in place.
                getRepo().clone(getRepo().currentList)
            }
        })
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
    }

    /**
     * The save request is sent only from inside the block passed to checkSavedData, so whether and
     * when it runs depends on that check. The listener goes straight to the business layer and
     * gets its result from there. If the block is never run, this method never calls the listener.
     */
    fun saveCardList(list: List<HomeCardData>, listener: SimpleCallback<ArrayList<HomeCardData>>) {
        checkSavedData(list) {
            getBusiness().saveCardList(list, listener)
        }
    }

    /**
     * Returns whatever getList() yields. Nothing is copied, filtered or sorted here, so the caller
     * sees the same list object that getList() produced.
     */
    fun getCardList(): List<HomeCardData> {
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        val list = getList()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        return list
    }
}
