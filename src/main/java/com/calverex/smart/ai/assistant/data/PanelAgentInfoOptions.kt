/*
 * How a device panel asks the AI assistant for a product's agent: the kind of request and whether
 * an answer the assistant already holds will do.
 */
package com.calverex.smart.ai.assistant.data

class PanelAgentInfoOptions(val type: Int, val useCache: Boolean)
