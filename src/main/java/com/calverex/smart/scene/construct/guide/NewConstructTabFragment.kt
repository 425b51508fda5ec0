/*
 * Shows one of three tabs of a scene-construction screen, chosen by the "arg_tab_type" argument:
 * templates, actions or conditions. onViewCreated calls exactly one setup method, which puts an
 * adapter on the shared recyclerView and fills it from a template request, a view model flow or
 * the action menu loader. The view model is scoped to the activity, so selections and scene
 * preparation share state with the other tabs of the same screen. Action clicks and results from
 * the device-action dialog both end in executeAction, which prepares the scene before starting an
 * executor. One exposure flag is shared by the condition and action tabs, so at most one exposure
 * event is tracked per fragment instance.
 */
package com.calverex.smart.scene.construct.guide

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.construct.guide.bean.AppTemplateItem
import com.calverex.smart.scene.construct.guide.bean.SceneAppTemplateListReq
import com.calverex.smart.scene.construct.guide.bean.SceneAppTemplateListRsp
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.constant.SceneCreationConstants.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.ext.ExtendItem
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ActionAdapter
import unnamed.ActionExecutor
import unnamed.ActionItemUtils
import unnamed.ActionMenuLoader
import unnamed.AnalysisTracker
import unnamed.ConditionAdapter
import unnamed.ConditionMatcher
import unnamed.ConstructViewModel
import unnamed.ExtendActionsRefresher
import unnamed.FeatureFlags3
import unnamed.FragmentBinding
import unnamed.ItemListAdapter2
import unnamed.RouteResolver
import unnamed.Router2
import unnamed.SceneSwitches
import unnamed.SceneTypes
import unnamed.SecuritySwitchRefresher
import unnamed.StringRes3
import unnamed.TemplateAdapter
import unnamed.TemplateRequester
import unnamed.TextRes
import unnamed.TipDialogHelper

@AndroidEntryPoint
public class NewConstructTabFragment : Hilt_NewConstructTabFragment() {
    private lateinit var binding: FragmentBinding

    /**
     * Obtained from the host activity, so every tab fragment in that activity works on the same
     * ConstructViewModel instance.
     */
    private val viewModel: ConstructViewModel by activityViewModels()

    @Inject
    public lateinit var actionMenuLoader: ActionMenuLoader

    /**
     * If arguments are missing, the value is 1, which onViewCreated treats as the condition tab.
     */
    private val tabType: Int by lazy { arguments?.getInt("arg_tab_type", 1) ?: 1 }

    /**
     * Any pending selection is cleared first. A type 1 condition opens the device dialog only
     * outside space mode and with the device picker flag on; every other case goes straight to
     * selectCondition.
     */
    private val conditionClickHandler: (ConditionItem) -> Unit = { conditionItem ->
        if (viewModel.hasPendingSelection()) {
            viewModel.clearPendingSelection()
        }
        if (conditionItem.type == 1 && !SceneSwitches.isSpaceMode() && FeatureFlags3.isDevicePickerEnabled()) {
            ConstructConditionDeviceDialogFragment.newInstance().show(requireActivity().supportFragmentManager, ConstructConditionDeviceDialogFragment::class.java.name)
        } else {
            viewModel.selectCondition(conditionItem)
        }
    }

    @Inject
    public lateinit var refreshSecuritySwitchUseCase: SecuritySwitchRefresher

    @Inject
    public lateinit var refreshExtendActionsUseCase: ExtendActionsRefresher

    // The exposure event is reported only once per fragment
    private var conditionReported: Boolean = false

    /**
     * Lazy, so the requester is only created once the template tab asks for templates;
     * onDestroyView touches it only for tab type 0 for the same reason.
     */
    private val templateRepository: TemplateRequester by lazy { TemplateRequester() }

    /**
     * The type string depends on both inputs. For example, isMulti true outside space mode gives
     * "standardBatchControl", isMulti false in space mode gives "spaceControl", and both false
     * gives "dpIssue".
     */
    private fun buildActionItem(isMulti: Boolean): ActionItem {
        val spaceMode = SceneSwitches.isSpaceMode()
        return ActionItem(R.drawable.scene_ic_action_device, if (isMulti) TextRes.batchControl else TextRes.deviceControl, if (isMulti && spaceMode) "spaceBatchControl" else if (isMulti) "standardBatchControl" else if (spaceMode) "spaceControl" else "dpIssue", true)
    }

