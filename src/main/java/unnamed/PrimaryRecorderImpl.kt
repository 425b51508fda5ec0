/*
 * The home page's load recorder, the first one RecorderManager asks.
 */
package unnamed

class PrimaryRecorderImpl : BaseTabType("Home")
