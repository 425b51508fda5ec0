/*
 * An assistant entry view that can morph: the screen that mounts it hands it its registry.
 */
package com.calverex.smart.ai.assistant.api

interface HeyEntryMorphAware {
    fun bindMorphRegistry(registry: HeyEntryMorphRegistry)
}
