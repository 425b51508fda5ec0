/*
 * Finds the navigation controller of the navigation host fragment that an activity's layout holds
 * under the given id.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object NavigationFinder {
    @JvmStatic
    fun findNavController(activity: FragmentActivity, hostId: Int): NavController =
        (activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment).navController
}
