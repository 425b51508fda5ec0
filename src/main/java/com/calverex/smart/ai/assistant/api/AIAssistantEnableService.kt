/*
 * The AI assistant's switches as the home page reads them: whether the assistant and its entry
 * are on, whether its new-generation assistant is, whether it shows in the OEM style, whether it
 * takes over the home's messages, its config (whether the speech widgets may open it), its event
 * tracking, its tab on the main screen's tab bar, the entry view it docks at the bottom of the
 * main screen, and the agent of a product that a device panel asks for. The assistant itself is
 * another module; without it, callers treat every switch as off.
 */
package com.calverex.smart.ai.assistant.api

import android.app.Activity
import android.view.View
import com.calverex.smart.ai.assistant.data.PanelAgentInfoOptions
import unnamed.AgentInfo
import unnamed.ServiceHandle

abstract class AIAssistantEnableService : ServiceHandle() {

    abstract fun isAssistantEnabled(): Boolean

    abstract fun isAiEntryEnabled(): Boolean

    abstract fun isNGAssistantEnabled(): Boolean

    abstract fun isOemStyle(): Boolean

    abstract fun interceptorMessager(): Boolean?

    abstract fun getConfig(): AIAssistantConfig

    abstract fun trackEvent(eventId: String, type: String, params: Map<String, Any>, channel: String)

    /** Whether the main screen's tab bar has the assistant's tab, and whether that tab shows its dot. */
    open fun isAiTabEnabled(): Boolean = false

    open fun isAiTabDotShown(): Boolean = false

    /** The entry view for the main screen's bottom dock; null when the assistant has none. */
    open fun getAIHomeEntryView(activity: Activity): View? = null

    /** Answers the agent of the product for a device panel; an assistant without agents answers null. */
    open fun getPanelAgentInfo(productId: String, options: PanelAgentInfoOptions, callback: (AgentInfo?) -> Unit) = callback(null)
}
