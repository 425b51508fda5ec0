/*
 * Immutable value of five floats, compared, hashed and copied by value.
 */
package com.zenlafen.xelement.movable

data class MovableTransform(
    val x: Float,
    val y: Float,
    val scale: Float,
    val offsetX: Float,
    val offsetY: Float,
)
