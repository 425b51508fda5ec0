/*
 * A lifecycle observer of the space module whose callbacks all do nothing: subclasses override the
 * events they follow.
 */
package com.calverex.smart.space.api.lifewrapper

import androidx.lifecycle.DefaultLifecycleObserver

open class LifecycleWrapper : DefaultLifecycleObserver
