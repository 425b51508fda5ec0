/*
 * How mini-app packages are downloaded: gzip-compressed unless the feature switch
 * miniapp_package_gzip turns it off.
 */
package unnamed

object DownloadConfig {
    @JvmStatic
    fun isUseGzip(): Boolean = FeatureSwitch.getBoolean("miniapp_package_gzip", true)
}
