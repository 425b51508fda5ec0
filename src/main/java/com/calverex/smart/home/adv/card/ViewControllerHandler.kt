/*
 * Wraps a BaseViewController for one card item, forwarding its capability checks and binding calls
 * while adding two sibling overlays to the card's parent: a style-change overlay for loading and
 * error states, and a cover view that marks invalid cards. createAndAddChild must run before any
 * bind, because it stores the card view, wires click and long-click handlers for the current edit
 * mode and creates both overlays. bindView then stores the card data, sets up the edit-mode resize
 * icons and delegates data binding. It finishes by showing or hiding the cover. Options are built
 * lazily from the card's context, and the edit-home option carries the card's list location, found
 * by walking up to the RecyclerView.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.computeEditHomeLocation
import com.calverex.smart.homepage.isDarkMode
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logDHome
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.vibrate
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.base.BaseViewControllerEx
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.ViewControllerEx
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.image.loadHomeAdvUri
import com.calverex.smart.homepage.getResDimen
import com.calverex.smart.homepage.getResString
import unnamed.BannerDimens
import unnamed.ColorRes
import unnamed.ServiceLocator
import unnamed.ToastUtil2

/**
 * 单个item相关操作
 * 同样缓存这里，生命周期会跟着item相同
 *
 * 可用于添加特定的UI到item上，相关处理操作等
 * viewController 用于处理底层stabled item ui相关内容显示/数据显示/以及常用操作如长按/快速添加等
 */
