/*
 * The guide dialog of the whole-house (DIY) home: tells what the home page now shows and closes
 * on its button.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.calverex.smart.R

class DiyGuideDialog private constructor() {

    class Builder(private val context: Context) {
        fun create(): Dialog = AlertDialog.Builder(context)
            .setTitle(R.string.diy_home_guide_title)
            .setMessage(R.string.diy_home_guide_message)
            .setPositiveButton(R.string.diy_home_guide_ok, null)
            .create()
    }
}
