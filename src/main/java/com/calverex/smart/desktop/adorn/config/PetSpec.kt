package com.calverex.smart.desktop.adorn.config

/**
 * Pet animation: frame image paths, per-frame durations, wiggle angle and display size.
 */
data class PetSpec(
 val framePaths: List<String>,
 val frameDurationsMs: List<Long> = emptyList(),
 val wiggleDegrees: Float = 4f,
 val sizeDp: Int = 140,
)
