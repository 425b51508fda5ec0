/*
 * Checks that a home (relation id) is loaded: its HomeBean from the home SDK's data, or an error
 * naming the home.
 */
package com.calverex.smart.scene.widget

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.scene.model.result.Result

class CheckHomeBeanUseCase {
    operator fun invoke(relationId: Long): Result<HomeBean> {
        val home = ThingHomeSdk.getDataInstance().getHomeBean(relationId)
        return if (home != null) Result.Success(home) else Result.Error(IllegalStateException("home $relationId is not loaded"))
    }
}
