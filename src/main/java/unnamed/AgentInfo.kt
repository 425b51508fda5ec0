/*
 * The AI assistant's agent of a product, handed to a device panel's later tasks in their extras.
 */
package unnamed

import java.io.Serializable

class AgentInfo(val agentId: String? = null, val name: String? = null) : Serializable
