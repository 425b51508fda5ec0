/*
 * Declares an interface of hooks around activity intents, route building, finishing and teardown,
 * with a default for each so that an implementer overrides only the hooks it needs. Every default
 * except canFinish runs a fixed series of Tracer.tick and Tracer.mark(0) calls before it returns.
 * No default reads its arguments or keeps state, and the interface enforces no order of calls. By
 * default the route comes back unchanged, finishing is allowed, and no intent is reported as
 * intercepted.
 */
package com.calverex.basic.split

import android.content.Intent
import android.os.Bundle
import unnamed.RouteBuilder
import unnamed.Tracer

interface SplitRuleContainer {
    /**
     * Reads the simple name from this::class.java, the runtime class, so each implementing class
     * reports its own name and not the interface's.
     */
    fun getSimpleClassName2(): String {
        // The name is captured before the Tracer calls and is returned unchanged after them.
        val simpleName = this::class.java.simpleName
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        return simpleName
    }

    /**
     * Returns the very RouteBuilder instance it was given, so the default leaves a route exactly
     * as the caller built it. An override can adjust that builder or return a different one.
     */
    fun passOrigin(
        origin: RouteBuilder
    ): RouteBuilder {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        return origin
    }

    /**
     * The default body makes only Tracer calls and returns Unit. An override that adds teardown
     * work gains nothing from calling this default.
     */
    fun destroy() {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
    }

    /**
     * Always true and with no side effects, so a container never blocks finishing unless an
     * override returns false.
     */
    fun canFinish(): Boolean {
        return true
    }

    /**
     * Neither intent nor top is read. After the Tracer calls the default always returns false, so
     * by default no new intent is reported as intercepted, whatever it carries.
     */
    fun interceptNewIntent(
        intent: Intent,
        top: Int
    ): Boolean {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        return false
    }

    /**
     * Always returns false after the Tracer calls, without reading intent, requestCode or bundle.
     * An override must allow for bundle being null, since the parameter type permits it.
     */
    fun interceptStartActivity(
        intent: Intent,
        requestCode: Int,
        bundle: Bundle?
    ): Boolean {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        return false
    }
}
