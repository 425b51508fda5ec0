/*
 * The AI assistant's config as its entry points read it: whether a launch from the small or large
 * speech widget may open the assistant (SpeechApp).
 */
package com.calverex.smart.ai.assistant.api

data class AIAssistantConfig(val isWidgetEnabled: Boolean = false)
