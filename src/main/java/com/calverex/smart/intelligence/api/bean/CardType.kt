/*
 * The home's intelligence cards, each known by the card code (cardId) that the cloud gives it.
 */
package com.calverex.smart.intelligence.api.bean

enum class CardType(val cardId: String) {
    WEATHER_CARD("weather_card"),
    ENERGY_CARD("energy_card"),
    AI_REMIND("ai_remind"),
    SMART_CARD_LAYOUT("smart_card_layout"),
    RECENTLY_USED_MINI("recently_used_mini"),
    ALL_CARD("all_card"),
}
