/*
 * The home relation service: M1 gives the time of the current home relation.
 */
package com.calverex.smart.commonbiz.relation.api

interface IRelationService {
    fun M1(): Long
}
