/*
 * The theme's text size tokens, as ThingTheme.getDimen reads them.
 */
package unnamed

object TextSizeTokens {
    const val T3 = "T3"
    const val T5 = "T5"
}
