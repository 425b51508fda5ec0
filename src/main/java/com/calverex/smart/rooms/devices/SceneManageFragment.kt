/*
 * Shows a room's scenes in a two-column grid where the user can drag scenes to reorder them,
 * select scenes, remove them or add them as home cards, and then save or cancel. The room id,
 * scene list, room name and flags come from the host activity's intent. The view model is built
 * lazily from them, so it must not be touched before the fragment is attached. Clicks and drag
 * moves go to the view model, and three LiveData streams come back to enable buttons, show toasts
 * and finish after saving. Scenes reload on every resume, and refresh notifications go out when
 * the screen is left.
 */
package com.calverex.smart.rooms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.databinding.FragmentSceneManagementBinding
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.sdk.bean.RoomInfoBean
import com.calverex.stencil.base.fragment.BaseFragment
import unnamed.ActivityLauncher
import unnamed.Refresher
import unnamed.SceneAdapter
import unnamed.SceneItemDecoration
import unnamed.SceneManageViewModel
import unnamed.ToastHelper
import unnamed.ToastStyle

class SceneManageFragment : BaseFragment() {

    /**
     * Built on first access, which happens in onResume or onViewCreated; requireActivity throws if
     * this runs before the fragment is attached.
     */
    private val viewModel by lazy { createViewModel(this) }

    private lateinit var binding: FragmentSceneManagementBinding

    private val roomName by lazy { readRoomName(this) }
    /**
     * Computed once, so later changes to the intent or the service do not change whether the
     * add-home-card button shows.
     */
    private val addDiyHome by lazy { computeAddDiyHome(this) }

    companion object {
        private fun showSaveResultAndFinish(fragment: SceneManageFragment, s: String?) {
            // Nothing happens for a null or empty message: no toast is shown and the screen stays
            // open.
            if (fragment.context != null && s?.isNotEmpty() == true) {
                ToastHelper.get(fragment.requireActivity())
                    .toast(ToastStyle.SUCCESS)
                    .msg(s)
                    .show()
                fragment.finishActivity()
            }
        }

        private fun onCompleteClick(fragment: SceneManageFragment, it: View) {
            fragment.viewModel.saveAndFinish()
        }

        private fun onCancelClick(fragment: SceneManageFragment, it: View) {
            // Cancel ends the activity with result code 4, the same code the back-press callback
            // sends.
            ActivityLauncher.finishWithResult(
                fragment.requireActivity(),
                4
            )
        }

        /**
         * 点击“加入主页卡片”按钮
         */
        private fun onAddHomeCardClick(fragment: SceneManageFragment, it: View) {
            fragment.viewModel.addSelectedToHome()
        }

        /**
         * 点击“移除”按钮，移除选中的场景
         */
        private fun onRemoveClick(fragment: SceneManageFragment, it: View) {
            fragment.viewModel.deleteSelectedScenes()
        }

        /**
         * The flag is set on every child of the remove and add-home-card containers, not on the
         * containers themselves, so one boolean enables or disables both actions together.
         */
        private fun applyEnabledState(fragment: SceneManageFragment, it: Boolean) {
            fragment.binding.remove.run {
                for (i in 0 until childCount) {
                    getChildAt(i).isEnabled= it
                }
            }
            fragment.binding.addHomeCard.run {
                for (i in 0 until childCount) {
                    getChildAt(i).isEnabled = it
                }
            }
        }

        /**
         * Only true shows the success toast; false is ignored.
         */
        private fun showAddHomeSuccess(fragment: SceneManageFragment, it: Boolean) {
            fragment.context?.run {
                if (it) ToastHelper.get(this)
                    .toast(ToastStyle.SUCCESS)
                    .msg(fragment.getString(R.string.home_adv_device_card_to_home_action_succ))
                    .show()
            }
        }

        private fun readRoomName(fragment: SceneManageFragment): String? {
            return fragment.requireActivity().intent.getStringExtra("roomName")
        }

        /**
         * A missing roomId becomes -1. The "data" extra must be a serializable scene list, because
         * a null result fails the cast to a non-null List.
         */
        private fun createViewModel(fragment: SceneManageFragment): SceneManageViewModel {
            return SceneManageViewModel(
                fragment,
                fragment.requireActivity().intent.getLongExtra("roomId", -1L),
                fragment.requireActivity().intent.getSerializableExtra("data") as List<RoomInfoBean.SceneInRoom>
            )
        }

        // The intent flag wins when present; otherwise ask the whole-house service
        private fun computeAddDiyHome(fragment: SceneManageFragment): Boolean {
            val extras = fragment.requireActivity().intent.extras
            // containsKey tells an explicit false apart from a missing key. For example,
            // isAddDiyHome=false hides the button even if the whole-house service supports it.
            // With no key and no service, the result is false.
            return if (extras != null && extras.containsKey("isAddDiyHome")) {
                fragment.requireActivity().intent.getBooleanExtra("isAddDiyHome", false)
            } else {
                serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouseAddCardHome
                    ?: false
            }
        }

        /**
         * Used from the ItemTouchHelper callback, where this refers to the callback rather than
         * the fragment.
         */
        private fun peekViewModel(fragment: SceneManageFragment): SceneManageViewModel {
            return fragment.viewModel
        }
    }

