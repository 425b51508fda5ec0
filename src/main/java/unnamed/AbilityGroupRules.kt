/*
 * Whether a space ability is a group control: one tile that drives the abilities under it.
 */
package unnamed

object AbilityGroupRules {
    @JvmStatic
    fun isGroupControl(ability: Ability): Boolean = ability.isGroupControl && !ability.subAbilities().isNullOrEmpty()
}
