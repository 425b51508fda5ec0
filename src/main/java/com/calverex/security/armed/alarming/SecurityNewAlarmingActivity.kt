/*
 * Full-screen alarm screen that connects the alarm service to its view model, then turns each
 * live-data update into view changes: the message list, description and countdown text, status
 * icon, action buttons, loading indicator and toasts. onCreate sets the order: the service
 * listener and observers come first, then views are looked up, clicks are bound and the view model
 * is initialised. User taps arrive in onClick and mostly open confirmation dialogs whose confirm
 * handlers call the view model. The background starts as a yellow gradient and fades to red once,
 * when an action result first reports dispatched == 1.
 */
package com.calverex.security.armed.alarming

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.calverex.security.alarm.R
import com.calverex.security.alarm.bean.AlarmMessageBean
import com.calverex.security.alarm.service.AbsSecurityAlarmService
import com.calverex.security.base.adapter.entity.MultiItemEntity
import com.calverex.smart.homearmed.camera.api.AbsCameraViewService
import com.calverex.smart.uispecs.component.RippleBackground
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AlarmAction
import unnamed.AlarmMessageAdapter
import unnamed.AlarmMessageConverter
import unnamed.AlarmServiceCallback
import unnamed.AlarmViewModel
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.ServiceDelegate
import unnamed.StatusBarUtils
import unnamed.ToastUtil

/**
 * Handles its own view clicks through onClick, which is registered on four views in bindClicks.
 */
class SecurityNewAlarmingActivity : BaseActivity(), View.OnClickListener {

    private var recyclerView: RecyclerView? = null

    /**
     * Resolved lazily from AlarmServiceHolder on first access, which is the registerListener call
     * in onCreate; null skips all service wiring.
     */
    private val alarmService: AbsSecurityAlarmService? by lazy {
        AlarmServiceHolder.get()
    }

    private var bottomLayout: ConstraintLayout? = null

    private var alarmBackground: ConstraintLayout? = null

    private var rippleBackground: RippleBackground? = null

    private var muteButton: AppCompatImageView? = null

    private var alarmFrame: View? = null

    private var sosButton: View? = null

    private var expandButton: View? = null

    private var arrowImage: ImageView? = null

    private var descText: TextView? = null

    private var statusIcon: AppCompatImageView? = null

    private var actionText: TextView? = null

    private var scrollView: NestedScrollView? = null

    private var secondaryActionText: TextView? = null

    /**
     * Looked up through ServiceDelegate by class name; when it is null no camera fragment is
     * embedded.
     */
    private val cameraService: AbsCameraViewService? by ServiceDelegate<AbsCameraViewService>(AbsCameraViewService::class.java.name)
    /**
     * Last non-null raw list from the view model, kept so that toggling expand can convert and
     * redisplay it without waiting for new data.
     */
    private var messages: List<AlarmMessageBean>? = null
    /**
     * False limits the list to its first two messages; flipped by the ll_expand view.
     */
    private var expanded = false

    private val viewModel: AlarmViewModel by viewModels()
    private val adapter by lazy { AlarmMessageAdapter() }

    /**
     * Both gradients are assigned in initGradients, which initView calls; the animators in
     * showAlarmRed and startRedPulse read them.
     */
    private lateinit var redGradient: GradientDrawable
    private lateinit var yellowGradient: GradientDrawable
    /**
     * Set by showAlarmRed so later action results with dispatched == 1 do not restart the
     * yellow-to-red fade.
     */
    private var redFrameShown = false

    private val finishObserver = Observer<Boolean> {
        if (it) {
            finish()
        }
    }

    override fun onDestroy() {
        viewModel.finishRequested?.removeObserver(finishObserver)
        super.onDestroy()
    }

    override fun getPageName() = this::class.java.name

    override fun initSystemBarColor() {
        StatusBarUtils.setStatusBarColor(this, android.graphics.Color.TRANSPARENT, false, false)
    }

    /**
     * Because super is not called the activity stays open; the only finish() call in this class
     * runs when finishRequested emits true.
     */
    override fun onBackPressed() {
        // Back presses are ignored on this screen.
    }

