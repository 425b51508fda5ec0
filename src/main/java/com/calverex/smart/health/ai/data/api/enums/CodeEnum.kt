/*
 * Names ten kinds of health and sport records and ties each to a fixed lower camel case string
 * that the code getter returns. The constant names themselves stay in upper snake case, so
 * HEART_RATE.name is "HEART_RATE" while HEART_RATE.code is "heartRate".
 */
package com.calverex.smart.health.ai.data.api.enums

import androidx.annotation.Keep
import unnamed.Tracer

@Keep
enum class CodeEnum(private val rawCode: String) {
    /**
     * These strings are camel case, so STEP matches HealthTypeEnum's string but HEART_RATE does
     * not.
     */
    STEP("step"),
    MILEAGE("mileage"),
    CALORIE("calorie"),
    SLEEP("sleep"),
    WEIGHT("weight"),
    HEART_RATE("heartRate"),
    BLOOD_OXYGEN("bloodOxygen"),
    BLOOD_PRESSURE("bloodPressure"),
    BODY_TEMP("bodyTemp"),
    SPORT("sport");

    /**
     * Returns rawCode exactly as passed to the constructor. No call before the return takes it as
     * input, so every read gives the same string.
     */
    val code: String
        get() {
            // Tracer hooks run on every read of the code.
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            return rawCode
        }
}
