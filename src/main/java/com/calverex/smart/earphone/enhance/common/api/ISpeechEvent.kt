/*
 * The earphone module's speech (recognition and translation) events, reported for statistics.
 */
package com.calverex.smart.earphone.enhance.common.api

interface ISpeechEvent
