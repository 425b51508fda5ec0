/*
 * Function object that builds a new RoleListHolder each time it is invoked.
 */
package unnamed

internal object DefaultRoleListFactory : () -> RoleListHolder {
    override fun invoke(): RoleListHolder {
        return createRoleListHolder()
    }

    private fun createRoleListHolder(): RoleListHolder {
        return RoleListHolder()
    }
}
