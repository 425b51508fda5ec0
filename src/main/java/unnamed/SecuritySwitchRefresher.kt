/*
 * Reads the home security switch (a cloud feature switch, off unless set) and hands it to the
 * action menu, which lets the security action be picked only while it is on.
 */
package unnamed

class SecuritySwitchRefresher(private val menuLoader: ActionMenuLoader) {
    suspend fun execute(param: Unit) {
        menuLoader.updateSecurity(FeatureSwitch.getBoolean("scene_security_switch", false))
    }
}
