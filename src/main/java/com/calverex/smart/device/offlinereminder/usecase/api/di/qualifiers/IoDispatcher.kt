/*
 * Qualifies the coroutine dispatcher that the offline-reminder use cases run their IO on.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.qualifiers

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
