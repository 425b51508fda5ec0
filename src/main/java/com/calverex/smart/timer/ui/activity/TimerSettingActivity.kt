/*
 * Shows a screen for adding or editing one device timer: hour, minute and AM/PM pickers, a
 * repeat-day summary, a remark and a notify switch. onCreate inflates the layout, gets a
 * TimerSettingViewModel, registers observers on its LiveData, then reads the intent and hands the
 * timer bean, task name and repository to the view model. Each observer pushes one piece of
 * view-model state into the views, such as title, picker time, timezone, loading toast, errors or
 * list items. Saving sends the raw picker values back to the view model. Results from the repeat
 * picker (request 3) and the item selection screen (request 4) come back through onActivityResult.
 */
package com.calverex.smart.timer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.crashcaught.report.api.ThingCrashService
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.bean.AlarmTimerWrapperBean

import java.util.Locale

import unnamed.BaseActivity
import unnamed.ColorRes2
import unnamed.CoroutineBuilders
import unnamed.DimenRes2
import unnamed.ErrorToastUtil
import unnamed.ExtraStringIds
import unnamed.LayoutRes
import unnamed.LoadingToast
import unnamed.MenuRes
import unnamed.RepeatUtils
import unnamed.ResourceUtil
import unnamed.ServiceLocator
import unnamed.TimeFormatUtils
import unnamed.TimeMode
import unnamed.TimerAdapter
import unnamed.TimerSettingViewModel
import unnamed.TimezoneFormatter
import unnamed.ToastUtil2
import unnamed.ViewIds
import unnamed.ViewUtils
import unnamed.delayMillis

/**
 * Subclasses can replace the view model, repository and extra data loading through the open hooks
 * that onCreate calls.
 */
