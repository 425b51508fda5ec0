/*
 * The variants written for each theme colour of a mini app, as CSS variables named
 * "<colour>-<variant>": the colour at lower opacities.
 */
package unnamed;

public enum ParamKey {
    alpha80,
    alpha60,
    alpha40,
    alpha20,
    alpha10
}
