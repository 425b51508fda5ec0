/*
 * Shows a device dashboard. On setup it shows a loading indicator, initializes the visualization
 * view with the activity and asks the view model to load the composite home board. A collector
 * that runs while the view is at least STARTED reacts to each UI state and shows the toasts of
 * the view model's effects. A Loaded state renders the
 * first card and fills the battery, amount and report text. An Idle state hides the visualization
 * and clears the cached card, and other states are ignored.
 */
package com.calverex.smart.datadashboard.fragment

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calverex.smart.home.adv.logHomeDashBoard
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.HomeUiState
import unnamed.ToastUtils
import unnamed.UiEffect

class DeviceDashboardHomeFragment : BaseFragment<DataDashboardFragmentDeviceDashBoardBinding>() {
    override fun getLayoutId(): Int = R.layout.data_dashboard_fragment_device_dash_board


    /**
     * This view model is scoped to the fragment, and its uiState drives all rendering below.
     */
    private val viewModel: DashBoardViewModel by viewModels()

    /**
     * Holds the last rendered card; null means the visualization is hidden, so the next Loaded
     * state makes it visible.
     */
    private var dataModel: MDevDashBoardModel.RespBean? = null


    override fun initView() {
        showLoading()
    }

    override fun initData() {
        mBinding?.deviceDashboardVisualization?.init(requireActivity())
        viewModel.loadCompositeHomeBoard()
    }

    override fun initListener() {
        // 收集 UI 状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view returns to STARTED and stops below it, so
            // updates never reach a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                logHomeDashBoard("home uiState launch ")
                // 收集一次性效果: a failed load's message shows as a toast
                launch { viewModel.uiEffects().collect { if (it is UiEffect.ShowToast) ToastUtils.show(requireContext(), it.message, Toast.LENGTH_SHORT) } }
                viewModel.uiState.collect { state ->
                    logHomeDashBoard("home uiState collectLatest $state ")
                    when (state) {
                        is HomeUiState.Loaded -> {
                            showLoaded(ArrayList(state.cards.filterIsInstance<MDevDashBoardModel.RespBean>()))
                        }

                        HomeUiState.Idle -> {
                            showIdle()
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }


    private fun showLoaded(mutableList: ArrayList<MDevDashBoardModel.RespBean>) {
        hideLoading()
        if (dataModel == null) {
            mBinding?.deviceDashboardVisualization?.visibility = View.VISIBLE
            // Only the first card in the list is used.
            dataModel = mutableList.firstOrNull()
        } else {
            dataModel = mutableList.firstOrNull()
        }
        dataModel?.let {
            mBinding?.deviceDashboardVisualization?.render(it)
            // Text fields are set only while the fragment is visible, but the visualization
            // renders either way.
            if (this.isVisible) {
                setupFields(it)
            }
            Log.w(
                "DeviceDashboardHomeFragment",
                ">>homeUiState init dataModel:$dataModel "
            )
        }
    }

    private fun setupFields(it: MDevDashBoardModel.RespBean) {
        // 使用接口数据动态设置文本
        val batteryPercentage = it.currentValues?.battery?.toInt() ?: 0
        val cleaningReports = it.currentValues?.title2 ?: ""


        mBinding?.batteryTitle?.text = "$batteryPercentage%"

        // 使用通用组件来构建金额
        mBinding?.thingPlatFormAmountText?.apply {
            setAmountServer(
                title = "",
                integerAmount = it.currentValues?.money,
                decimalAmount = it.currentValues?.fraction
            )

        }
        mBinding?.todayCleaningReports?.text = cleaningReports
    }

    private fun showIdle() {
        hideLoading()
        mBinding?.deviceDashboardVisualization?.visibility = View.GONE
        // Clearing the card makes the next Loaded state show the visualization again.
        dataModel = null
    }

}
