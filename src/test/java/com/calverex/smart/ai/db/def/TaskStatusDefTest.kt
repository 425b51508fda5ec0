/*
 * Tests that TaskStatusDef maps DealStatus values to integer codes and back.
 */
package com.calverex.smart.ai.db.def

import com.calverex.smart.ai.db.utils.AttributeBitmap.DealStatus
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskStatusDefTest {

    @Test
    fun statusesRoundTripThroughTheirCodes() {
        // The four working statuses take codes 1 to 4 in order.
        assertEquals(listOf(1, 2, 3, 4), listOf(DealStatus.UN_DEAL, DealStatus.DEALING, DealStatus.DEAL_SUCCEED, DealStatus.DEAL_FAILED).map { TaskStatusDef.toInt(it) })
        DealStatus.values().forEach { assertEquals(it, TaskStatusDef.fromInt(TaskStatusDef.toInt(it))) }
        // An unmapped code such as 9 falls back to UNKNOWN.
        assertEquals(DealStatus.UNKNOWN, TaskStatusDef.fromInt(9))
    }
}
