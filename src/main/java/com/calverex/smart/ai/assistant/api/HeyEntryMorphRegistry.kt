/*
 * The screen side of the assistant entry's morph: the host that a morphing entry is bound to.
 * The entry module names what it registers there; the screens call nothing on it.
 */
package com.calverex.smart.ai.assistant.api

interface HeyEntryMorphRegistry
