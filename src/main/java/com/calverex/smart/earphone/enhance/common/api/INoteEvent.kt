/*
 * The earphone module's note events, reported for statistics.
 */
package com.calverex.smart.earphone.enhance.common.api

interface INoteEvent
