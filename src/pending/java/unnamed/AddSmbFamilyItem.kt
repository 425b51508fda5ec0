/*
 * A home hub block item that, when clicked, opens a fixed mini-app link through
 * sceneSessionProvider, with the current activity as context or the application context if no
 * activity is current.
 */
package unnamed

import android.content.Context
import android.view.View
import com.calverex.smart.home.ui.light.R

public class AddSmbFamilyItem : HomeHubBlockItem(true, R.drawable.light_home_ic_add_smb_family, R.string.light_smb_home_add, "home_go_to_add_smb_family") {
    public override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v -> onItemClick(v) }
    }

    private fun onItemClick(v: View) {
        var context = (ActivityProvider.currentActivity() ?: ServiceLocator.applicationContext())

        // openMiniAppLink runs only inside the execute callback, so sceneSessionProvider decides
        // whether and when the link opens.
        HomeRefresher.sceneSessionProvider.execute(context) {
            openMiniAppLink(context)
        }
    }

    private fun openMiniAppLink(context: Context) {
        ResourceUtil.openUrl(context, "ThingSmart://miniApp?uniqueCode=entry40zasrmqxsa5a")
    }
}
