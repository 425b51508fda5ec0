/*
 * Abstract home view model whose nested rename callback handles a successful name change. On
 * success it stores the new name in HomeModel and then reports it to the subclass through
 * onNameChanged.
 */
package com.calverex.smart.mix.cy

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.IHomeViewModel
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.SimpleCallbackImpl
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.logDHomeMix
import com.calverex.smart.home.adv.logHomeMix
import com.calverex.smart.homepage.dimenOf
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.homepage.stringOf
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import java.lang.ref.WeakReference
import unnamed.AsyncDiffSimpleList
import unnamed.CardDimens
import unnamed.ScreenUtils
import unnamed.TransitionAnims
import unnamed.UrlRouter

abstract class MixBaseHomeViewModel(fragment: MixHomeAdvFragment) : SimpleLifecycleWrapper(),
    IHomeViewModel {

    class NameChangeCallback internal constructor(private val name: String, private val model: MixBaseHomeViewModel) : SimpleCallbackImpl<Boolean>() {

        override fun onSuccess(data: Boolean) {
            HomeModel.changeName(name)
            model.onNameChanged(name)
        }
    }



    // From MixBaseHomeViewModel.2.kt:
    /*
     * Backs a mixed home card screen. It keeps a weak reference to its fragment, a card list built
     * lazily that diffs each new version, and family and card services looked up lazily. Construction
     * registers the model as a lifecycle observer and sets up an activity-result launcher. onCreate
     * and onDestroy then attach and detach a family-change observer that reloads cards through
     * HomeModel. Card edits either rewrite a copy of the current list and submit it, or go through
     * HomeModel and reload. Each list commit asks the fragment to relayout, and subclasses react
     * through onMoved, onNameChanged and provideAddCardSuccessCallback.
     */

    /**
     * Held weakly so this model never keeps the fragment alive; every use reads the nullable
     * fragment property and skips the work once it is cleared.
     */
    private val fragmentRef = WeakReference(fragment)

    val fragment: MixHomeAdvFragment?
        get() {
            return fragmentRef.get()
        }

    /**
     * Services are resolved on first access, and serviceOf may yield null, so every caller goes
     * through a safe call.
     */
    private val familyServiceLazy = lazy {
        createFamilyService()
    }

    private val cardServiceLazy = lazy {
        createAdvCardService()
    }

    /**
     * Created once and cached, so onDestroy unregisters the very instance that onCreate
     * registered.
     */
    private val observerLazy = lazy {
        createFamilyObserver(this)
    }

    private val familyService: AbsFamilyService?
        get() {
            return familyServiceLazy.value
        }

    private val advCardService: AbsHomeAdvCardService?
        get() {
            return cardServiceLazy.value
        }

    /**
     * Stays null until init registers it; addCard does nothing while it is null.
     */
    protected var addEntryLauncher: ActivityResultLauncher<Intent>?=null

    private val listLazy = lazy {
        createHomeList(this)
    }

    private val list: AsyncDiffSimpleList<HomeCardData>
        get() {
            return listLazy.value
        }

    private val observer : OnFamilyChangeObserver
        get() {
            return observerLazy.value
        }

    /**
     * Exposes the same lazily built list that move and the companion callbacks use.
     */
    override val homeList: AsyncDiffSimpleList<HomeCardData>
        get() {
            return list
        }

    /**
     * Two cards count as the same item only when the old one is an instance of the new one's class
     * and they are equal, so any field change makes DiffUtil report a removal plus an insertion
     * rather than an in-place change.
     */
    class DiffCallback : DiffUtil.ItemCallback<HomeCardData>() {

        override fun areItemsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
            if (newItem.javaClass.isInstance(oldItem) && oldItem == newItem) {
                return true
            }
            return false
        }

        override fun areContentsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
            return oldItem == newItem
        }
    }

    init {
        fragment?.let {
            it.lifecycle.addObserver(this)
            // registerForActivityResult must be called before the fragment reaches STARTED, so
            // this model has to be built during the fragment's early setup.
            addEntryLauncher = it.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), it.requireActivity().activityResultRegistry) { result ->
                onAddEntryResult(result)
            }
        }
        observe()
    }

    private companion object {

        fun createFamilyService(): AbsFamilyService? {
            return AbsFamilyService::class.serviceOf()
        }

        fun createAdvCardService(): AbsHomeAdvCardService? {
            return AbsHomeAdvCardService::class.serviceOf()
        }

        /**
         * Any result other than RESULT_OK, such as backing out of the add screen, leaves the cards
         * untouched. OK reloads the card list and hands the result to the subclass's callback.
         */
        private fun MixBaseHomeViewModel.onAddEntryResult(result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK){
                return
            }
            HomeModel.getCardListWithoutBatch(provideAddCardSuccessCallback())
        }

        private fun createHomeList(model: MixBaseHomeViewModel)
        : AsyncDiffSimpleList<HomeCardData> {
            // The two lambdas run before and after each list commit, so the fragment can relayout
            // around the diff.
            return AsyncDiffSimpleList(DiffCallback(), {
                onCommitBeforeCallback(model)
            }, {
                onCommitCallback(model)
            })
        }

        private fun onCommitBeforeCallback(model: MixBaseHomeViewModel){
            logDHomeMix("commitBeforeCallback list size: ${model.homeList.list.size}")
            model.fragment?.forceRequestLayout()
        }

        private fun onCommitCallback(model: MixBaseHomeViewModel){
            logDHomeMix("commitCallback list size: ${model.homeList.list.size}")
            model.fragment?.forceRequestLayout()
            // After the commit the top spacing is recomputed against the new list contents.
            model.fragment?.adjustTopWhiteSpace()
        }

        private fun createFamilyObserver(model: MixBaseHomeViewModel): OnFamilyChangeObserver {
            return OnFamilyChangeObserver { id, name ->
                onFamilyChanged(model, id, name)
            }
        }

        /**
         * Order matters here: the loading animation starts first, then HomeModel takes the new
         * name and reads the locally stored cards, and only then is refresh called. The name must
         * be non-null, because the !! assertion throws otherwise.
         */
        private fun onFamilyChanged(
            model: MixBaseHomeViewModel,
            id: Long,
            name: String?,
        ) {
            logHomeMix("familyId:$id familyName:$name changed, start load card list")
            model.switchToLoadingState()
            HomeModel.apply {
                changeName(name!!)
                getCardListLocal()
            }
            model.refresh()
        }
    }

    fun isFragmentAttached(): Boolean {
        // Returns false when the fragment is gone (null context), detached, or has no context; it
        // returns true only for a live fragment with a context.
        return !(fragment?.isDetached ?: false) && (fragment?.context != null)
    }

    /**
     * The animation needs the fragment's root view, so nothing happens before the view is created.
     */
    override fun switchToLoadingState(){
        fragment?.let { fragment ->
            fragment.view?.let { fragment.startAnimation(it) }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        familyService?.registerFamilyChangeObserver(observer)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        familyService?.unregisterFamilyChangeObserver(observer)
    }

    private fun observe() {
        fragment?.let {
            it.lifecycle?.addObserver(this)
        }
    }

    open fun onMoved() {

    }

    /**
     * The forEachIndexed loop keeps the last card whose id matches and puts a restyled copy back
     * at the same index. State 2 also drops changeStyleResult. When nothing matches, the unchanged
     * list is still submitted.
     */
    private fun tempchangeStyle(cardId:Long, style: Int, state: Int) {
        val cardsList = homeList.list.toMutableList()
        var toBeChanged: Pair<Int, HomeCardData>? = null
        cardsList.forEachIndexed { index, homeCardData ->
            if (cardId == homeCardData.cardId) {
                toBeChanged = Pair(index, cardsList[index])
            }
        }
        toBeChanged?.let {
            cardsList.remove(it.second)
            var newSTyle = it.second.copy()
            newSTyle.cardStyle = style
            newSTyle.changeStyleResult?.state = state
            if (state == 2) {
                newSTyle.changeStyleResult = null
            }
            cardsList.add(it.first, newSTyle)
        }
        homeList.submitList(cardsList)
    }

    override fun addCard() {
        val fragment = fragment
        if (fragment == null){
            return
        }
        if (!isFragmentAttached()){
            return
        }

        // The add screen receives only server-type cards, each marked selected, as an ArrayList
        // under "data". An empty list is still sent, so the extra is always present. The result
        // arrives in onAddEntryResult.
        addEntryLauncher?.let {
            val addIntent = Intent(fragment.requireContext(), AddEntryActivity::class.java)
            val arrayList = homeList.list.filter { inList -> inList.isServerType  }
            val cardData = when {
                arrayList.isNotEmpty() -> {
                    arrayList.map { entity ->
                        AddEntryBean(entity).apply {
                            selected = true
                        }
                    }
                }
                else -> emptyList()
            }
            addIntent.putExtra("data", ArrayList(cardData))
            val options = ActivityOptionsCompat.makeCustomAnimation(
                fragment.requireContext(),
                TransitionAnims.enterAnim,
                TransitionAnims.exitAnim
            )
            it.launch(addIntent, options)
        }

    }

    /**
     * Matches by decimal text, so groupId 42 matches cardContentId "42". Each match goes to
     * HomeModel, while the local list is only read here.
     */
    fun deleteGroupCardById(groupId: Long) {
        homeList.list.forEach {
            if (it.cardContentId == groupId.toString()) {
                deleteCard(it)
            }
        }
    }

    /**
     * Returns false without style-change info. It also returns false when the service rejects the
     * reduced style, but a missing service skips that check. True needs state -1, the real style
     * equal to the enlarge style, and the reduce style smaller. Example: reduce 1, enlarge 2, real
     * 2 sets showStyle to 1. That showStyle is what editCardStyle later applies.
     */
    override fun canReduce(data: HomeCardData): Boolean {
        data.changeStyleResult?.let {
            val changeStyle = it.changeStyle
            if (changeStyle == null) {
            } else {
                if (false == advCardService?.isValidCardStyle(data, changeStyle.canReduceStyle())) {
                    return false
                }
                if (true == data.changeStyleResult?.let { changeStyleResult ->
                        changeStyleResult.state == -1
                                && changeStyle.canEnlargeStyle() == changeStyleResult.realStyle
                                && changeStyle.canReduceStyle() < changeStyleResult.realStyle
                    }) {
                    data.changeStyleResult?.showStyle = changeStyle.canReduceStyle()
                    return true
                }
            }
        }
        return false
    }

    /**
     * The mirror of canReduce. Example: reduce 1, enlarge 2, real 1 gives true and sets showStyle
     * to 2.
     */
    override fun canEnlarge(data: HomeCardData): Boolean {
        data.changeStyleResult?.let {
            val changeStyle = it.changeStyle
            if (changeStyle == null) {
            } else {
                if (false == advCardService?.isValidCardStyle(data, changeStyle.canEnlargeStyle())) {
                    return false
                }
                if (true == data.changeStyleResult?.let { changeStyleResult ->
                        changeStyleResult.state == -1
                                && changeStyle.canReduceStyle() == changeStyleResult.realStyle
                                && changeStyle.canEnlargeStyle() > changeStyleResult.realStyle
                    }) {
                    data.changeStyleResult?.showStyle = changeStyle.canEnlargeStyle()
                    return true
                }
            }
        }
        return false
    }

    override fun deleteCard(data: HomeCardData) {
        HomeModel.removeCard(data)
    }

    override fun editCardStyle(data: HomeCardData) {
        // A cardId of 0 is ignored. A missing showStyle becomes -1, which also skips the edit.
        if (data.cardId == 0L) {
            return
        }
        var showStyle = data.changeStyleResult?.let { it.showStyle } ?: -1
        if (showStyle > 0) {
            // The style changes locally with state 0 before the server call. Both outcomes then
            // call refreshCache, so success and failure are handled alike.
            tempchangeStyle(data.cardId, showStyle, 0)
            HomeModel.editCard(data, object : SimpleCallbackImpl<Boolean>() {
                override fun onSuccess(res: Boolean) {
                    refreshCache()
                }

                override fun onFailure(code: String?, msg: String?) {
                    refreshCache()
                }
            })
        }
    }

    override fun editDiyhomeConfig(enabled: Boolean) {
    }

    override fun editHome(index: Int, distance: Int) {
    }

    override fun getCardDataAt(position: Int): HomeCardData? {
        return try {
            // An out-of-range position, such as -1 or the list size, yields null instead of
            // throwing.
            homeList.list.toMutableList()[position]
        } catch (e: Exception) {
            null
        }
    }

    override fun getCardLayoutParam(cardStyle: Int, cardType: Int): ViewGroup.LayoutParams {
        // Style 99 fills the parent, except for the listed card types, which wrap their height.
        if (cardStyle == 99) {
            return when (cardType) {
                15, 91, 92, 94, 95, 96, 100, 101, 102, 103 -> ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                else -> ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
        }
        if (cardStyle == 3 && (cardType == 7 || cardType == 8)) {
            return ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        // width of a half-row card: screen width minus the row spacing, split in two
        val smallCardSpace = (fragment?.let {
            val widthAndHeight = ScreenUtils.getScreenSize(it.requireActivity())
            (widthAndHeight[0].toInt() - dimenOf(CardDimens.rowHorizontalSpace)) / 2
        } ?: -1)
        return when (cardStyle) {
            1 -> {
                ViewGroup.LayoutParams(smallCardSpace, dimenOf(R.dimen.home_adv_card_small))
            }
            2, 6 -> {
                ViewGroup.LayoutParams(smallCardSpace, dimenOf(R.dimen.home_adv_card_medium))
            }
            3 -> {
                ViewGroup.LayoutParams(smallCardSpace * 2 + dimenOf(CardDimens.cardGap), dimenOf(R.dimen.home_adv_card_large))
            }
            4 -> {
                // Height is fixed only when ScreenUtils asks for fixed card heights; otherwise it
                // wraps the content.
                val height = if (ScreenUtils.useFixedCardHeight()) dimenOf(R.dimen.home_adv_card_super) else WRAP_CONTENT
                ViewGroup.LayoutParams(smallCardSpace * 2 + dimenOf(CardDimens.cardGap), height)
            }
            5, 7 -> {
                ViewGroup.LayoutParams(smallCardSpace * 2 + dimenOf(CardDimens.cardGap), WRAP_CONTENT)
            }
            8 -> {
                ViewGroup.LayoutParams(smallCardSpace * 2 + dimenOf(CardDimens.cardGap), WRAP_CONTENT)
            }
            else -> {
                ViewGroup.LayoutParams(smallCardSpace, dimenOf(R.dimen.home_adv_card_small))
            }
        }
    }

    override fun invaildCardDialog(v: View, cardData: HomeCardData) {
        // Confirming deletes the card through HomeModel. Both handlers return true, and cancel
        // does nothing else.
        FamilyDialogUtils.showConfirmAndCancelDialog(v.context,
            stringOf(R.string.home_adv_card_invaild_tips),
            "",
            stringOf(R.string.home_adv_card_delete),
            "",
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(state: Any?): Boolean {
                    deleteCard(cardData)
                    return true
                }

                override fun onCancel(state: Any?): Boolean {
                    return true
                }
            })
    }

    /** A message with one button that closes it. */
    fun showTipDialog(activity: Activity, msg: String, button: String) {
        AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(button, null).show()
    }

    /** A failed save: the cloud's message, or the network error when it gives none. */
    fun showErrorTipWhenComplete(activity: Activity, code: String?, msg: String?) {
        val text = if (msg.isNullOrEmpty()) activity.getString(R.string.homadv_network_error_dialog_tip) else msg
        showTipDialog(activity, text, activity.getString(R.string.homadv_ok))
    }

    override fun manageScene(id: String) {

    }

    /**
     * Opens the room device list route with roomId and scrollToDevice in the bundle. Nothing
     * happens once the fragment is gone.
     */
    override fun gotoRoomPage(roomId: Long, scrollToDevice: Boolean) {
        fragment?.let {
            val context = it.context
            val bundle = Bundle()
            bundle.putLong("roomId", roomId)
            bundle.putBoolean("scrollToDevice", scrollToDevice)
            val urlBuilder = UrlRouter.makeBuilder(context, "wholehouse_room_devicelist", bundle)
            UrlRouter.execute(urlBuilder)
        }
    }

    override fun tempDeleteCardAt(position: Int) {
    }

    override fun updateName(s: String) {
        // The callback carries the requested name, so onNameChanged gets that same string. A
        // failure is ignored.
        HomeModel.updateName(s, NameChangeCallback(s, this))
    }

    /**
     * Called after home name successfully changed
     * @param name
     */
    open fun onNameChanged(name: String) {

    }

    /**
     * The element is inserted at its new place before the old copy is removed, so the remove index
     * is adjusted. With [A,B,C,D], moving 0 to 2 gives [A,B,C,A,D] and then [B,C,A,D]. Moving 3 to
     * 1 gives [A,D,B,C,D] and then [A,D,B,C]. onMoved runs after the submit.
     */
    override fun move(fromIndex: Int, toIndex: Int) {
        if (fromIndex == toIndex) {
            return
        }
        val cards = list.list.toMutableList()
        if (fromIndex < toIndex) {
            // move backward
            cards.add(toIndex + 1, cards[fromIndex])
            cards.removeAt(fromIndex)
        } else {
            // move forward
            cards.add(toIndex, cards[fromIndex])
            cards.removeAt(fromIndex + 1)
        }
        list.submitList(cards)
        onMoved()
    }

    /**
     * The base version returns a plain SimpleCallbackImpl. Subclasses override it to receive the
     * list reloaded after an add.
     */
    open fun provideAddCardSuccessCallback(): SimpleCallback<ArrayList<HomeCardData>> {
        return SimpleCallbackImpl<ArrayList<HomeCardData>>()
    }

    override fun quickAdd(position: Int, data: HomeCardData) {
        // Only a successful cloud add reloads the card list, through the same callback that the
        // add screen uses.
        HomeModel.quickAddCardToCloud(data, object : SimpleCallbackImpl<Boolean>() {
            override fun onFailure(code: String?, msg: String?) {
            }

            override fun onSuccess(data: Boolean) {
                HomeModel.getCardListWithoutBatch(provideAddCardSuccessCallback())
            }
        })
    }
}
