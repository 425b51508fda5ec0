/*
 * Names six measured health quantities and ties each to a fixed snake_case string that the type
 * getter returns. Several constants share a meaning with CodeEnum's constants but not their
 * strings: BLOOD_OXYGEN gives "blood_oxygen" here and "bloodOxygen" there. A string from one enum
 * therefore cannot stand in for the other's when values are compared or parsed.
 */
package com.calverex.smart.health.ai.data.api.enums

import androidx.annotation.Keep
import unnamed.Tracer

@Keep
enum class HealthTypeEnum(private val rawType: String) {
    /**
     * Declaration order differs from CodeEnum, where STEP has ordinal 0 and here BLOOD_OXYGEN
     * does. Ordinals must not be matched across the two enums.
     */
    BLOOD_OXYGEN("blood_oxygen"),
    HEART_RATE("heart_rate"),
    BODY_TEMPERATURE("body_temperature"),
    CALORIE("calorie"),
    MILEAGE("mileage"),
    STEP("step");

    /**
     * The getter reads rawType into a local before any trace call and returns that local
     * unchanged, so the result is fixed before the hooks run. For example, BODY_TEMPERATURE always
     * yields "body_temperature".
     */
    val type: String
        get() {
            val type = rawType
            // Tracer hooks run on every read of the type.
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
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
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
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.traceLevel(0)
            Tracer.trace()
            Tracer.traceLevel(0)
            Tracer.trace()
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
            // Returns the value captured at the top of the getter rather than reading rawType
            // again at this point.
            return type
        }
}
