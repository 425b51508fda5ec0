/*
 * Runs the edit mode of the home card page on top of HomeAdvFragment. It lets the user drag cards
 * to reorder them, add cards, switch the current home between following the default card setup and
 * a personal one, and then save or discard the result. createViewModel installs a
 * HomeEditViewModel, and every later cast of viewModel to that type relies on it. initRecyclerView
 * sends drag moves to model.move and keeps the h instance in dragCallback, which
 * refreshDiyHomeConfig toggles through c when the follow-default state changes. Leaving goes
 * through the complete button or the back callback: both call complete() when moved is set, and
 * otherwise finish the page through closePage.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.homepage.isDarkMode
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.mix.cy.MixBaseHomeViewModel
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.IGridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.CardDragCallback
import androidx.recyclerview.widget.DefaultItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.homepage.findActivity
import com.calverex.smart.homepage.getDimen
import com.calverex.smart.personalcenter.api.PersonalService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import java.io.FileInputStream
import java.io.InputStream
import kotlin.math.max
import unnamed.ActivityLauncher
import unnamed.ColorRes2
import unnamed.DeviceInfo4
import unnamed.DimenRes2
import unnamed.Refresher
import unnamed.StatusBarUtils
import unnamed.Tracer
import unnamed.ViewShadow

/**
 * Edit-mode subclass of HomeAdvFragment. It overrides the base setup hooks, and several of them
 * are left without a super call so that base behaviour does not run on this screen. editMode()
 * returns true, and that value is passed into every HomeAdvAdapter this class builds. Most actions
 * read state from DiyHomeConfig and from the HomeEditViewModel returned by createViewModel, so
 * these methods assume that view model is in place before initToolbar and the listeners run.
 */
class HomeAdvEditFragment : MixHomeAdvFragment() {

    /**
     * Holds the h built in initRecyclerView so that refreshDiyHomeConfig can call c(true) or
     * c(false) on it later. It stays null until initRecyclerView has run, and every use goes
     * through ?. so an early refresh does nothing here.
     */
    private var dragCallback: CardDragCallback? = null
    /**
     * Label view found in initToolbar. refreshDiyHomeConfig sets its text, and it is the anchor
     * for the popup menu from showHub. It is nullable because the lookup happens only in
     * initToolbar, and all writes go through ?. so a missing view is skipped rather than thrown
     * on.
     */
    private var tvDiyhomeConfigView: TextView? = null

    /**
     * Gives the base fragment the layout to inflate for edit mode. initToolbar and the other
     * lookups expect ids such as diyhome_config, complete, home_add, topbar and tv_limit_tip to
     * exist in this layout.
     */
    override fun getLayout(): Int {
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        return R.layout.fragment_home_adv_edit
    }

    /**
     * Reports extra decoration space to the base class as the home_adv_edit_edge_margin dimension,
     * read through getDimen. The value is recomputed on every call rather than cached.
     */
    override fun getExtraDecorationSpace(): Int {
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        // This is the only value that reaches the return. If the edit margin needs to change,
        // change it in the dimension resource, because nothing else in this method affects the
        // result.
        val space = getDimen(R.dimen.home_adv_edit_edge_margin)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        return space
    }

    /**
     * Supplies the view model the base fragment stores in viewModel. Casts elsewhere, such as
     * viewModel as HomeEditViewModel in initToolbar, initBackPressed and bindLimitTip, would throw
     * ClassCastException if this returned another IHomeViewModel type.
     */
    override fun createViewModel(): IHomeViewModel {
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        // The fragment itself is passed in, so the view model is tied to this fragment instance. A
        // new one is created on each call.
        val homeEditViewModel = HomeEditViewModel(this)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        return homeEditViewModel
    }

