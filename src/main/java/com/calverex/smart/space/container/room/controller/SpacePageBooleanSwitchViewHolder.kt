/*
 * Renders one boolean ability as a tappable switch tile inside a RecyclerView and sends switch
 * commands for it. bind is the entry point: it matches the ability's current value to a sub-list
 * entry, tints the background and icon from that entry, sizes the views for the card style, and
 * attaches click handlers outside edit mode. A tap flags the model as loading, fades the switch
 * views, and launches observeModel in the owner's lifecycle scope. A long press either delegates
 * to the supplied listener or opens AbilityEditActivity, and a returned parameter list makes the
 * view model refresh.
 */
package com.calverex.smart.space.container.room.controller

import com.calverex.smart.homepage.isDarkMode
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.home.adv.api.util.ActivityUtil
import com.calverex.smart.space.api.bean.SubList
import com.calverex.smart.space.api.bean.ViewData
import com.calverex.smart.space.container.ability.edit.AbilityEditActivity
import com.calverex.smart.space.container.ability.edit.EditExtraParams
import com.calverex.smart.space.container.mix.ISpaceViewModel
import com.calverex.smart.theme.ThingTheme
import unnamed.Ability
import unnamed.AbilityControllers
import unnamed.AbilityGroupRules
import unnamed.AnimRes
import unnamed.AppLogger
import unnamed.BannerDimens
import unnamed.BooleanSwitchModel
import unnamed.CardStyle
import unnamed.ColorHelper
import unnamed.DimenRes2
import unnamed.HapticHelper
import unnamed.IconFontResolver
import unnamed.LifecycleScopes
import unnamed.ScopeLauncher
import unnamed.ScreenMetrics
import unnamed.SpaceBooleanSwitchBinding
import unnamed.ViewFader
import unnamed.ViewSizer

/**
 * The lifecycle owner and result launcher are optional; without the owner no switch command is
 * launched, and the launcher is only used to open the edit screen.
 */