class ViewControllerHandler(
    private val viewController: BaseViewController,
    private val subCardsMode: Boolean = false
) : ViewControllerEx, View.OnLongClickListener {

    /**
     * Assigned at the start of bindView; onLongClick and showchangeStyleIcon read it, so calling
     * them before the first bind throws.
     */
    private lateinit var cardData: HomeCardData

    /**
     * item view
     */
    protected lateinit var view: View
    /**
     * Created in onViewInflated and used by bindStep2, so binding before createAndAddChild throws.
     */
    private lateinit var coverView: View
    private lateinit var changStyleView: View

    private var containerLayout: ViewGroup? = null

    private val service by lazy { serviceOf(AbsHomeAdvCardService::class) }

    /**
     * Adds a hidden full-size overlay to the card's parent, so the card must already be inside a
     * ViewGroup or the cast fails.
     */
    private fun addChangeStyleView(view: View) {
        logDHome("addChangeStyleView")
        val pv = view.parent as ViewGroup
        val inflater = LayoutInflater.from(view.context)
        changStyleView = inflater.inflate(R.layout.home_diy_card_changestyle_view, null, false)
        changStyleView.visibility = View.GONE
        val llp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pv.addView(changStyleView, llp)

        // keeps the style overlay the same size as the card view
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every layout pass of the card's view tree.
            override fun onGlobalLayout() {
                // Layout params stay null until the overlay is attached; layoutParams is only
                // reassigned when the size differs, because each assignment requests another
                // layout.
                val params = changStyleView.layoutParams ?: return
                if (params.width != view.width || params.height != view.height) {
                    params.width = view.width
                    params.height = view.height
                    changStyleView.layoutParams = params
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

    }

    /**
     * Binds the data first, then the style overlay (only when a change-style result exists), then
     * the cover. The cover must come last so bringToFront places it above the card and the style
     * overlay.
     */
    private fun bindStep2(data: HomeCardData, payloads: List<Any>?, cardValid: Boolean) {
        bindData(view, data.data, payloads, cardValid)
        if (data.changeStyleResult != null) {
            bindStyleView(data)
        }
        if (!cardValid) {
            // Light mode fades the card to 0.2 alpha and uses a transparent but clickable cover
            // that swallows taps; dark mode leaves alpha alone and uses the cover drawable
            // instead.
            if (!isDarkMode()) {
                view.alpha = 0.2f
                coverView.setBackgroundColor(0)
                coverView.visibility = View.VISIBLE
                coverView.bringToFront()
            } else {
                coverView.setBackgroundResource(coverViewBackground)
                coverView.visibility = View.VISIBLE
                coverView.bringToFront()
            }
        } else {
            view.alpha = 1.0f
            coverView.visibility = View.GONE
        }
    }

    /**
     * A null diff resets the view, a non-empty payload list triggers a partial bind, and an empty
     * or null payload list triggers a full bind.
     */
    fun bindData(
        view: View,
        data: HomeCardDataDiff?,
        payloads: List<Any>?,
        cardValid: Boolean,
    ) {
        data?.let {
            if (!payloads.isNullOrEmpty()) {
                viewController.bindDataWithPayload(
                    view,
                    it,
                    payloads,
                    cardValid,
                )
            } else {
                viewController.bindData(view, it, cardValid)
            }
        } ?: reset(view)
    }

    /**
     * Does nothing until the overlay exists. Loading shows the spinner and hides the error; state
     * 1 shows the error with a retry button; any other state hides the overlay.
     */
    private fun bindStyleView(data: HomeCardData) {
        logHome("bindStyleView:" + data.cardName + "," + data.cardType + "," + data.cardStyle + " ")
        if (this::changStyleView.isInitialized) {
            logHome("bindStyleView changStyleView.isInitialized: " + data.changeStyleResult!!.isSucc()+","+data.changeStyleResult!!.isLoading())
            if (data.changeStyleResult!!.isLoading()) {
                changStyleView.visibility = View.VISIBLE
                changStyleView.findViewById<View>(R.id.loadingview)?.visibility = View.VISIBLE
                changStyleView.findViewById<View>(R.id.errview)?.visibility = View.GONE
            } else if (data.changeStyleResult!!.state == 1) {
                changStyleView.visibility = View.VISIBLE
                changStyleView.findViewById<View>(R.id.loadingview)?.visibility = View.GONE
                changStyleView.findViewById<View>(R.id.errview)?.visibility = View.VISIBLE
                // The icon is only loaded for device cards with a non-empty icon URL; other cards
                // give an empty string and skip loading.
                val iconUri = (data.data as? HomeDeviceCardUIBean)?.homeItemUIBean?.iconUrl ?: ""
                if (iconUri.length > 0) {
                    val imageview =
                        changStyleView.findViewById<AppCompatImageView?>(R.id.iconView)
                    imageview?.let {
                        imageview.loadHomeAdvUri(iconUri)
                    }
                }
                val tv =
                    changStyleView.findViewById<View?>(R.id.retryEditStyle)
                tv?.let {
                    // Retry re-requests the style change with the same card data that produced the
                    // error.
                    tv.setOnClickListener {
                            this@ViewControllerHandler.viewController.controller.editCardStyle(data)
                    }
                }
            } else {
                changStyleView.visibility = View.GONE
            }
        }
    }

    /**
     * The card view stored at inflation goes to the controller, while the icons and the quick-add
     * button are looked up in the passed view. cardData is set first because showchangeStyleIcon
     * reads it.
     */
    override fun bindView(position: Int, view: View, data: HomeCardData, payloads: List<Any>?) {
        cardData = data
        showchangeStyleIcon(view, data)
        viewController.bindView(position, this.view, data, payloads)
        val cardValid = data.isCardValid()
        view.findViewById<View?>(R.id.stabled_item_quick_add)?.run {
            visibility = if (canQuickAdd()) View.VISIBLE else View.GONE
        }
        bindStep2(data, payloads, cardValid)
    }

    override fun canDelete(): Boolean {
        return viewController.canDelete()
    }

    override fun canEnlarge(): Boolean {
        return viewController.canEnlarge()
    }

    override fun canQuickAdd(): Boolean {
        // A BaseViewControllerEx decides for itself; any other controller allows quick add only
        // when the current home does not follow the default diy config.
        return if (viewController is BaseViewControllerEx) {
            (viewController as BaseViewControllerEx).canQuickAdd()
        } else {
            !DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()
        }
    }

    override fun canReduce(): Boolean {
        return viewController.canReduce()
    }

    override fun createAndAddChild(
        container: ViewGroup,
        layoutParams: ViewGroup.LayoutParams,
    ): View {
        // The view is added to the container before onViewInflated, which casts its parent to
        // ViewGroup and attaches the overlays there.
        val v = viewController.createAndAddChild(container, layoutParams)
        container.addView(v, layoutParams)
        onViewInflated(v)
        return v
    }

    private fun onViewInflated(view: View) {
        this@ViewControllerHandler.view = view
        // Outside edit mode, long press goes to onLongClick and taps go to the controller. In edit
        // mode, long press vibrates and both gestures only show a toast when the home follows the
        // default config.
        if (!viewController.editMode) {
            this@ViewControllerHandler.view.setOnLongClickListener(this)
            this@ViewControllerHandler.view.setOnClickListener(viewController)
        } else {
            this@ViewControllerHandler.view.setOnLongClickListener { v ->
                vibrate(v.context)
                if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
                    ToastUtil2.show(
                        ServiceLocator.application(),
                        ServiceLocator.application().getString(R.string.diyhome_adv_card_setting_toast_tip)
                    )
                }
                true
            }
            this@ViewControllerHandler.view.setOnClickListener { _: View? ->
                if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
                    ToastUtil2.show(
                        ServiceLocator.application(),
                        ServiceLocator.application().getString(R.string.diyhome_adv_card_setting_toast_tip)
                    )
                }
            }
        }
        // The controller gets the view before its onViewCreated callback runs.
        viewController.view = view
        viewController.onViewCreated(view)
        addChangeStyleView(view)
        // Added after the style overlay and given the card's layout params, so it starts above the
        // overlay and matches the card's size.
        coverView = View(view.context)
        coverView.id = R.id.shell_item_cover
        coverView.visibility = View.GONE
        coverView.setBackgroundResource(coverViewBackground)
        (view.parent as ViewGroup).addView(coverView, view.layoutParams)
        coverView.setOnClickListener(viewController)
        coverView.isClickable =
            true // must set clickable, otherwise the event will pass to the view below and trigger the click event of the view below
    }

    override fun getCardRadius(): Float {
        // A radius of 0 means the controller has no radius of its own, so the shared card radius
        // dimension is used.
        val radius = viewController.getCardRadius()
        return if (radius == 0f) getResDimen(BannerDimens.cardRadius) else radius
    }

    /**
     * A value of 0 from the controller means it has no drawable of its own, so the default disable
     * cover is used.
     */
    val coverViewBackground: Int
        get() = if (viewController.coverViewBackground != 0) viewController.coverViewBackground
            else R.drawable.home_adv_card_disable_cover

    val currentData: HomeCardData
        get() = viewController.getCurrentData()

    /**
     * Built once, on first access, using the card's context. The action reads a Location from the
     * option's data and passes -1 for both index and distance when there is none.
     */
    private val editOption by lazy {
        Option(
            getResString(R.string.home_adv_edit_home),
            ContextCompat.getColor(view.context ?: ServiceLocator.application(), ColorRes.colorPrimary),
            -1,
            null
        ) { _, option2 ->
            val location = option2.data as Location?
            viewController.controller.editHome(
                location?.index ?: -1,
                location?.distance ?: -1
            )
        }
    }

    /**
     * Remove, enlarge and reduce options carry no callback of their own here.
     */
    private val removeOption by lazy {
        Option(
            getResString(R.string.home_adv_remove_widget),
            ContextCompat.getColor(view.context ?: ServiceLocator.application(), ColorRes.colorDanger),
            -1,
            null,
            null
        )
    }

    private val enlargeOption by lazy {
        Option(
            getResString(R.string.diyhome_enlarge_card),
            ContextCompat.getColor(view.context ?: ServiceLocator.application(), ColorRes.colorPrimary),
            -1,
            null,
            null
        )
    }

    private val reduceOption by lazy {
        Option(
            getResString(R.string.diyhome_shrink_card),
            ContextCompat.getColor(view.context ?: ServiceLocator.application(), ColorRes.colorPrimary),
            -1,
            null,
            null
        )
    }

    /**
     * Only acts in edit mode. Both icons are hidden and their listeners cleared first, so a
     * recycled view keeps no stale icon. Reduce takes precedence: when the card can shrink and is
     * valid, enlarge is never shown.
     */
    private fun showchangeStyleIcon(view: View?, data: HomeCardData) {
        if (viewController.editMode) {
            view?.findViewById<ImageView?>(R.id.staggered_item_reduce)?.let {
                it.visibility = View.GONE
                it.setOnClickListener(null)
            }

            view?.findViewById<ImageView?>(R.id.staggered_item_enlarge)?.let {
                it.visibility = View.GONE
                it.setOnClickListener(null)
            }

            if (viewController.controller.canReduce(cardData) && cardData.isCardValid()) {
                view?.findViewById<ImageView?>(R.id.staggered_item_reduce)?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The card is looked up at click time from the adapter position of the
                        // icon's parent, so a moved card still resolves correctly. This relies on
                        // the icon, then the card layout, then the RecyclerView hierarchy.
                        val recyclerView =
                            it.parent.parent as RecyclerView // stabledLayoutView -> rootView -> recyclerView
                        val index = recyclerView.getChildAdapterPosition(it.parent as ViewGroup)
                        val cardData = viewController.controller.getCardDataAt(index)
                        // An unresolved position gives no card data, and the click is then
                        // ignored.
                        if (cardData != null) {
                            viewController.controller.editCardStyle(cardData)
                        }
                    }
                }
                return
            }

            // Reached only when reduce was not shown; it uses the same click-time lookup as the
            // reduce icon.
            if (viewController.controller.canEnlarge(cardData) && cardData.isCardValid()) {
                view?.findViewById<ImageView?>(R.id.staggered_item_enlarge)?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        val recyclerView =
                            it.parent.parent as RecyclerView // stabledLayoutView -> rootView -> recyclerView
                        val index = recyclerView.getChildAdapterPosition(it.parent as ViewGroup)
                        val cardData = viewController.controller.getCardDataAt(index)
                        if (cardData != null) {
                            viewController.controller.editCardStyle(cardData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each access builds a new list holding a copy of editOption with a fresh location, so the
     * shared lazy option is never changed.
     */
    val defaultOptions: ArrayList<Option>
        get() = arrayListOf(Option(editOption).apply {
            data = getCurrentLocation()
        })

    override fun getSupportedOptions(data: HomeCardData): List<Option>? {
        // Only server-type cards get options, and the controller may adjust the defaults; other
        // cards return null.
        return if (data.isServerType()) {
            viewController.ownSupportedOptions(data, defaultOptions)
        } else {
            null
        }
    }

    override fun provideContainerLayout(
        context: Context,
        cardType: Int,
        viewType: Int,
    ): ViewGroup {
        return viewController.provideContainerLayout(context, cardType, viewType)
    }

    override fun provideThemeTag(): String? {
        return viewController.provideThemeTag()
    }

    override fun provideThemeView(view: View): View? {
        return viewController.provideThemeView(view)
    }

    fun reset(view: View) {
        viewController.reset(view)
    }

    override fun onItemViewVisible(visible: Boolean) {
        viewController.onItemViewVisible(visible)
    }

    /**
     * Forwards the long press only outside edit mode and sub-cards mode, but always returns true.
     * This consumes the event, so no click follows even when nothing is forwarded.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v != null && !viewController.editMode && !subCardsMode) {
            viewController.controller.onLongPressed(v, this, cardData)
        }
        return true
    }

    /**
     * Does nothing; the controller's onViewCreated is called from onViewInflated instead.
     */
    fun onViewCreated(view: View) {
    }

    /**
     * Returns index and distance of -1 when the card is not inside a RecyclerView, for example
     * while detached.
     */
    private fun getCurrentLocation(): Location {
        val child = getRecyclerViewDirectChild(view)
        val location = if (child == null) {
            Location(-1, -1)
        } else {
            val view = child
            val recyclerView = view.parent as RecyclerView
            computeEditHomeLocation(recyclerView, recyclerView.getChildAdapterPosition(view))
        }
        return location
    }

    /**
     * Climbs the parents until one is a RecyclerView and returns the child just below it; for
     * card, container, RecyclerView it returns the container. Returns null at the root.
     */
    private fun getRecyclerViewDirectChild(view: View): View? {
        val parent = view.parent as View?
        if (parent is RecyclerView) {
            return view
        }
        if (null != parent) {
            return getRecyclerViewDirectChild(parent)
        }
        return null
    }

    override fun subCardsMode(): Boolean {
        return subCardsMode
    }
}
