/*
 * Keeps the current family id as the observable value of a lifecycle-bound logic block and relays
 * family events from the family services to the home logic service. On create it reads the current
 * id and registers the logic blocks that receive relayed events. It then attaches one observer and
 * two listeners, and on destroy it detaches those same instances before the base teardown. A
 * family shift stores the new id, dispatches it and then relays the name. Other events become
 * named logic-block runs, some carrying a Bundle, and run re-dispatches the stored id.
 */
package com.calverex.smart.homepage.common.block.common.family

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeExObserver2
import com.calverex.smart.family.api.AbsFamilyBusinessService
import com.calverex.smart.family.api.listener.OnFamilyCompleteListener
import com.calverex.smart.family.api.listener.OnLeaveFamilyListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.bean.HomeChangeBean
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock
import com.calverex.smart.homepage.block.common.CommonBundleBlock
import com.calverex.smart.homepage.block.common.CommonIntBlock
import com.calverex.smart.homepage.block.common.CommonStringBlock
import unnamed.AppLogger5

/**
 * Home page block that publishes the current family id and forwards
 * family change, completion and leave events to the home logic service.
 */
class HomeFamilyBlock2(
    lifecycleOwner: LifecycleOwner
) : ObservableBaseLogicBlock<Long>(lifecycleOwner, "home_family") {

    companion object {
        /**
         * The result is nullable and every use is null-safe, so without this service the complete
         * and leave listeners are neither added nor removed.
         */
        private fun createBusinessService(): AbsFamilyBusinessService? {
            return AbsFamilyBusinessService::class.serviceOf()
        }

        /**
         * Both constructor values start as null; onNotifyAvailableFamiliesChanged later overwrites
         * families and home on this one instance.
         */
        private fun createHomeChangeBean(): HomeChangeBean {
            return HomeChangeBean(null, null)
        }

        private fun createCompleteListener(): OnFamilyCompleteListener {
            // The lambda forwards all six values, but onFamilyInfoComplete uses only the name, and
            // only for logging.
            return OnFamilyCompleteListener { familyId, name, lat, lon, address, list ->
                onFamilyInfoComplete(familyId, name, lat, lon, address, list)
            }
        }

        /**
         * The id, coordinates, address and list are ignored; "home_family_info_complete" runs with
         * a null bundle, matching the CommonIntBlock registered under that key in onCreate.
         */
        private fun onFamilyInfoComplete(
            familyId: Long,
            name: String?,
            lat: Double,
            lon: Double,
            address: String?,
            list: List<*>?
        ) {
            AppLogger5.log(
                "HomeFamilyBlock",
                "family info complete => $name")
            AbsHomeCommonLogicService::class.serviceOf()
                ?.runLogicBlock("home_family_info_complete", null)
        }

        private fun createLeaveListener(): OnLeaveFamilyListener {
            return OnLeaveFamilyListener { familyId -> onLeaveFamily(familyId) }
        }

        /**
         * The id is only logged; "home_leave_family" runs with a null bundle.
         */
        private fun onLeaveFamily(familyId: Long) {
            AppLogger5.log("HomeFamilyBlock", "leave family => familyId:$familyId")
            AbsHomeCommonLogicService::class.serviceOf()
                ?.runLogicBlock("home_leave_family", null)
        }

        private fun createFamilyObserver(block: HomeFamilyBlock2): FamilyChangeObserver {
            return FamilyChangeObserver(block)
        }

        /**
         * Lets the nested observer write the private familyId of the block it belongs to.
         */
        private fun setFamilyId(block: HomeFamilyBlock2, familyId: Long) {
            block.familyId = familyId
        }
    }

    /**
     * Stays 0 until onCreate, and is also 0 after onCreate when the family service is absent.
     */
    private var familyId = 0L

    private val familyService: AbsFamilyService? by lazy {
        AbsFamilyService::class.serviceOf()
    }

    private val businessService: AbsFamilyBusinessService? by lazy {
        createBusinessService()
    }

    /**
     * The same object is mutated and dispatched on every available-families change rather than a
     * new one per event.
     */
    val homeChangeBean: HomeChangeBean by lazy {
        createHomeChangeBean()
    }

    /**
     * lazy yields one instance per block, so onDestroy unregisters exactly the observer that
     * onCreate registered; the two listeners below rely on the same rule.
     */
    private val familyObserver: FamilyChangeObserver by lazy {
        createFamilyObserver(
            block = this
        )
    }

    private val leaveListener: OnLeaveFamilyListener by lazy {
        createLeaveListener()
    }

    private val completeListener: OnFamilyCompleteListener by lazy {
        createCompleteListener()
    }

    private class FamilyChangeObserver(
        private val block: HomeFamilyBlock2
    ) : OnFamilyChangeExObserver2 {

        /**
         * The id is stored before dispatch so a later run() re-sends the new id; the name is then
         * relayed through onCurrentFamilyNameChanged.
         */
        override fun onFamilyShift(
            familyId: Long,
            familyName: String?
        ) {
            AppLogger5.log("HomeFamilyBlock", "onFamilyShift => $familyId")
            setFamilyId(block, familyId)
            block.dispatchDataChange(
                familyId
            )
            onCurrentFamilyNameChanged(
                familyName)
        }

        /**
         * The stored familyId is left unchanged here; the three values travel in a Bundle under
         * "familyId", "familyName" and "byCurrentUser" for the CommonBundleBlock registered under
         * this key.
         */
        override fun onCurrentFamilyRemoved(
            familyId: Long,
            familyName: String?,
            byCurrentUser: Boolean) {
            AppLogger5.log("HomeFamilyBlock", "onCurrentFamilyRemoved => familyID:$familyId")
            val serviceOf = AbsHomeCommonLogicService::class.serviceOf()
            serviceOf?.runLogicBlock("home_current_family_removed", Bundle().apply {
                putLong("familyId", familyId)
                putString("familyName", familyName)
                putBoolean("byCurrentUser", byCurrentUser)
            })
        }

        /**
         * Only the flag is relayed, under the key "whenFamilyRemove".
         */
        override fun onNotifyNoneFamily(b: Boolean) {
            AppLogger5.log("HomeFamilyBlock", "onNotifyNoneFamily => whenFamilyRemove：$b")
            AbsHomeCommonLogicService::class.serviceOf()
                ?.runLogicBlock(
                    "home_no_family",
                    Bundle().apply {
                        putBoolean("whenFamilyRemove", b)
                    })
        }

        /**
         * The name goes under "name", the same key the CommonStringBlock for
         * "home_family_name_changed" is built with.
         */
        override fun onCurrentFamilyNameChanged(familyName: String?) {
            AppLogger5.log("HomeFamilyBlock","onCurrentFamilyNameChanged => familyName:$familyName")
            val serviceOf = AbsHomeCommonLogicService::class.serviceOf()
            serviceOf?.runLogicBlock("home_family_name_changed", Bundle().apply {
                putString("name", familyName)
            })
        }

        override fun onFamilyChanged() {
        }

        override fun onNotifyAvailableFamiliesChanged(
            families: MutableList<HomeBean>?,
            currentFamily: HomeBean?
        ) {
            AppLogger5.log(
                "HomeFamilyBlock",
                "onNotifyAvailableFamiliesChanged => currentFamily:$currentFamily")
            // Both properties are replaced even when null, so a null list clears the previous
            // families.
            block.homeChangeBean.apply {
                this.families = families
                home = currentFamily
            }
            val commonLogicService = AbsHomeCommonLogicService::class.serviceOf()
            // The bean itself is passed as data instead of a Bundle, using dispatchLogicBlockData
            // rather than runLogicBlock.
            commonLogicService?.dispatchEvent(
                "home_available_family_changed",
                block.homeChangeBean
            )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Seeds the id before any observer is attached, so a run() before the first shift
        // dispatches the current family.
        familyId = familyService?.getCurrentHomeId() ?: 0L
        // Blocks are registered before the observer and listeners are attached, so each relayed
        // key already has its block when the first event arrives.
        val dynamicService1 = AbsHomeCommonLogicService::class.serviceOf()
        dynamicService1?.apply {
            registerLogicBlock(HomeAvailableFamilyChangedBlock2(owner))
            registerLogicBlock(
                CommonIntBlock(
                    owner,
                    "home_leave_family",
                    null
                )
            )
            registerLogicBlock(
                CommonIntBlock(
                    owner,
                    "home_family_info_complete",
                    null
                )
            )
            registerLogicBlock(
                CommonStringBlock(
                    owner,
                    "home_family_name_changed",
                    "name"
                )
            )
            registerLogicBlock(
                CommonBundleBlock(
                    owner,
                    "home_current_family_removed"
                )
            )
        }
        // These three registrations are undone one-for-one in onDestroy.
        familyService?.registerFamilyChangeObserver(familyObserver)
        businessService?.addFamilyCompleteListener(completeListener)
        businessService?.addLeaveFamilyListener(leaveListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        familyService?.unregisterFamilyChangeObserver(familyObserver)
        businessService?.removeFamilyCompleteListener(completeListener)
        businessService?.removeLeaveFamilyListener(leaveListener)
        // Callbacks are detached before the base teardown, so no family event reaches this block
        // afterwards.
        super.onDestroy(owner)
    }

    override fun run(bundle: Bundle?) {
        // Re-sends the stored id without asking the service again; this is 0 if onCreate found no
        // family service.
        dispatchDataChange(familyId)
    }
}