    /**
     * A null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sos,
            -> {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    this,
                    getString(R.string.hs_sos_alarm_tips), "",
                    getString(R.string.hs_alarm_confirm),
                    getString(R.string.hs_alarm_cancel),
                    object : BooleanConfirmAndCancelListener {
                        override fun onCancel(o: Any): Boolean {
                            return true
                        }

                        override fun onConfirm(o: Any): Boolean {
                            // The button is disabled before cancelSos so a further tap cannot
                            // start a second confirmation.
                            sosButton?.isEnabled = false
                            viewModel.cancelSos()
                            return true
                        }
                    })
            }

            R.id.iv_mute -> {
                viewModel.setMute(true)
                viewModel.triggerSos()
            }

            R.id.fl_alarm_frame,
            -> {
                // The dialog text depends on the last action result: mcState 2 with a pending
                // request gives the not-sent tip, mcState 2 otherwise gives the sent tip, and no
                // result or any other state gives the SOS tip; all three confirm through
                // showConfirmDialog.
                viewModel.setMute(true)
                val info = viewModel.actionResult?.value?.info
                if (info != null && info.mcState == 2) {
                    if (viewModel.isMcPending()) {
                        showConfirmDialog(getString(R.string.hs_alarm_not_sended_mc_tips))
                        return
                    }
                    showConfirmDialog(getString(R.string.hs_alarm_sended_mc_tips))
                    return
                }
                showConfirmDialog(getString(R.string.hs_sos_alarm_tips))
            }

            R.id.ll_expand -> {
                expanded = !expanded
                if (expanded) {
                    arrowImage?.setImageResource(R.drawable.protection_ic_white_down_arrow)
                    arrowImage?.rotation = 180f
                } else {
                    arrowImage?.setImageResource(R.drawable.protection_ic_white_down_arrow)
                    arrowImage?.rotation = 0f
                }
                // Re-converting the stored raw list applies the new expanded state immediately.
                showMessages(AlarmMessageConverter.convert(messages))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_security_new_alarming)
        // Registers a new listener on every onCreate.
        alarmService?.registerListener(AlarmServiceListener())
        // Lifecycle-bound observers deliver only after the activity starts, so views found in
        // initView exist when the first values arrive.
        observeData()
        initView()
        bindClicks()
        initData()
    }

    /**
     * Fades the red gradient in from alpha 0 to 255 over 500 ms, reassigning it as the background
     * on every frame; showAlarmRed calls it once the yellow fade nears its end.
     */
    private fun startRedPulse() {
        val animator = ValueAnimator.ofInt(0, 255)
        animator.duration = 500
        animator.addUpdateListener {
            val alpha = it.animatedValue as Int
            redGradient.alpha = alpha
            alarmBackground?.background = redGradient
        }
        animator.start()
    }