    private fun loadTemplateList(templateAdapter: TemplateAdapter): Unit {
        // The request is built for the current space id with the "hot" value; however many items
        // come back, at most three are shown.
        val req = SceneAppTemplateListReq(1, 10, SceneSwitches.currentSpaceId(), "hot")
        templateRepository.loadTemplates(req, object : Business.ResultListener<SceneAppTemplateListRsp> {
            public fun handleFailure(bizResponse: BusinessResponse?, bizResult: SceneAppTemplateListRsp?, apiName: String?): Unit {
                L.e("EditScene_NewConstructTab", "loadTemplateList onFailure: errorCode=${bizResponse?.errorCode}, errorMsg=${bizResponse?.errorMsg}")
            }

            public fun handleSuccess(bizResponse: BusinessResponse?, bizResult: SceneAppTemplateListRsp?, apiName: String?): Unit {
                // The callback can arrive after the fragment has left its activity, so it stops
                // here instead of touching the binding.
                if (!this@NewConstructTabFragment.isAdded) return
                val safeList = bizResult?.list ?: emptyList<AppTemplateItem>()
                // If ten items come back, three cards are shown and the title becomes visible (0);
                // an empty or null list hides the title (8, View.GONE).
                templateAdapter.submitList(safeList.take(3))
                binding.sectionTitle.visibility = if (safeList.isEmpty()) 8 else 0
            }

            override fun onSuccess(response: BusinessResponse?, o: SceneAppTemplateListRsp?, s: String?) {
                handleSuccess(response, o, s)
            }

            override fun onFailure(response: BusinessResponse?, o: SceneAppTemplateListRsp?, s: String?) {
                handleFailure(response, o, s)
            }
        })
    }

    private fun openTemplateCard(item: AppTemplateItem): Unit {
        val jumpUrl: String? = item.jumpUrl
        // A null jumpUrl becomes empty, so the click is logged and then ignored without opening
        // anything.
        val url: String = jumpUrl ?: ""
        L.i("EditScene_NewConstructTab", "template card click: jumpUrl=$url, templateId=${item.templateId}")
        if (url.length == 0) return
        val context: Context = requireContext()
        val extras: Bundle = Bundle()
        extras.putString("miniAppTransition", "right")
        Router2.openUrl(context, url, extras)
    }

    private fun setupTemplateTab(): Unit {
        // The title stays hidden until a successful load returns at least one template.
        binding.sectionTitle.visibility = 8
        binding.sectionTitle.text = getString(TextRes.recommendTitle)
        binding.sectionTitle.setTypeface(binding.sectionTitle.typeface, Typeface.BOLD)
        binding.recyclerView.background = null
        val templateAdapter: TemplateAdapter = TemplateAdapter(this::openTemplateCard)
        // ConcatAdapter places the template cards first and the single "more recommend" entry
        // after them.
        binding.recyclerView.adapter = ConcatAdapter(templateAdapter, ItemListAdapter2 { openMoreRecommend() })
        // In space mode no request is made, so only the "more" entry is listed and the title stays
        // hidden.
        if (SceneSwitches.isSpaceMode()) {
            return
        }
        loadTemplateList(templateAdapter)
    }

    private fun openMoreRecommend(): Unit {
        L.i("EditScene_NewConstructTab", "more recommend click")
        val context: Context = requireContext()
        val url: String = RouteResolver.resolveEntry("entrywxjxw3xgkfpft")
        val extras: Bundle = Bundle()
        extras.putString("miniAppTransition", "right")
        Router2.openUrl(context, url, extras)
    }

    /**
     * The tracking event is always sent first, even when one of the checks below blocks the
     * action. The checks run in order: a manual push-trigger action shows a tip, a disabled item
     * shows a tip, a "dpIssue" item opens the device picker, and anything else runs right away.
     */
    private fun handleActionClick(actionItem: ActionItem): Unit {
        val map = LinkedHashMap<String, String>()
        map["sceneType"] = SceneTypes.nameOf(99)
        map["position"] = ActionItemUtils.positionOf(actionItem)
        AnalysisTracker.trackEvent("thing_c0opvmcfwz7j6mkaxtymbs8qzibdbor1", map)
        if (actionItem.isManual && actionItem.actionType == "appPushTrigger") {
            TipDialogHelper.showTip(requireActivity(), getString(StringRes3.pushTriggerTip))
            return
        }
        if (actionItem.disable) {
            TipDialogHelper.showTip(requireActivity(), getString(StringRes3.disabledTip))
            return
        }
        if (actionItem.actionType == "dpIssue" && (SceneSwitches.isSpaceMode() || FeatureFlags3.isDevicePickerEnabled())) {
            NewConstructActionDeviceDialogFragment.newInstance().show(requireActivity().supportFragmentManager, NewConstructActionDeviceDialogFragment::class.java.name)
            return
        }
        executeAction(actionItem)
    }