    /**
     * Sets up the top bar and the bottom actions. It shows the default/personal switch only to a
     * user who is not the current home owner, and it observes isFollowDefaultChange so the whole
     * card list is rebuilt when the mode flips. It also registers a list callback that keeps the
     * limit tip in step, wires the complete and add buttons, and registers the back handler. The
     * click listener on diyhome_config is attached only in the non-owner branch, so for an owner
     * tapping the label opens nothing.
     */
    override fun initToolbar(view: View) {
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        // Must run before the branch below and before refreshDiyHomeConfig, because both write to
        // tvDiyhomeConfigView through ?. and would silently do nothing while it is still null.
        tvDiyhomeConfigView = view.findViewById(R.id.diyhome_config)
        val config = DiyHomeConfig
        // For a non-owner the label is made visible, tapping it opens the popup from showHub, and
        // the label text is set once from the current follow-default state. The owner branch only
        // clears the compound drawables and leaves visibility as the layout declares it.
        if (!config.isCurrentHomeOwner()) {
            tvDiyhomeConfigView?.visibility = View.VISIBLE
            // Tapping the label calls showHub with the tapped view as the popup anchor. It does so
            // only while the fragment still has a context, so a tap after detach is dropped.
            tvDiyhomeConfigView?.setOnClickListener { anchor ->
                context?.let { showHub(it, anchor) }
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
            }
            // Applies the starting state right away, before any observer emission. If dragCallback
            // is still null at this point, the c call inside refreshDiyHomeConfig is skipped, and
            // only the label and view visibility are set.
            refreshDiyHomeConfig(config.isCurrentHomeFollowDefaultDiyConfig())
        } else {
            // For owners the label keeps no compound drawables, and no click listener is set on
            // it.
            tvDiyhomeConfigView?.setCompoundDrawables(null, null, null, null)
        }
        // last value seen from the follow-default observer
        var lastFollowDefault: Boolean? = null
        (viewModel as HomeEditViewModel).isFollowDefaultChange().observe(viewLifecycleOwner) { element ->
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            // Skips a repeat of the last value seen. For example, a first emission of true runs
            // the rebuild because lastFollowDefault starts as null. A second true returns early,
            // and a later false runs the rebuild again. The rebuild is costly because it swaps the
            // adapter, so the skip stops repeated emissions from rebuilding the list.
            if (element == lastFollowDefault) {
                return@observe
            }
            lastFollowDefault = element
            // The label and drag state are read again from DiyHomeConfig rather than from element,
            // so they follow the stored config even if the emitted value differs from it.
            refreshDiyHomeConfig(DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig())
            val advRecyclerView = advRecyclerView
            // A new adapter is built over the same homeList and view model, with editMode() true.
            // Stable ids must be set before the adapter is attached to the RecyclerView, which is
            // why setHasStableIds comes before swapAdapter.
            val adapter = HomeAdvAdapter(requireContext(), viewModel.homeList, viewModel, editMode())
            adapter.setHasStableIds(true)
            // The list starts empty and is read only after copyCacheInEditSnapshot, so that call
            // is what fills it. Only cards with isShow set are then submitted to homeList.
            val list = ArrayList<HomeCardData>()
            HomeModel.copyCacheInEditSnapshot(list, viewModel.homeList.list)
            viewModel.homeList.submitList(list.filter { it.isShow })
            // The order of these steps matters. swapAdapter with true removes and recycles the
            // views the old adapter made, and clearing the recycled view pool then drops them so
            // the new adapter cannot reuse holders bound by the old one. Decorations are
            // invalidated so the spacing is recomputed for the new list, and only then is refresh
            // called on the view model.
            advRecyclerView.swapAdapter(adapter, true)
            advRecyclerView.recycledViewPool.clear()
            advRecyclerView.invalidateItemDecorations()
            viewModel.refresh()
        }
        (viewModel as HomeEditViewModel).homeList.setListChangeCallback(object : OnListChangeCallback {
            // Runs on every change to homeList. It rebuilds the limit tip from the server card
            // list rather than from count.
            override fun onListChanged(count: Int) {
                bindLimitTip()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
            }

            // Does nothing when an update starts. The tip is refreshed only in onListChanged,
            // after the change.
            override fun onListStartUpdate() {}
        })
        // Saves only when moved is set on HomeEditViewModel. With no change, the page closes
        // directly. The same rule drives the back handler in initBackPressed, so changing one path
        // without the other makes the two exits behave differently.
        view.findViewById<View>(R.id.complete).setOnClickListener {
            if ((viewModel as HomeEditViewModel).getMoved()) {
                (viewModel as HomeEditViewModel).complete()
            } else {
                // On the no-change path, Refresher.pause(200L) is called before closePage; the 200
                // is passed as a Long.
                Refresher.pause(200L)
                closePage()
            }
        }
        // Asks the view model to add a card. Any new card reaches the screen through homeList,
        // which also fires onListChanged and updates the limit tip.
        view.findViewById<View>(R.id.home_add).setOnClickListener {
            viewModel.addCard()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
        }
        // The back handler is registered against viewLifecycleOwner, so it is removed when the
        // view is destroyed. Calling initToolbar twice on one view would register two handlers.
        initBackPressed()
        // Gives the add button a shadow using the fill and shadow colours from ColorRes2. The last
        // argument is the negated pixel size of DimenRes2.shadowOffset, and the other numeric
        // arguments are zero.
        ViewShadow.setShadow(
            view.findViewById(R.id.home_add),
            ContextCompat.getColor(requireContext(), ColorRes2.fillColor),
            0,
            ContextCompat.getColor(requireContext(), ColorRes2.shadowColor),
            0,
            0,
            -resources.getDimensionPixelSize(DimenRes2.shadowOffset)
        )
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
    }

