package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo

// Requests the home recommendation slots
internal suspend fun recoSlotsDeferred(): HomeRecoSoltsCardInfo? = HomeModel.requestRecoSlots()
