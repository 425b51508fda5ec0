/*
 * A lifecycle observer whose callbacks all do nothing, so subclasses override only the ones they
 * need.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.DefaultLifecycleObserver

open class SimpleLifecycleWrapper : DefaultLifecycleObserver
