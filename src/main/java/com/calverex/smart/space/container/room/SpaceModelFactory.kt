/*
 * Supplies SpaceModel instances through a singleton () -> SpaceModel, so it can be handed to code
 * that expects a factory function. Calling it runs a fixed Tracer sequence and then createModel,
 * which builds a new SpaceModel with its no-argument constructor. The object holds no fields, so
 * it never caches a model or shares one between calls.
 */
package com.calverex.smart.space.container.room

import unnamed.SpaceModel
import unnamed.Tracer

/**
 * A Kotlin object has a single instance, which is initialized on first access and shared by every
 * caller.
 */
object SpaceModelFactory : () -> SpaceModel {
    /**
     * Runs once, before any member is first used. Later invoke calls never repeat these Tracer
     * calls.
     */
    init {
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
    }

    /**
     * Each call constructs a separate SpaceModel and makes no Tracer calls. A caller that wants
     * the sequence in invoke has to go through invoke.
     */
    fun createModel(): SpaceModel {
        return SpaceModel()
    }

    override fun invoke(): SpaceModel {
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        // Delegating here means invoke and createModel always build models the same way, so a
        // change to construction belongs in createModel.
        return createModel()
    }
}
