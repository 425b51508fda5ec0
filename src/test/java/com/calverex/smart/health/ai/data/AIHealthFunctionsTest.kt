/*
 * Checks that SaveAIHealthDataFunction and GetAIHealthDataFunction are invocable wrappers over an
 * AIHealthDataSource: they pass the record through and return the very response object the source
 * gives. It also checks that CodeEnum codes and HealthTypeEnum types are different strings.
 * runBlocking lets the suspend invocations run inside a plain JUnit test.
 */
package com.calverex.smart.health.ai.data

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse
import com.calverex.smart.health.ai.data.api.enums.CodeEnum
import com.calverex.smart.health.ai.data.api.enums.HealthTypeEnum
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import unnamed.AIHealthDataSource

class AIHealthFunctionsTest {

    @Test
    fun saveHandsTheRecordToTheSourceAndCodesDifferFromTypes() = runBlocking {
        val saved = mutableListOf<Map<String, Any>>()
        val answer = AIHealthDataResponse()
        // Fake source that returns one shared response and logs every map it is asked to save.
        val source = object : AIHealthDataSource {
            override suspend fun get() = answer
            override suspend fun save(map: Map<String, Any>): AIHealthDataResponse { saved += map; return answer }
        }
        val record = mapOf<String, Any>("step" to 100)
        assertSame(answer, SaveAIHealthDataFunction(source)(record))
        assertSame(answer, GetAIHealthDataFunction(source)())
        // Save was called once with the record itself, and get saved nothing.
        assertEquals(listOf(record), saved)
        assertEquals("bloodOxygen", CodeEnum.BLOOD_OXYGEN.code)
        // The same BLOOD_OXYGEN name carries different strings in the two enums.
        assertNotEquals(CodeEnum.BLOOD_OXYGEN.code, HealthTypeEnum.BLOOD_OXYGEN.type)
    }
}
