/*
 * A boolean ability's switch tile on the space page. It keeps the value it was built with, so a
 * layout built after the value changed differs in content and the tile is bound again; the loading
 * flag is set while a switch command runs.
 */
package unnamed

import com.calverex.smart.space.api.model.ISpaceLayoutUIModel

class BooleanSwitchModel(private val ability: Ability) : ISpaceLayoutUIModel<Ability> {
    private val shownValue = ability.abilityValue()?.toString()
    private val shownName = ability.viewData()?.text

    @Volatile
    private var loading = false

    fun activity(): Ability = ability

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun data(): Ability = ability

    override fun getViewType(): Int = SpaceModel.TYPE_BOOLEAN_SWITCH

    override fun isSameItem(other: ISpaceLayoutUIModel<*>): Boolean =
        other is BooleanSwitchModel && other.ability.id == ability.id

    override fun isSameContent(other: ISpaceLayoutUIModel<*>): Boolean =
        other is BooleanSwitchModel && other.shownValue == shownValue && other.shownName == shownName
}
