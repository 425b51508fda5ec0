/*
 * Qualifies the coroutine scope that lives as long as the application (the scene module's
 * application scope).
 */
package com.calverex.smart.scene.core.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
