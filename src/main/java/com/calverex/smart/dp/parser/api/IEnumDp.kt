/*
 * Extends a string-valued dp parser with range and enum value lists and a JSON status formatter.
 */
package com.calverex.smart.dp.parser.api

import org.json.JSONObject

interface IEnumDp : IDpParser<String> {
    fun getRange(): List<String>

    fun getEnumValues(): List<String>

    // Wraps the status into a JSON object keyed by this dp's id
    fun formatStatus(status: String): String =
        JSONObject().apply { put(getDpId(), status) }.toString()
}
