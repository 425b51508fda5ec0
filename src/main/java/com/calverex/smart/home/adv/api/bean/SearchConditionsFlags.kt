/*
 * Marks an Int that holds the flags of which search conditions a dialog offers.
 */
package com.calverex.smart.home.adv.api.bean

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class SearchConditionsFlags