    /**
     * Both gradients run top-left to bottom-right; yellow is shown first and the ripple starts
     * together with it.
     */
    private fun initGradients() {
        val redStart = ContextCompat.getColor(this, R.color.protection_alarm_red_start)
        val redEnd = ContextCompat.getColor(this, R.color.protection_alarm_red_end)
        val yellowStart = ContextCompat.getColor(this, R.color.protection_alarm_yellow_start)
        val yellowEnd = ContextCompat.getColor(this, R.color.protection_alarm_yellow_end)

        redGradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(redStart, redEnd))
        yellowGradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(yellowStart, yellowEnd))
        alarmBackground?.background = yellowGradient
        rippleBackground?.start()
    }

    private fun bindClicks() {
        muteButton?.setOnClickListener(this)
        alarmFrame?.setOnClickListener(this)
        sosButton?.setOnClickListener(this)
        expandButton?.setOnClickListener(this)
    }

    private fun observeData() {
        // The view model receives the service through both calls only when a service was found.
        alarmService?.let { service ->
            viewModel.setAlarmService(AlarmServiceCallback(service))
            viewModel.bindAlarmService(service)
        }

        // Null emissions are ignored, so the previous list stays on screen.
        viewModel.messages?.observe(this) {
            if (it != null) {
                messages = it
                showMessages(AlarmMessageConverter.convert(it))
            }
        }

        // The description is replaced on every emission; the red transition runs only on the first
        // dispatched result.
        viewModel.actionResult?.observe(this) {
            descText?.text = it?.info?.desc
            if (it != null && it.info?.dispatched == 1 && !redFrameShown) {
                showAlarmRed()
            }
        }

        // Unlike the other observers, this one is not tied to the activity lifecycle, so it fires
        // even while the screen is stopped.
        viewModel.finishRequested?.observeForever(finishObserver)

        // The icon is set first; notifyMuteChanged may then show a toast and reset the mute flag.
        viewModel.muteState?.observe(this) {
            if (it) {
                muteButton?.setImageResource(R.drawable.protection_ic_alarm_mute)
            } else {
                muteButton?.setImageResource(R.drawable.protection_ic_alarm_cancel_mute)
            }
            notifyMuteChanged(it)
        }

        viewModel.toast?.observe(this) {
            ToastUtil.show(this, it)
        }

        // Values other than 1, 2 and 3 leave the current icon unchanged.
        viewModel.alarmType?.observe(this) {
            when (it) {
                1 -> statusIcon?.setImageResource(R.drawable.homepage_ic_alarm_triangle)
                2 -> statusIcon?.setImageResource(R.drawable.homepage_ic_alarm_bell)
                3 -> statusIcon?.setImageResource(R.drawable.homepage_ic_alarm_shield)
            }
        }

        // For example, with a description of "Alarm" and a countdown of 5, the text becomes
        // "Alarm", a line break, the label, ":5" and the unit; at 1 or below only the description
        // remains.
        viewModel.countdown?.observe(this) {
            descText?.text =
                (viewModel.actionResult?.value?.info?.desc ?: "") + "\n" + getString(
                    R.string.hs_alarm_countdown_label
                ) + ":" +
                        it + getString(R.string.hs_alarm_countdown_unit)
            if (it <= 1) {
                descText?.text = viewModel.actionResult?.value?.info?.desc
            }
        }

        // The map is keyed by Boolean. The frame is shown only when the map is non-null and has no
        // false key, and the label comes from the true entry. For example, {true: "Cancel"} shows
        // "Cancel", {false: …} hides the frame, and an empty map shows the default text.
        viewModel.actionMap?.observe(this) {
            if (it != null && !it.containsKey(false)) {
                alarmFrame?.visibility = View.VISIBLE
                val action = it[true]
                val text = action?.action ?: getString(R.string.hs_alarm_default_action)
                actionText?.text = text
            } else {
                alarmFrame?.visibility = View.GONE
            }
        }

        // Uses the same visibility rule as the primary action, but there is no fallback text, so a
        // missing true entry leaves the label null.
        viewModel.secondaryActionMap?.observe(this) {
            if (it != null && !it.containsKey(false)) {
                sosButton?.visibility = View.VISIBLE
                secondaryActionText?.text = it[true]?.action
            } else {
                sosButton?.visibility = View.GONE
            }
        }

        // True shows the loading indicator and false hides it.
        viewModel.onlineState?.observe(this) {
            if (it) {
                LoadingHelper.show(this)
            } else {
                LoadingHelper.dismiss()
            }
        }

        // A toast appears only when the value is true and the last result has mcState 2;
        // dispatched == 1 selects which message is shown.
        viewModel.dispatchState?.observe(this) {
            if (it) {
                val bean = viewModel.actionResult?.value?.info
                if (bean == null || bean.mcState != 2) {
                    return@observe
                }
                if (bean.dispatched == 1) {
                    ToastUtil.show(this, getString(R.string.hs_alarm_dispatched_tips))
                } else {
                    ToastUtil.show(this, getString(R.string.hs_alarm_not_dispatched_tips))
                }
            }
        }

        viewModel.tipsState?.observe(this) {
            viewModel.viewModelScope.launch {
            }
        }
    }

    private fun initData() {
        viewModel.init()
    }

    private fun initView() {
        recyclerView = findViewById(R.id.rv_alarm_messages)
        bottomLayout = findViewById(R.id.cl_bottom)
        alarmBackground = findViewById(R.id.cl_alarm_background)
        rippleBackground = findViewById(R.id.ripple_background)
        muteButton = findViewById(R.id.iv_mute)
        alarmFrame = findViewById(R.id.fl_alarm_frame)
        sosButton = findViewById(R.id.tv_sos)
        expandButton = findViewById(R.id.ll_expand)
        arrowImage = findViewById(R.id.iv_arrow)
        descText = findViewById(R.id.tv_desc)
        statusIcon = findViewById(R.id.iv_status)
        actionText = findViewById(R.id.tv_action)
        scrollView = findViewById(R.id.nsv_scroll)
        secondaryActionText = findViewById(R.id.tv_secondary_action)

        // Skipped when either the camera service or its fragment is null; replace swaps any
        // fragment already in fl_camera.
        cameraService?.getCameraFragment()?.let {
            supportFragmentManager.beginTransaction().replace(R.id.fl_camera, it, "uniqueTag").commit()
        }
        recyclerView?.adapter = adapter
        adapter.openLoadAnimation(1)
        adapter.isFirstOnly(false)
        // The entrance animation is launched before the gradients are built, but its own delay
        // means it runs later.
        startEntranceAnimation()
        initGradients()
    }

    /**
     * For example, 5 messages while collapsed make the expand control visible, scroll to the top
     * and show messages 0 and 1. Two messages hide the control with INVISIBLE, which keeps its
     * space, and show both. An empty list hides the control and leaves the adapter unchanged.
     */
    private fun showMessages(list: List<MultiItemEntity>?) {
        if (list == null) {
            return
        }
        if (list.size <= 2) {
            expandButton?.visibility = View.INVISIBLE
        } else {
            expandButton?.visibility = View.VISIBLE
        }
        if (list.isNotEmpty()) {
            if (list.size == 1 || list.size == 2) {
                adapter.setNewData(list)
            } else if (expanded) {
                adapter.setNewData(list)
            } else {
                // Collapsed: show only the first two messages from the top.
                scrollView?.scrollTo(0, 0)
                adapter.setNewData(list.subList(0, 2))
            }
        }
    }

    /**
     * Shared by the alarm-frame tap; a confirm sends ACTION_CANCEL_ALARM when getCancelType() is 1
     * and ACTION_CANCEL_ALARM_DISARM for any other value.
     */
    private fun showConfirmDialog(content: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            content, "",
            getString(R.string.hs_alarm_confirm),
            getString(R.string.hs_alarm_cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(o: Any): Boolean {
                    return true
                }

                override fun onConfirm(o: Any): Boolean {
                    if (viewModel.getCancelType() == 1) {
                        viewModel.sendAction(AlarmAction.ACTION_CANCEL_ALARM)
                    } else {
                        viewModel.sendAction(AlarmAction.ACTION_CANCEL_ALARM_DISARM)
                    }
                    return true
                }
            })
    }

    /**
     * Runs in the view model's scope: after 1000 ms the bottom layout is shown, offset by its own
     * height, and slides up to 0 over 500 ms.
     */
    private fun startEntranceAnimation() {
        viewModel.viewModelScope.launch {
            delay(1000)
            bottomLayout?.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout?.height!!.toFloat(), 0f)
            animator.setDuration(500).start()
        }
    }

    /**
     * Acts only when the view model allows it: it shows an on or off toast, then calls
     * setMute(false), which feeds back into muteState.
     */
    private fun notifyMuteChanged(mute: Boolean) {
        if (viewModel.isMuteAllowed()) {
            if (mute) {
                ToastUtil.show(this, getString(R.string.hs_mute_prefix) + ":" + getString(R.string.hs_mute_on))
            } else {
                ToastUtil.show(this, getString(R.string.hs_mute_prefix) + ":" + getString(R.string.hs_mute_off))
            }
            viewModel.setMute(false)
        }
    }

    /**
     * The shield icon and red frame are applied at once. The yellow gradient's alpha falls as 255
     * minus the animated value, so 100 gives 155. Once the value reaches 254 or more,
     * startRedPulse takes over.
     */
    private fun showAlarmRed() {
        redFrameShown = true
        statusIcon?.setImageResource(R.drawable.homepage_ic_alarm_shield)
        val animator = ValueAnimator.ofInt(0, 255)
        animator.duration = 500
        var pulseStarted = false
        animator.addUpdateListener {
            val alpha = it.animatedValue as Int
            if (alpha >= 254) {
                if (!pulseStarted) {
                    pulseStarted = true
                    startRedPulse()
                }
            } else {
                yellowGradient.alpha = (255 - alpha)
                alarmBackground?.background = yellowGradient
            }
        }
        animator.start()
        alarmFrame?.setBackgroundResource(R.drawable.protection_security_alarm_red_frame)
    }
}
