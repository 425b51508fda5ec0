/*
 * Where the scene module reads device data from: here, a light's advanced-ability functions for a
 * business id and type, filtered by library types (null when the cloud answers with none).
 */
package com.calverex.smart.scene.source

import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean

interface DeviceDataSource {
    suspend fun fetchLightAbilityFunctions(bizId: String, bizType: Int, libTypes: String): List<LightAdvancedAbilityFunctionBean>?
}
