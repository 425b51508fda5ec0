/*
 * Names the page type that automatic page tracking reports for the annotated screen.
 */
package com.calverex.smart.auto.page.track.api.eum

import unnamed.PageType

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TrackPageType(val pageType: PageType)
