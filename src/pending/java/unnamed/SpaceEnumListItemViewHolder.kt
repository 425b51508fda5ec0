package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.home.adv.api.util.ActivityUtil
import com.calverex.smart.space.api.bean.SubList
import com.calverex.smart.space.container.ability.edit.AbilityEditActivity
import com.calverex.smart.space.container.ability.edit.EditExtraParams
import com.calverex.smart.space.container.mix.ISpaceViewModel
import com.calverex.smart.theme.ThingTheme

/**
 * Binds one enum-list card: a rounded, tinted container whose size and padding follow cardStyle,
 * plus one tappable child for each sub-list entry. Tapping a child sends that entry's key, and
 * long-pressing opens the edit page unless a long-click listener is supplied. isEditMode is fixed
 * per holder, and when it is true no click or long-click listeners are attached, so the card only
 * displays.
 */
class SpaceEnumListItemViewHolder(
    private val lifecycleOwner: LifecycleOwner?,
    private val binding: FlowContainerBinding,
    private val activityResultLauncher: ActivityResultLauncher<Intent>?,
    private val viewModel: ISpaceViewModel?,
    private val cardStyle: CardStyle,
    private val normalLongClickListener: ((View) -> Boolean)?,
    private val isEditMode: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 枚举列表项绑定
     */
    fun bind(model: ItemModel) {
        val currentViewData = model.item.viewData

        // 基础背景色
        val hexBg = currentViewData?.bgColor
        // Falls back to getDefaultColor's value. The resolved colour drives both the card tint and
        // the n1 icon colour passed to every child below.
        val resolvedBgColor = ColorHelper.parseColor(hexBg, getDefaultColor(binding.root.context))

        // 卡片容器背景
        binding.flowContainer.apply {
            applyRoundCorner(ThingTheme.getDimen(context, ThemeDimens.CardRadius))
            // Tints the existing background drawable instead of replacing it, so only its colour
            // changes.
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(resolvedBgColor))
        }

        // 卡片尺寸（根据 Style）
        if (cardStyle == CardStyle.SMALL) {
            // SMALL cards get fixed sizes: the outer frame is SpaceS wide and SpaceXl tall, and
            // the flow container is SpaceS by SpaceM.
            val spaceMedium = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceS).toInt()
            val spaceXLarge = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceM).toInt()
            val rowHeight = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceXl).toInt()

            binding.flContainer.updateSize(spaceMedium, rowHeight)

            binding.flowContainer.apply {
                updateSize(spaceMedium, spaceXLarge)
                // Top and bottom padding are read back from the view, so only the left and right
                // padding are cleared.
                setPadding(0, paddingTop, 0, paddingBottom)
            }

            binding.titleLayout.apply {
                updateWidth(spaceMedium)
                setPadding(0, paddingTop, 0, paddingBottom)
            }
        } else {
            // Other styles match the parent width. The flow container is CardSmallHeight tall and
            // the outer frame SpaceXxl tall, with SpaceBig side padding on the flow container and
            // SpaceL on the title.
            val largePadding = ThingTheme.getDimen(binding.root.context, ThemeDimens.CardSmallHeight).toInt()
            val largePadding2 = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceXxl).toInt()
            val largePadding3 = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceL).toInt()
            val largePadding4 = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceBig).toInt()
            binding.flContainer.updateSize(ViewGroup.LayoutParams.MATCH_PARENT, largePadding2)
            binding.flowContainer.updateSize(ViewGroup.LayoutParams.MATCH_PARENT, largePadding)
            binding.flowContainer.setPadding(largePadding4, binding.flowContainer.paddingTop, largePadding4, binding.flowContainer.paddingBottom)
            binding.titleLayout.updateWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            binding.titleLayout.setPadding(largePadding3, binding.titleLayout.paddingTop, largePadding3, binding.titleLayout.paddingBottom)
        }

        // 标题
        binding.tvTitle.text = model.item.viewData?.text ?: ""

        // 子项看板
        val subCount = model.item.viewData?.subList?.size ?: 0
        // A recycled holder still holds the previous item's children, so they are cleared before
        // adding new ones; otherwise sub-items would pile up across binds.
        binding.flowContainer.removeAllItems()
        if (subCount > 0) {
            model.item.viewData?.subList?.forEach { subItem ->
                val itemBinding = ChildItemBinding.inflate(LayoutInflater.from(binding.root.context), binding.root, false)
                val rowHeight = ThingTheme.getDimen(binding.root.context, ThemeDimens.CardSmallHeight).toInt()
                val smallItemHeight = ThingTheme.getDimen(binding.root.context, ThemeDimens.SpaceM).toInt()
                // The child height is SpaceM for SMALL cards and CardSmallHeight otherwise, which
                // matches the container height chosen above for each style.
                itemBinding.root.updateHeight(
                    if (cardStyle == CardStyle.SMALL) smallItemHeight else rowHeight
                )
                // The raw hex string is passed, not the resolved colour; bindSubItem resolves it
                // again with the same default fallback.
                bindSubItem(
                    viewBinding = itemBinding,
                    sub = subItem,
                    model = model,
                    iconColor = ThingTheme.CustomColor(resolvedBgColor).n1,
                    bgColor = hexBg,
                    normalLongClickListener = normalLongClickListener
                )
                binding.flowContainer.addItem(itemBinding.root, false)
            }
        }
        // 长按 - 跳转编辑（编辑模式不绑定）
        if (!isEditMode) {
            binding.root.setOnLongClickListener {
                ClickTracker.performFeedback(binding.root.context)
                // The listener's Boolean result is never null, so openEditPage runs only when no
                // listener was supplied. Either way the handler returns true and consumes the long
                // press.
                normalLongClickListener?.invoke(binding.root) ?: run {
                    openEditPage(model)
                }
                true
            }
        }
    }

    private fun bindSubItem(
        viewBinding: ChildItemBinding,
        sub: SubList,
        model: ItemModel,
        iconColor: Int,
        bgColor: String?,
        normalLongClickListener: ((View) -> Boolean)?,
    ) {
        // 图标
        val iconCodeOrName = IconResolver.resolve(
            binding.root.context,
            sub.icon,
        )

        // When no icon resolves, the freshly inflated icon view keeps its layout default.
        iconCodeOrName?.let {
            viewBinding.ivIcon.setIconFont(
                it,
                iconColor
            )
        }
        viewBinding.viewCircle.apply {
            // The circle starts fully transparent and is tinted with the n7 shade of the card
            // colour.
            alpha = 0f
            val resolvedIconCircleColor = ColorHelper.parseColor(bgColor, getDefaultColor(binding.root.context))
            val intColor = ThingTheme.CustomColor(resolvedIconCircleColor).n7
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(intColor))
        }
        if (!isEditMode) {
            viewBinding.root.apply {
                setOnClickListener {
                    ClickTracker.performFeedback(binding.root.context)
                    // Hides the icon and circle before the key is sent; also only scopes the calls
                    // and returns nothing that is used.
                    IconAnimations.also { helper ->
                        helper.hideIcon(viewBinding.ivIcon)
                        helper.hideCircle(viewBinding.viewCircle)
                        loadSubItemKey(model, sub)
                    }
                }
                setOnLongClickListener {
                    ClickTracker.performFeedback(binding.root.context)
                    normalLongClickListener?.invoke(this) ?: run {
                        openEditPage(model)
                    }
                    true
                }
            }
        }
    }

    /**
     * 获取默认颜色（当 bgColor 为空或解析失败时使用）
     */
    private fun getDefaultColor(context: Context): Int {
        return ContextCompat.getColor(context, ColorRefs.defaultBackground)
    }

    /**
     * 执行子项对应的按键值（分组时对每个成员执行）
     */
    private fun loadSubItemKey(model: ItemModel, sub: SubList) {
        // Does nothing when lifecycleOwner is null. Otherwise the key is sent from a coroutine in
        // the owner's lifecycleScope.
        lifecycleOwner?.lifecycleScope?.launchSafely {
            if (!AbilityGroupUtil.isGroup(model.item)) {
                val subKey = sub.key
                if (subKey != null) {
                    AbilityExecutors.enumExecutor.execute(model.item, subKey, null)
                }
            } else {
                // For a group, the same sub key is sent to every child item. A null children list
                // or a null key sends nothing.
                model.item.children?.forEach { child ->
                    val subKey = sub.key
                    if (subKey != null) {
                        AbilityExecutors.enumExecutor.execute(child, subKey, null)
                    }
                }
            }
        }
    }

    /**
     * 打开编辑页面
     */
    private fun openEditPage(model: ItemModel) {
        // The edit page receives the item's unique id, view code and current text.
        val extraParams = EditExtraParams(
            model.item.uniqueId,
            model.item.viewData?.viewCode,
            model.item.viewData?.text,
            null,
            "ONLY_NAME"
        )
        ActivityUtil.openActivityForResult(
            activityResultLauncher,
            AbilityEditActivity.createIntent(binding.root.context, extraParams),
            object : Function1<ActivityResult?, Boolean> {
                override fun invoke(result: ActivityResult?): Boolean {
                    SpaceLogger.log("SpacePageEnumListItemViewController>>>result")
                    // A cancelled or empty result has no data intent, so extraParams stays null
                    // and nothing is refreshed.
                    val extraParams: ArrayList<Parcelable>? =
                        (if (result != null) result.data else null)?.getParcelableArrayListExtra("key_ability_params")
                    SpaceLogger.log("SpacePageEnumListItemViewController>>>" + this@SpaceEnumListItemViewHolder + ">>>onActivityResult>>>extraParams")
                    if (extraParams != null) {
                        // Only a result carrying a "key_ability_params" list triggers a non-forced
                        // refresh. The callback always returns true.
                        viewModel?.refresh(false)
                    }
                    return true
                }
            }
        )
        // The custom transition is applied right after launch, and only when the context resolves
        // to an activity.
        binding.root.context.resolveActivity()?.overridePendingTransition(AnimRes.enter, AnimRes.exit)
    }
}