    private fun initBackPressed() {
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                ActivityLauncher.finishWithResult(
                    requireActivity(),
                    4
                )
            }
        }
        // Bound to viewLifecycleOwner so the callback is removed with the view and a recreated
        // view does not add a second one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun getPageName(): String {
        return "SceneManagement"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSceneManagementBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scene refresh is sent only when the view model reports it is finishing.
        if (viewModel.isFinishing) {
            Refresher.notifySceneRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        // Checking activity.isFinishing limits the room refresh to the pause that ends the screen,
        // not to every pause.
        if (requireActivity().isFinishing) {
            logHome("scene changed, notify room refresh")
            Refresher.notifyRoomRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, including the first one after onViewCreated.
        viewModel.loadScenes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2/*数值是列数*/)
        binding.recyclerView.adapter = SceneAdapter(
            requireContext(),
            viewModel,
            viewModel.getAdapter()
        )
        binding.recyclerView.addItemDecoration(SceneItemDecoration())

        binding.complete.setOnClickListener { onCompleteClick(this, it) }

        binding.cancel.setOnClickListener { onCancelClick(this, it) }

        if (addDiyHome) binding.addHomeCard.visibility = View.VISIBLE
        else binding.addHomeCard.visibility = View.GONE
        binding.addHomeCard.setOnClickListener { onAddHomeCardClick(this, it) }

        binding.remove.setOnClickListener { onRemoveClick(this, it) }

        binding.title.text = roomName

        // selectionState drives button enabling, enabledState triggers the add-home toast, and
        // messageState shows the save result and closes the screen.
        viewModel.selectionState.observe(viewLifecycleOwner) {
            applyEnabledState(this, it)
        }

        viewModel.enabledState.observe(viewLifecycleOwner) {
            showAddHomeSuccess(this, it)
        }

        viewModel.messageState.observe(viewLifecycleOwner) {
            showSaveResultAndFinish(this, it)
        }

        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // All four directions are allowed because items in a grid can move sideways as
                // well as up and down; swiping is turned off below, so onSwiped never runs.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Uses adapter positions at the time of each move. Returning true tells
                // ItemTouchHelper the move was accepted, so it keeps dragging from the new slot.
                peekViewModel(this@SceneManageFragment).moveScene(
                    viewHolder.bindingAdapterPosition,
                    target.bindingAdapterPosition
                )
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }
        }).attachToRecyclerView(binding.recyclerView)

        val defaultCheckRuleId = requireActivity().intent.getStringExtra("defaultCheckRuleId")
        // A focus id is queued only when the extra is present and non-empty.
        if (defaultCheckRuleId?.isNotEmpty() == true) {
            viewModel.setPendingFocusId(defaultCheckRuleId)
        }

        initBackPressed()
    }

    /**
     * Relies on binding, so it must only be called after onCreateView has run.
     */
    fun scrollToPosition(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }
}
