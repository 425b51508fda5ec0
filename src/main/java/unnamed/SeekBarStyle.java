/*
 * The looks of a light card's seek bar: brightness on a 0-100 or 0-1000 scale, colour temperature,
 * and colour hue.
 */
package unnamed;

public enum SeekBarStyle {
    BRIGHT,
    BRIGHT_THOUSAND,
    TEMP,
    COLOUR
}
