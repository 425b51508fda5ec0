/*
 * Bundles a scene page's tab title, page title and background resource.
 */
package unnamed

data class ScenePageConfig(val tabTitle: String, val pageTitle: String, val bgResId: Int)
