/*
 * The look of a banner's page dots; the banner's default (round dots) has no settings.
 */
package unnamed

class BannerIndicatorStyle