    /**
     * Has no super call, so the base home initialisation does not run here. The body contains only
     * Tracer calls.
     */
    override fun initHome() {
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
    }

    /**
     * Has no super call, so the base start animation is not played in edit mode. The body contains
     * only Tracer calls.
     */
    override fun startAnimation(view: View) {
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
    }

    /**
     * Left empty with no super call, so edit mode does not load the base cache through this hook.
     * Cached cards enter the edit list only through copyCacheInEditSnapshot in the follow-default
     * observer.
     */
    override fun tryLoadCache() {
    }

    /**
     * Left empty with no super call, so the base first-load exposure observer is not installed on
     * this screen.
     */
    override fun exposureFirstLoadObserver() {
    }

    /**
     * Keeps the base setup, then replaces the item animator and attaches drag handling. super must
     * run first, because the cast below relies on the layout manager that super is expected to
     * set. Any other layout manager type throws ClassCastException.
     */
    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        // In simple style an e instance becomes the item animator. Otherwise the animator is null,
        // and RecyclerView then applies item changes with no animation.
        advRecyclerView.itemAnimator = if (DeviceInfo4.isSimpleStyle()) DefaultItemAnimator() else null
        val layoutManager = recyclerView.layoutManager as IGridLayoutManager
        val model = viewModel
        // The lambda receives the from and to positions of a drag and forwards them to model.move.
        // model is captured once here, so a later replacement of viewModel would not reach this
        // callback.
        val callback = CardDragCallback(layoutManager) { from: Int, to: Int ->
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            // This is the only effect of the drag callback on data. The reorder is held in the
            // view model, and that is presumably what sets moved for the complete and back paths.
            model.move(from, to)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
        }
        // Stored before attaching so refreshDiyHomeConfig can reach the same instance that
        // ItemTouchHelper uses.
        dragCallback = callback
        // Attaching ItemTouchHelper routes the RecyclerView's touch-driven drag and swipe events
        // through callback. A second attach on the same RecyclerView would add a second helper.
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
    }

    /**
     * Sets the status bar colour each time the page resumes. The colour is 0 when the root view
     * has a background and ThingTheme.b1 otherwise.
     */
    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // The background is set asynchronously by the Glide target in onViewCreated. The choice
        // reflects whether that image had arrived by this resume. For example, if the load
        // finishes after the first resume, b1 is used until the next onResume.
        val color: Int = if (view?.background != null) 0 else ThingTheme.b1
        StatusBarUtils.setStatusBarColor(activity, color)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
    }

    /**
     * Builds a back handler that asks before dropping unsaved moves. It is registered with the
     * activity's OnBackPressedDispatcher for the view's lifetime.
     */
    private fun initBackPressed() {
        // The callback is created enabled (true), so it intercepts every back press while the view
        // is alive. The activity's default back behaviour no longer runs on its own, and every
        // exit goes through the branches below.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.mark()
                Tracer.flag(0)
                Tracer.flag(0)
                // fragment is this@HomeAdvEditFragment, captured so the nested dialog listener and
                // posted runnable refer to the fragment rather than to the callback object.
                val fragment = this@HomeAdvEditFragment
                // With moved set, a confirm dialog offers save or cancel. Without it, the page
                // closes with no prompt.
                if ((fragment.viewModel as HomeEditViewModel).getMoved()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                        fragment.activity,
                        "",
                        fragment.getString(R.string.is_save_smart_update),
                        fragment.getString(R.string.save),
                        fragment.getString(R.string.action_cancel),
                        object : FamilyDialogUtils.ConfirmAndCancelListener {
                            // Save in the dialog calls complete() on the view model. The page is
                            // not closed from here.
                            override fun onConfirmClick() {
                                (fragment.viewModel as HomeEditViewModel).complete()
                            }

                            // Cancel in the dialog drops the reorder and closes the page through
                            // closePage without saving.
                            override fun onCancelClick() {
                                fragment.closePage()
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                                Tracer.flag(0)
                                Tracer.mark()
                            }
                        })
                } else {
                    // closePage is posted to the view's queue instead of being called inside back
                    // dispatch, so the finish happens after the current event. If the view is
                    // already null, nothing is posted and the page stays open.
                    fragment.view?.post {
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.flag(0)
                        fragment.closePage()
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.flag(0)
                        Tracer.flag(0)
                        Tracer.mark()
                    }
                }
            }
        }
        // Using viewLifecycleOwner rather than the fragment ties the handler to the view, so it is
        // removed when onDestroyView runs and cannot fire after that.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * Finishes the hosting activity through ActivityLauncher.finish with the argument 4. It is
     * public and is called from the complete button, the back handler and the cancel button in the
     * dialog.
     */
    fun closePage() {
        ActivityLauncher.finish(activity, 4)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
    }

    /**
     * Always true for this class. The value is passed into HomeAdvAdapter when the follow-default
     * observer rebuilds the list.
     */
    override fun editMode(): Boolean {
        return true
    }

    private fun String.getInputStream(homeThemeService: AbsHomeThemeService): InputStream? {
        return try {
            if (!startsWith("http://") && !startsWith("https://")) {
                if (startsWith("/")) {
                    FileInputStream(this)
                } else {
                    requireContext().contentResolver.openInputStream(Uri.parse(this))
                }
            } else {
                FileInputStream(homeThemeService.getFileByUrl(this))
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Applies one of two mutually exclusive states. Personal mode shows the add button, hides the
     * diyhome_config_tip view and calls c(true). Default mode does the opposite and calls
     * c(false). Every lookup uses ?., so calling this before the view or the label exists changes
     * only what is already there.
     */
    private fun refreshDiyHomeConfig(followDefault: Boolean) {
        if (!followDefault) {
            tvDiyhomeConfigView?.setText(context?.getText(R.string.diyhome_adv_card_setting_personal))
            view?.findViewById<View>(R.id.home_add)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.diyhome_config_tip)?.visibility = View.GONE
            // Passes true to dragCallback's c only in personal mode, alongside the visible add
            // button. It is skipped when initRecyclerView has not yet set dragCallback.
            dragCallback?.setDragEnabled(true)
        } else {
            tvDiyhomeConfigView?.setText(context?.getText(R.string.diyhome_adv_card_setting_default))
            view?.findViewById<View>(R.id.home_add)?.visibility = View.GONE
            view?.findViewById<View>(R.id.diyhome_config_tip)?.visibility = View.VISIBLE
            // Default mode passes false to c and hides the add button. Anything else that should
            // be blocked while following the default would need its own change here.
            dragCallback?.setDragEnabled(false)
        }
    }

    // Shows the card limit text; the tip is hidden while the card count is well below the limit
    private fun bindLimitTip() {
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        // Gives up silently at each missing piece: no PersonalService, no context, or a tip string
        // that failed to format. In any of those cases the tip view keeps its previous text and
        // visibility.
        val service = serviceOf(PersonalService::class)
        if (service != null) {
            // homeCardLimit() is read again on every call. A change in the service's limit shows
            // up at the next list change without any caching here.
            val limit = service.homeCardLimit()
            val context = context
            if (context != null) {
                val tip = context.safeGetString(R.string.diyhome_adv_card_limit_tips, limit)
                if (tip != null) {
                    if (viewModel is HomeEditViewModel) {
                        val size = (viewModel as HomeEditViewModel).currentServerCardList().size
                        // The threshold is max(limit - 20, 0). With limit 50 the threshold is 30,
                        // so 29 cards hide the tip and 30 show it. With limit 10 the threshold
                        // clamps to 0, no size is below 0, and the tip is always shown. If
                        // viewModel is not a HomeEditViewModel, visibility is left as it was.
                        view?.findViewById<TextView>(R.id.tv_limit_tip)?.visibility =
                            if (size < max(limit - 20, 0)) View.GONE else View.VISIBLE
                    }
                    // The text is set whenever formatting succeeds, including when the view is
                    // hidden. That way the tip already reads correctly once the count crosses the
                    // threshold.
                    view?.findViewById<TextView>(R.id.tv_limit_tip)?.text = tip
                }
            }
        }
    }

    /**
     * Formats resId with limit as its one argument. Any exception from getString, such as a
     * missing resource or a format mismatch, is turned into null, which bindLimitTip reads as
     * "leave the tip alone".
     */
    private fun Context.safeGetString(resId: Int, limit: Int): String? {
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        // getString with arguments applies String.format rules, so the resource must accept a
        // single integer argument for this to return text.
        return try {
            getString(resId, limit)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Shows the default/personal choice as a popup under anchor, with a dimming view over the
     * whole activity window while it is open. Choosing the option that is already active only
     * dismisses the menu. Choosing the other option calls editDiyhomeConfig, and the rebuild then
     * arrives through isFollowDefaultChange.
     */
    private fun showHub(context: Context, anchor: View) {
        val activity = findActivity(context)
        // With no activity found from the context, the method returns before building the popup,
        // so the tap has no visible effect.
        if (activity == null) {
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            return
        }
        // Width and height -2 equal ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the
        // size of the inflated menu.
        val popupWindow = PopupWindow(context)
        popupWindow.setHeight(-2)
        popupWindow.setWidth(-2)
        // A ColorDrawable built with no arguments is transparent. Giving the popup a background
        // together with focusable makes outside touches and the back key dismiss it, which also
        // triggers the mask removal below.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.setFocusable(true)
        // dimming layer over the whole window while the menu is shown
        val maskView = View(context)
        // The decor view is cast to FrameLayout so the mask can be added over everything in the
        // window. A decor view of another type would throw here.
        val decorView = activity.window.decorView as FrameLayout
        // maskView was created on the line above, so its parent is null and it is always added
        // with the half_transparent colour.
        if (maskView.parent == null) {
            maskView.background = ColorDrawable(context.resources.getColor(R.color.half_transparent))
            decorView.addView(maskView)
        }
        // Every dismissal, whether from a menu click, an outside touch or back, removes the mask
        // from its parent. Without this the dim layer would stay over the activity.
        popupWindow.setOnDismissListener {
            if (maskView.parent != null) {
                (maskView.parent as ViewGroup?)?.removeView(maskView)
            }
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
        }
        val from = LayoutInflater.from(context)
        // attachToRoot is false, so the menu is not added to the given root. The root only
        // supplies layout params, and the popup takes the view through setContentView below.
        val inflate = from.inflate(
            R.layout.diyhome_config_setmenu,
            view?.findViewById<ViewGroup>(android.R.id.content),
            false
        )
        // The two image views are the check marks for each option, and the two rows are the click
        // targets. The rows are looked up as nullable, so a layout without them leaves no
        // listener, while the check marks are used without a null check.
        val findViewById = inflate.findViewById<View>(R.id.iv_config_set_default)
        val findViewById2 = inflate.findViewById<View>(R.id.iv_config_set_personal)
        val findViewById3 = inflate.findViewById<View?>(R.id.ll_config_set_default)
        val findViewById4 = inflate.findViewById<View?>(R.id.ll_config_set_personal)
        val isCurrentHomeFollowDefaultDiyConfig: Boolean = DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()
        // INVISIBLE rather than GONE keeps each check mark's space, so both rows keep the same
        // layout whichever one is marked.
        findViewById.visibility = if (isCurrentHomeFollowDefaultDiyConfig) View.VISIBLE else View.INVISIBLE
        findViewById2.visibility = if (!isCurrentHomeFollowDefaultDiyConfig) View.VISIBLE else View.INVISIBLE
        // Tapping the personal row switches the config only when the home currently follows the
        // default. The state is the one captured when the menu was built, not read again at click
        // time.
        findViewById4?.setOnClickListener {
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            // Passing false asks the view model to stop following the default. Both rows dismiss
            // the popup whether or not they change anything.
            if (isCurrentHomeFollowDefaultDiyConfig) {
                viewModel.editDiyhomeConfig(false)
            }
            popupWindow.dismiss()
        }
        // Tapping the default row switches back to the default only when the home is currently
        // personal. As with the other row, the state was captured when the popup opened.
        findViewById3?.setOnClickListener {
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            // Passing true asks the view model to follow the default config again. The label, add
            // button and drag state change only once the observer in initToolbar receives the new
            // value.
            if (!isCurrentHomeFollowDefaultDiyConfig) {
                viewModel.editDiyhomeConfig(true)
            }
            popupWindow.dismiss()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.flag(0)
            Tracer.flag(0)
            Tracer.mark()
            Tracer.flag(0)
            Tracer.mark()
        }
        // The content view must be set before showing. showAsDropDown(anchor, 0, 10, 0) places the
        // popup directly under the label, shifted 0 px sideways and 10 px down, with gravity 0,
        // which is Gravity.NO_GRAVITY.
        popupWindow.setContentView(inflate)
        popupWindow.showAsDropDown(anchor, 0, 10, 0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
    }

    /**
     * Applies the themed background and top bar before handing off to the base onViewCreated, then
     * schedules one extra layout pass. The theme work is skipped entirely in simple style or when
     * AbsHomeThemeService is unavailable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!DeviceInfo4.isSimpleStyle()) {
            val homeThemeService = serviceOf(AbsHomeThemeService::class)
            if (homeThemeService != null) {
                // The background is queried under the key "thing_device" and the current dark mode
                // flag. A null result skips the Glide load and leaves the view's background as the
                // layout declares it.
                val background = homeThemeService.queryBackground("thing_device", isDarkMode())
                if (background != null) {
                    // The load is bound to view.context. onResourceReady fires later on the main
                    // thread, possibly after onResume has already chosen the status bar colour
                    // from a null background.
                    Glide.with(view.context).load(background).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            // A solid ThingTheme.b1 layer sits under the loaded image, so any
                            // transparent part of the image shows b1 rather than whatever is
                            // behind the fragment.
                            val drawables = arrayOf(ColorDrawable(ThingTheme.b1), resource)
                            view.background = LayerDrawable(drawables)
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.flag(0)
                            Tracer.mark()
                            Tracer.flag(0)
                            Tracer.mark()
                        }
                    })
                }
                // The top bar theme is applied under the key "home_adv_edit_top" with an
                // EmptyTransformer. Like the background, it runs only when the theme service
                // exists and simple style is off.
                val view2 = view.findViewById<View>(R.id.topbar)
                homeThemeService.applyTheme(view2, "home_adv_edit_top")
            }
        }
        // super runs after the theme setup, so the base view setup, including initToolbar and
        // initRecyclerView if the base calls them from here, sees the background already
        // requested.
        super.onViewCreated(view, savedInstanceState)
        val advRecyclerView = advRecyclerView
        // A second layout pass is requested 100 ms after creation, so the list is measured again
        // once the first layout has settled. The runnable captures advRecyclerView, so it runs
        // against that instance even if the adapter is swapped in the meantime.
        advRecyclerView.postDelayed({ advRecyclerView.requestLayout() }, 100L)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
        Tracer.flag(0)
        Tracer.flag(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.flag(0)
        Tracer.mark()
    }
}