class SpacePageBooleanSwitchViewHolder /**
 * 构造函数
 *
 * @param binding 切换视图绑定
 * @param normalLongClickListener 正常长按事件监听器
 */(
    private val lifecycleOwner: LifecycleOwner?,
    private val activityResultLauncher: ActivityResultLauncher<Intent>?,
    private val binding: SpaceBooleanSwitchBinding,
    private val viewModel: ISpaceViewModel?,
    private val cardStyle: CardStyle,
    private val normalLongClickListener: ((View) -> Boolean)?,
    private val isEditMode: Boolean
) : RecyclerView.ViewHolder(binding.root), DefaultLifecycleObserver {

    /**
     * 执行开关切换
     *
     * @param model 布尔开关模型
     */
    private fun observeModel(model: BooleanSwitchModel, observeStop: (Boolean) -> Unit) {
        // If there is no lifecycle owner or scope, the method calls observeStop and returns before
        // launching anything.
        val owner = lifecycleOwner ?: return observeStop(false)
        val scope = LifecycleScopes.of(owner) ?: return observeStop(false)
        // The error handler clears the loading flag and logs the exception, so a failed command
        // does not leave the tile stuck loading.
        ScopeLauncher.launch(scope, { e: Exception ->
            model.setLoading(false)
            AppLogger.e(e.message, e.cause)
        }) {
            // 分组能力时逐个切换子能力
            val subAbilities = model.activity().subAbilities()
                ?.takeIf { AbilityGroupRules.isGroupControl(model.activity()) }
            // A group-control ability sends one command per sub-ability and passes the same
            // observeStop to each, so the callback can run once for every sub-ability.
            if (subAbilities != null) {
                for (ability in subAbilities) {
                    val value = ability.abilityValue()
                    if (value != null) {
                        // The ability's current value is passed as is (the controller sends
                        // its negation); the cast requires a Boolean, and null values are skipped.
                        AbilityControllers.switchController.setValue(ability, value as Boolean, observeStop)
                    }
                }
            } else {
                val value = model.activity().abilityValue()
                if (value != null) {
                    AbilityControllers.switchController.setValue(model.activity(), value as Boolean, observeStop)
                }
            }
        }
    }

    // Matches by string form: a Boolean true finds the entry whose key is "true".
    private fun findSubList(activity: Ability, abilityValue: Any?): SubList? {
        AppLogger.d(this.toString() + " BooleanSwitchItemViewController>>>bind>>>abilityValue:${abilityValue}")
        val subList = activity.viewData()?.subList
        return subList?.find { subListItem -> subListItem.key == abilityValue?.toString() }
    }

    // When on, dark mode tints the background with the entry's bgColor and the icon with its
    // color, and light mode swaps the two; when off, both use the theme defaults.
    private fun updateSwitchStyle(result: Boolean, sub: SubList?, icon: String?) {
        val isDark = isDarkMode()
        if (result) {
            ViewCompat.setBackgroundTintList(
                binding.viewSwitcher.viewBg,
                ColorStateList.valueOf(
                    ColorHelper.resolve(
                        if (isDark) sub?.bgColor else sub?.color,
                        bgColor
                    )
                )
            )
        } else {
            ViewCompat.setBackgroundTintList(
                binding.viewSwitcher.viewBg,
                ColorStateList.valueOf(bgColor)
            )
        }
        // The icon is only replaced when the resolver returns a glyph for the given name.
        IconFontResolver.resolve(binding.root.context, icon)?.let {
            binding.viewSwitcher.ivIcon.setIcon(
                it,
                if (result) {
                    ColorHelper.resolve(
                        if (isDark) sub?.color else sub?.bgColor,
                        iconColor
                    )
                } else {
                    iconColor
                }
            )
        }
    }

    // 获取背景颜色
    private val bgColor: Int
        get() = if (isDarkMode()) {
            ThingTheme.B3().n6
        } else {
            ThingTheme.B3().n4
        }

    // 获取图标颜色
    private val iconColor: Int
        get() {
            return if (isDarkMode()) {
                ThingTheme.B3().n2
            } else {
                // The Long literal 0xFFFFFFFF converts to Int -1, which is opaque white as an ARGB
                // colour.
                0xFFFFFFFF.toInt()
            }
        }

    fun bind(model: BooleanSwitchModel) {
        val activity = model.activity()
        val viewData = activity.viewData()
        val result = activity.abilityValue()
        val sub = findSubList(activity, result)
        // Comparing the string form makes both a Boolean true and the String "true" count as on,
        // while null counts as off.
        updateSwitchStyle(result = result?.toString() == "true", sub, viewData?.icon)
        if (cardStyle == CardStyle.LARGE) {
            val screenWidth = ScreenMetrics.screenSize()
            val bannerMargin = ThingTheme.getDimen(binding.root.context, BannerDimens.itemMargin).toInt()
            val horizontalPadding = ThingTheme.getDimen(binding.root.context, DimenRes2.itemSpacing).toInt()
            // The text width is a quarter of the screen after four banner margins and eight
            // paddings, for example (1080 − 4·16 − 8·8) / 4 = 238.
            val baseWidth = (screenWidth - bannerMargin * 4 - horizontalPadding * 8) / 4
            ViewSizer.setText(
                binding.tvName,
                viewData?.text ?: "",
                baseWidth
            )
            val switchSize: Int = ThingTheme.getDimen(binding.root.context, DimenRes2.largeSwitchSize).toInt()
            val bgSwitchSize: Int = ThingTheme.getDimen(binding.root.context, DimenRes2.largeSwitcherSize).toInt()
            val iconSwitchSize: Int = ThingTheme.getDimen(binding.root.context, DimenRes2.largeIconSize).toInt()
            ViewSizer.setSize(binding.viewSwitcher.viewBg, switchSize, switchSize)
            ViewSizer.setSize(binding.viewSwitcher.clIcon, switchSize, switchSize)
            ViewSizer.setSize(binding.viewSwitcher.ivIcon, iconSwitchSize, iconSwitchSize)
            ViewSizer.setSize(binding.viewSwitcher.flSwitcher, bgSwitchSize, bgSwitchSize)
        } else {
            val switchSize: Int = ThingTheme.getDimen(binding.root.context, DimenRes2.switchSize).toInt()
            val bgSwitchSize: Int = ThingTheme.getDimen(binding.root.context, DimenRes2.switcherSize).toInt()
            val iconSwitchSize: Int = ThingTheme.getDimen(binding.root.context, DimenRes2.iconSize).toInt()
            // Only the small style fixes the container height, and it makes the container as tall
            // as the switcher frame.
            ViewSizer.setHeight(binding.clContainer, bgSwitchSize)
            ViewSizer.setSize(binding.viewSwitcher.viewBg, switchSize, switchSize)
            ViewSizer.setSize(binding.viewSwitcher.clIcon, switchSize, switchSize)
            ViewSizer.setSize(binding.viewSwitcher.ivIcon, iconSwitchSize, iconSwitchSize)
            ViewSizer.setSize(binding.viewSwitcher.flSwitcher, bgSwitchSize, bgSwitchSize)
            val horizontalPadding = ThingTheme.getDimen(binding.root.context, DimenRes2.itemSpacing).toInt()
            // The label width is the frame size minus padding on both sides, for example 200 − 2·8
            // = 184.
            ViewSizer.setText(
                binding.tvName,
                viewData?.text ?: "",
                bgSwitchSize - horizontalPadding * 2
            )
        }
        // Click and long-click listeners are attached only when not in edit mode.
        if (!isEditMode) {
            binding.root.setOnClickListener { handleClick(model, this, it) }
            binding.root.setOnLongClickListener { handleLongClick(this, activity, viewData, it) }
            binding.tvName.setOnLongClickListener { handleNameLongClick(this, activity, viewData, it) }
        }
    }

    companion object {
        // 辅助方法来处理开关点击逻辑
        private fun handleClick(model: BooleanSwitchModel, holder: SpacePageBooleanSwitchViewHolder, view: View) {
            // The loading flag keeps repeated taps from sending a second command while one is
            // still running.
            if (model.isLoading()) return
            model.setLoading(true)
            val context = holder.binding.root.context
            HapticHelper.performHaptic(context)
            // The background and icon fade out right away, before the command finishes.
            ViewFader.fadeOut(holder.binding.viewSwitcher.viewBg)
            ViewFader.fadeOut(holder.binding.viewSwitcher.ivIcon)
            // 切换完成后取消加载状态
            holder.observeModel(model) {
                model.setLoading(false)
            }
        }

        // 辅助方法来处理开关的长按事件
        private fun handleLongClick(
            holder: SpacePageBooleanSwitchViewHolder,
            activity: Ability,
            viewData: ViewData?,
            eventVew: View
        ): Boolean {
            // The tile and its name label both go through handleLongPress with the same listener,
            // and the view that got the event is not used.
            return holder.handleLongPress(activity, viewData, holder.normalLongClickListener)
        }

        // 辅助方法来处理名称的长按事件
        private fun handleNameLongClick(
            holder: SpacePageBooleanSwitchViewHolder,
            activity: Ability,
            viewData: ViewData?,
            eventVew: View
        ): Boolean {
            return holder.handleLongPress(activity, viewData, holder.normalLongClickListener)
        }
    }

    // 处理长按事件的逻辑
    private fun handleLongPress(
        activity: Ability,
        viewData: ViewData?,
        normalLongClickListener: ((View) -> Boolean)?
    ): Boolean {
        HapticHelper.performHaptic(this.binding.root.context)
        // With no external listener, a long press opens the ability editor for this ability's
        // space, view code, text and icon, with the scope "ALL".
        if (normalLongClickListener == null) {
            ActivityUtil.openActivityForResult(
                activityResultLauncher,
                AbilityEditActivity.createIntent(
                    this.binding.root.context,
                    EditExtraParams(
                        activity.spaceId(),
                        viewData?.viewCode,
                        viewData?.text,
                        viewData?.icon,
                        "ALL"
                    )
                )
            ) { result ->
                AppLogger.d("SpacePageBooleanSwitchItemViewController>>>result")
                // The view model refreshes only when the editor returns a parcelable list under
                // "key_ability_params"; a cancelled or empty result does nothing.
                val extraParams = result?.data?.getParcelableArrayListExtra<Parcelable>("key_ability_params")
                AppLogger.d("SpacePageBooleanSwitchItemViewController>>>onActivityResult>>>extraParams")
                if (extraParams != null) {
                    viewModel?.refresh(false)
                }
                true
            }
            // The custom transition is applied after the launch, on whatever activity the context
            // resolves to.
            this.binding.root.context.resolveActivity()?.overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim)
        } else {
            // The external listener is called with the root view, and its return value is ignored
            // because the method always consumes the event.
            normalLongClickListener.invoke(this.binding.root)
        }
        return true // 消费事件
    }
}