    private fun setupConditionTab(): Unit {
        binding.sectionTitle.visibility = 0
        val conditionAdapter: ConditionAdapter = ConditionAdapter(this.conditionClickHandler, { item -> this.onConditionSelected(item) })
        binding.recyclerView.adapter = conditionAdapter
        // Collection runs only while the view is at least STARTED and restarts on each return to
        // that state, so the adapter always gets the latest list.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.conditionList().collect { conditionAdapter.submitList(it) }
            }
        }
    }

    private fun onConditionSelected(item: ConditionItem): Unit {
        // The flag is set before tracking. It is the same flag onActionItemSelected checks, so
        // whichever tab fires first uses up the single exposure.
        if (ConditionMatcher.needsExposure(item) && !this.conditionReported) {
            this.conditionReported = true
            AnalysisTracker.trackExposure()
        }
    }

    private fun setupActionTab(): Unit {
        binding.sectionTitle.visibility = 0
        binding.sectionTitle.text = getString(TextRes.actionTitle)
        // The listener is bound to the view lifecycle. The device-action dialog sends
        // "result_is_multi", and onActionResult turns it into a built ActionItem.
        this.parentFragmentManager.setFragmentResultListener("new_construct_device_action_result", viewLifecycleOwner) { requestKey, result -> this.onActionResult(requestKey, result) }
        val actionAdapter: ActionAdapter = ActionAdapter(true, { item -> this.onActionItemClick(item) }, { item -> this.onActionItemSelected(item) })
        binding.recyclerView.adapter = actionAdapter
        // Space mode loads the menu once and synchronously. Otherwise the menu comes from a flow,
        // and the refresh use cases update it in the background.
        if (SceneSwitches.isSpaceMode()) {
            actionAdapter.submitList(actionMenuLoader.loadActionMenu(true).actionItems())
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    actionMenuLoader.actionMenuFlow().collect { actionAdapter.submitList(it.actionItems()) }
                }
            }
            // Both refreshes run one after the other in a single coroutine, so the extend actions
            // refresh starts only after the security switch refresh returns.
            viewLifecycleOwner.lifecycleScope.launch {
                this@NewConstructTabFragment.refreshSecuritySwitchUseCase.execute(Unit)
                this@NewConstructTabFragment.refreshExtendActionsUseCase.execute(Unit)
            }
        }
    }

    private fun onActionResult(requestKey: String, result: Bundle): Unit {
        val isMulti: Boolean = result.getBoolean("result_is_multi")
        this.executeAction(this.buildActionItem(isMulti))
    }

    private fun onActionItemClick(item: ActionItem): Unit {
        this.handleActionClick(item)
    }

    /**
     * This follows the same one-shot exposure rule as onConditionSelected, but uses the
     * action-specific check from ActionItemUtils.
     */
    private fun onActionItemSelected(actionItem: ActionItem): Unit {
        if (ActionItemUtils.needsExposure(actionItem) && !this.conditionReported) {
            this.conditionReported = true
            AnalysisTracker.trackExposure()
        }
    }

    /**
     * The scene is marked manual, and prepareScene is awaited with join so that sceneFlow holds
     * the prepared scene before the executor reads it. Only "clientCommon" actions get the
     * ClientCommon executor; all others use Standard.
     */
    private fun executeAction(actionItem: ActionItem): Unit {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.setManual(true)
            viewModel.prepareScene().join()
            val actionType = actionItem.actionType
            val extendItem: ExtendItem? = actionItem.extendItem
            L.i("EditScene_NewConstructTab", "manual tab action click: type=$actionType, extend=${extendItem?.actionExecutor}")
            val executor: ActionExecutor = if (actionItem.actionType == "clientCommon") {
                ActionExecutor.ClientCommon(actionItem, viewModel.sceneFlow().value)
            } else {
                ActionExecutor.Standard(actionItem, null, viewModel.sceneFlow().value, false)
            }
            executor.start(requireActivity(), OperateSceneSchemeEnum.SCHEMA_NORMAL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FragmentBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onDestroyView(): Unit {
        // This undoes the registration from onViewCreated when the activity is an AiBarHost, so
        // the host keeps no reference to a destroyed view.
        val aiBarHost: AiBarHost? = this.activity as? AiBarHost
        if (aiBarHost != null) {
            aiBarHost.unregisterAiBarRetreatScroller(this.binding.root)
        }
        // Only the template tab has used the requester, so other tabs skip this and never create
        // the lazy instance.
        if (tabType == 0) {
            templateRepository.onDestroy()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        val aiBarHost: AiBarHost? = this.activity as? AiBarHost
        if (aiBarHost != null) {
            aiBarHost.registerAiBarRetreatScroller(this.binding.root)
        }
        // 0: templates, 2: actions, any other value: conditions
        val type: Int = tabType
        // Tab type 0 gives templates, 2 gives actions, and any other value (including the default
        // 1) gives conditions.
        if (type != 0) {
            if (type != 2) {
                this.setupConditionTab()
            } else {
                this.setupActionTab()
            }
        } else {
            this.setupTemplateTab()
        }
    }

    public companion object {
        /**
         * The tab type is passed through arguments, so it survives fragment re-creation, and the
         * lazy tabType reads it back.
         */
        public fun newInstance(tabType: Int): NewConstructTabFragment {
            val f: NewConstructTabFragment = NewConstructTabFragment()
            val args: Bundle = Bundle()
            args.putInt("arg_tab_type", tabType)
            f.setArguments(args)
            return f
        }
    }
}
