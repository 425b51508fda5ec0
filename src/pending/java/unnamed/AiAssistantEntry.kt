/*
 * An entry card that shows the AI assistant's icon and title and opens the assistant for its
 * Activity.
 */
package unnamed

import android.app.Activity
import com.calverex.smart.scene.construct.R

class AiAssistantEntry(private val activity: Activity) : BaseEntryCard(activity) {

    override fun bindCard() {
        // The base card binds first, so the icon and title set here take effect after it.
        super.bindCard()
        setIcon(R.drawable.ic_ai_assistant_icon_large)
        setTitle(activity.getString(TextRes.ai_assistant_title))
    }

    override fun openAssistant() {
        AiAssistantLauncher.open(activity)
    }

}
