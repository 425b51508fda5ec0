/*
 * Marks a screen for automatic page tracking; childrenDefaultEnabled says whether the pages inside
 * it are tracked unless they say otherwise.
 */
package com.calverex.smart.auto.page.track.api.eum

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Track(val childrenDefaultEnabled: Boolean = true)