open class TimerSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Lower bound of the hour picker in 24-hour mode. The 12-hour range is minHour12 to maxHour12.
     */
    private var minHour = 0
    private val maxHour24 = 23
    private val maxHour12 = 12
    private val minHour12 = 1
    /**
     * Initial hour shown before the view model supplies a time.
     */
    private val defaultHour = 8
    private var minMinute = 0
    private val maxMinute = 59
    private var minute = 0
    /**
     * Set by setupPickers from the system clock format. setPickerTime and saveTimer both depend on
     * it.
     */
    private var timeMode = TimeMode.MODE_24
    private var taskName: String? = null
    private var repeatMode = 0
    private var titleBackgroundColor = 0
    @JvmField
    protected var adapter: TimerAdapter? = null
    @JvmField
    protected var timerBean: AlarmTimerWrapperBean? = null
    private var loadingToast : IThingLoadingToastController?=null

    companion object {
        /**
         * Locale.US keeps the digits ASCII, and "%02d" pads single digits, so 7 becomes "07".
         */
        private fun formatHour(value: Int): String {
            return String.format(Locale.US, "%02d", value)
        }

        private fun formatMinute(value: Int): String {
            return String.format(Locale.US, "%02d", value)
        }
    }

    protected open var viewModel: TimerSettingViewModel? = null

    /**
     * Expects an "HH:mm" string in 24-hour form. If there is no ':' or a part is not a number,
     * split indexing or toInt throws.
     */
    private fun setPickerTime(time: String) {
        val split = time.split(":").toTypedArray()
        findViewById<NumberPicker>(ViewIds.minute_picker).value =
            split[1].toInt()
        var hour = split[0].toInt()
        // In 12-hour mode the hour maps like this: "00:30" shows 12 AM, "12:15" shows 12 PM, and
        // "13:05" shows 1 PM (AM/PM value 1).
        if (timeMode == TimeMode.MODE_12) {
            findViewById<NumberPicker>(ViewIds.am_pm_picker).visibility =
                View.VISIBLE
            if (hour >= 12) {
                if (hour != 12) hour -= 12
                findViewById<NumberPicker>(ViewIds.am_pm_picker).value =
                    1
            } else {
                if (hour == 0) {
                    hour = 12
                }
                findViewById<NumberPicker>(ViewIds.am_pm_picker).value =
                    0
            }
        } else {
            findViewById<NumberPicker>(ViewIds.am_pm_picker).visibility =
                View.GONE
        }
        findViewById<NumberPicker>(ViewIds.hour_picker).value =
            hour
    }

    /**
     * The repeat string has seven 0/1 characters. Going by these mappings, the first and last
     * characters mark the weekend days. Any pattern other than the four named ones is turned into
     * text by RepeatUtils.
     */
    private fun setRepeatText(repeatText: String) {
        if ("0111110" == repeatText) {
            findViewById<TextView>(ViewIds.repeat_text).setText(
                ExtraStringIds.repeat_workdays
            )
        } else if ("1000001" == repeatText) {
            findViewById<TextView>(ViewIds.repeat_text).setText(
                ExtraStringIds.repeat_weekend
            )
        } else if ("1111111" == repeatText) {
            findViewById<TextView>(ViewIds.repeat_text).setText(
                ExtraStringIds.repeat_everyday
            )
        } else if ("0000000" == repeatText) {
            findViewById<TextView>(ViewIds.repeat_text).setText(
                ExtraStringIds.repeat_once
            )
        } else {
            val repeat: String = RepeatUtils.formatRepeat(
                this@TimerSettingActivity,
                repeatText
            )
            findViewById<TextView>(ViewIds.repeat_text).setText(repeat)
        }
    }

    /**
     * The timezone line stays hidden until a timezone id arrives from the view model.
     */
    private fun showTimezone(timezoneId: String) {
        ViewUtils.setViewVisible(findViewById<TextView>(ViewIds.timezone_text))
        findViewById<TextView>(ViewIds.timezone_text).text = String.format(
            getString(ExtraStringIds.timer_zone_remind),
            TimezoneFormatter.format(timezoneId)
        )
    }

    private fun setClickListeners() {
        findViewById<RelativeLayout>(ViewIds.remark_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.repeat_layout).setOnClickListener(this)
    }

    /**
     * The AM/PM picker has two values, 0 for AM and 1 for PM. The hour range depends on the system
     * format: 1–12 in 12-hour mode, 0–23 in 24-hour mode.
     */
    private fun setupPickers() {
        findViewById<NumberPicker>(ViewIds.am_pm_picker).maxValue = 1
        findViewById<NumberPicker>(ViewIds.am_pm_picker).minValue = 0
        findViewById<NumberPicker>(ViewIds.am_pm_picker).value = 0
        findViewById<NumberPicker>(ViewIds.am_pm_picker).wrapSelectorWheel = false
        findViewById<NumberPicker>(ViewIds.am_pm_picker).displayedValues =
            arrayOf(getString(ExtraStringIds.am), getString(ExtraStringIds.pm))
        if (TimeFormatUtils.is12HourFormat()) {
            timeMode = TimeMode.MODE_12
            findViewById<NumberPicker>(ViewIds.hour_picker).maxValue = maxHour12
            findViewById<NumberPicker>(ViewIds.hour_picker).minValue = minHour12
        } else {
            timeMode = TimeMode.MODE_24
            findViewById<NumberPicker>(ViewIds.hour_picker).maxValue = maxHour24
            findViewById<NumberPicker>(ViewIds.hour_picker).minValue = minHour
        }
        findViewById<NumberPicker>(ViewIds.hour_picker).value = defaultHour
        findViewById<NumberPicker>(ViewIds.hour_picker).setFormatter { value ->
            formatHour(value)
        }
        findViewById<NumberPicker>(ViewIds.minute_picker).minValue = minMinute
        findViewById<NumberPicker>(ViewIds.minute_picker).maxValue = maxMinute
        findViewById<NumberPicker>(ViewIds.minute_picker).value = minute
        findViewById<NumberPicker>(ViewIds.minute_picker).setFormatter { value ->
            formatMinute(value)
        }
    }

    private fun initView() {
        findViewById<SwitchButton>(ViewIds.notify_switch).setOnCheckedChangeListener { _, isChecked ->
            viewModel?.setNotifyEnabled(isChecked)
        }
        // A non-zero repeat mode from the intent hides the repeat row, so the user cannot change
        // the days.
        if (repeatMode != 0) {
            findViewById<RelativeLayout>(ViewIds.repeat_layout).visibility = View.GONE
        }
        // This runs inside initIntentData, so timeMode and the picker ranges are set during
        // onCreate. The timeText observer only gets values once the activity is STARTED, which
        // means setPickerTime always sees the final timeMode.
        setupPickers()
    }

    private fun setupToolbar() {
        // Save sends the picker values as they are, and the view model converts them using
        // timeMode. In 24-hour mode the AM/PM value is the hidden picker's value. The listener
        // returns false for every item.
        setMenu(MenuRes.menu_timer_setting) { item ->
            if (item.itemId == ViewIds.action_save) {
                viewModel?.saveTimer(
                    timeMode,
                    findViewById<NumberPicker>(ViewIds.hour_picker).value,
                    findViewById<NumberPicker>(ViewIds.minute_picker).value,
                    findViewById<NumberPicker>(ViewIds.am_pm_picker).value
                )
            }
            false
        }
        val menuItem = mToolBar.menu.findItem(ViewIds.action_save)
        // Colors the whole save title with the menu text color by spanning from 0 to its full
        // length.
        val spannableString = SpannableString(menuItem.title)
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(ColorRes2.menu_text_color)),
            0,
            spannableString.length,
            0
        )
        menuItem.title = spannableString
        setDisplayHomeAsUpEnabled()
        // Zero means no color was passed in the intent, so the toolbar keeps its theme background.
        if (titleBackgroundColor != 0) {
            mToolBar.setBackgroundColor(titleBackgroundColor)
        }
    }

    /**
     * Runs after the observers are registered. setup may post values right away, and the observers
     * receive them once the activity starts.
     */
    protected open fun initIntentData() {
        // A missing task name becomes an empty string, not null.
        taskName = intent.getStringExtra("extra_task_name") ?: ""
        repeatMode = intent.getIntExtra("extra_repeat_mode", 0)
        titleBackgroundColor = intent.getIntExtra("extra_title_background_color", 0)
        timerBean = intent.getParcelableExtra("GWTIMER")
        // With no "GWTIMER" extra, the screen starts from a new wrapper with mode 0 and an empty
        // AlarmTimerBean.
        if (timerBean == null) {
            timerBean =AlarmTimerWrapperBean().also {
                it.mode = 0
                it.alarmTimerBean = AlarmTimerBean()
            }
        }
        // The call is null-safe, so if initViewModel left viewModel null, setup is silently
        // skipped.
        viewModel?.setup(
            timerBean,
            taskName,
            createRepository()
        )
        setupToolbar()
        initView()
    }

    /**
     * This must run before observeViewModel and initIntentData, because both reach the view model
     * through null-safe calls that would otherwise do nothing.
     */
    protected open fun initViewModel() {
        viewModel = ViewModelProvider(this).get(
            TimerSettingViewModel::class.java
        )
    }

    open fun createRepository(): ITimerSettingRepository {
        return TimerRepositoryManager.getNewTimerSettingRepository(
            ThingTimerService()
        )
    }

    /**
     * Looks up the crash service by its class name and sends the message under the "crash" key.
     */
    private fun reportCrash(crash: String) {
        (ServiceLocator.findService(ThingCrashService::class.java.name) as ThingCrashService)
            .reportJavaCrash(
                ThingSdk.getApplication().applicationContext,
                HashMap<String, Any>().apply {
                    put("crash", crash)
                }
            )
    }

    override fun getPageName(): String {
        return TimerSettingActivity::class.java.simpleName
    }

    /**
     * Empty hook that runs last in onCreate, for subclasses to load extra data.
     */
    open fun initData() {
    }

    protected open fun observeViewModel() {
        viewModel?.titleMode()?.observe(
            this
        ) { title ->
            if (title != null && title == 0) {
                setTitle(getString(ExtraStringIds.title_add_timer))
            } else {
                setTitle(getString(ExtraStringIds.title_edit_timer))
            }
        }
        viewModel?.timeText()?.observe(
            this
        ) { time ->
            setPickerTime(
                time
            )
        }
        viewModel?.delayFinish()?.observe(
            this
        ) { shouldClose: Boolean ->
            if (shouldClose) {
                ToastUtil2.showToast(
                    this@TimerSettingActivity,
                    ExtraStringIds.delay_finish_tip
                )
                // Close the page 15 seconds after the tip is shown
                viewModel?.viewModelScope?.let { scope ->
                    CoroutineBuilders.launch(
                        scope
                    ) {
                        delayMillis(15000)
                        finish()
                    }
                }
            }
        }
        viewModel?.deviceBean()?.observe(
            this
        ) { deviceBean ->
            if (deviceBean.timezoneId.isEmpty() && !deviceBean.isShare) {
                viewModel?.requestTimezone(
                    deviceBean.devId
                )
            }
            // Virtual devices never show the notify row. Note that the supportPush and
            // isGroupDevice observers also set this row's visibility.
            if (deviceBean.isVirtual) {
                findViewById<RelativeLayout>(ViewIds.notify_layout).visibility = View.GONE
                L.i("Timer_debug", "isVirtual:" + deviceBean.isVirtual + ",gone")
            }
        }
        viewModel?.timezoneId()?.observe(
            this
        ) { timezone ->
            showTimezone(
                timezone
            )
        }
        // Each true value creates a new loading toast. A false value dismisses only the most
        // recently created one.
        viewModel?.loadingState()?.observe(this) { isShow ->
            if (isShow) {
                loadingToast = LoadingToast.create()
                loadingToast?.show(this@TimerSettingActivity)
            } else {
                loadingToast?.dismiss()
            }
        }
        viewModel?.errorResult()?.observe(this) { value ->
            ErrorToastUtil.showError(this,value.errorCode,value.error)
        }
        viewModel?.supportPush()?.observe(
            this
        ) { isSupportPush ->
            if (isSupportPush) {
                findViewById<RelativeLayout>(ViewIds.notify_layout).visibility = View.VISIBLE
                L.i("Timer_debug", "isSupporPush:" + viewModel?.supportPush() + ",visible")
            } else {
                findViewById<RelativeLayout>(ViewIds.notify_layout).visibility = View.GONE
                L.i("Timer_debug", "isSupporPush:" + viewModel?.supportPush() + ",gone")
            }
        }
        viewModel?.remark()?.observe(this) { time ->
            findViewById<AdaptiveItemView>(ViewIds.remark_item).setSubtitle(
                time
            )
        }
        viewModel?.repeatDays()?.observe(
            this
        ) { text ->
            setRepeatText(
                text
            )
        }
        // Each emitted list builds a new TimerAdapter and replaces the one on the RecyclerView.
        // The adapter field is kept so onActivityResult can update a row's selection.
        viewModel?.itemList()?.observe(
            this
        ) { list ->
            findViewById<RecyclerView>(ViewIds.recycler_view).addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this).color(
                    resources.getColor(ColorRes2.divider_color)
                ).sizeResId(DimenRes2.divider_height).build()
            )
            adapter =
                TimerAdapter(this, LayoutRes.item_timer_setting, list)
            findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
        }
        viewModel?.isGroupDevice()?.observe(
            this
        ) { isGroup ->
            if (isGroup) {
                findViewById<RelativeLayout>(ViewIds.notify_layout).visibility = View.GONE
                L.i("Timer_debug", "isGroup:" + viewModel?.isGroupDevice() + ",gone")
            }
        }
        // Keeps the switch in step with the view model. The switch's change listener in initView
        // writes the value back through setNotifyEnabled.
        viewModel?.notifyEnabled()?.observe(
            this
        ) { isChecked ->
            findViewById<SwitchButton>(ViewIds.notify_switch).isChecked =
                isChecked
        }
        viewModel?.crashInfo()?.observe(
            this
        ) { crash ->
            reportCrash(
                crash
            )
        }
        // Reports RESULT_OK (-1) to the caller and then closes the screen through back navigation.
        viewModel?.finishEvent()?.observe(
            this
        ) {
            setResult(-1)
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled. Every result still reaches super.
        if (resultCode == -1) {
            if (requestCode != 3) {
                // Request 4 returns the list row and the chosen option. The row is updated only
                // while its view holder is laid out, so a row scrolled off screen gets no update.
                if (requestCode == 4) {
                    val itemPosition =
                        data?.getIntExtra("currentPosition", 0)
                    val selectedPosition=
                        data?.getIntExtra("selectedPosition", 0)
                    if(itemPosition!=null&&selectedPosition!=null) {
                        val childAt =   (findViewById<RecyclerView>(ViewIds.recycler_view).findViewHolderForLayoutPosition(
                            itemPosition
                        ))?.itemView
                        if (childAt != null) {
                            adapter?.updateSelection(
                                itemPosition,
                                selectedPosition,
                                childAt
                            )
                        }
                    }
                }
            } else if (data != null) {
                val dayMode = data.getStringExtra("extra_choose_day_mode")
                if (dayMode != null) {
                    viewModel?.updateRepeatMode(
                        dayMode
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // Opens an input dialog prefilled with the current remark. The entered text goes to the
        // view model's remark save listener.
        if (v?.id == ViewIds.remark_layout) {
            val title = resources.getString(ExtraStringIds.remark_dialog_title)
            val remark = viewModel?.remark()?.value
            FamilyDialogUtils.showInputDialog(
                this,
                title,
                "",
                "",
                remark,
                viewModel?.remarkSaveListener()
            )
        } else if (v?.id == ViewIds.repeat_layout) {
            // Starts the repeat picker with the current day string and toolbar color, using
            // request code 3, which onActivityResult matches.
            ResourceUtil.open(
                ResourceUtil.buildUrl(
                    this,
                    "alarmOptionActivity",
                    Bundle().apply {
                        putString(
                            "extra_choose_day_mode",
                            viewModel?.repeatDays()?.value
                        )
                        putInt(
                            "extra_title_background_color",
                            titleBackgroundColor
                        )
                    },
                    3
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_timer_setting)
        // The toolbar is initialized before initIntentData, because setupToolbar reads mToolBar
        // and its menu.
        initToolbar()
        hideTitleBarLine()
        setClickListeners()
        initViewModel()
        observeViewModel()
        initIntentData()
        initData()
    }
}
