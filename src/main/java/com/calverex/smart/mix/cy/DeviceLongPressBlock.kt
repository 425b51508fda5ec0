/*
 * Logic block registered under the device card long-press key. When run, it asks the view
 * controller for the card's supported options. It reads the Location carried by the first option
 * and passes that location's index and distance to the view model's editHome. The block configures
 * itself once, at construction.
 */
package com.calverex.smart.mix.cy

import com.calverex.smart.home.adv.HomeAdvViewModel
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.Location
import com.calverex.smart.homepage.api.BaseLogicBlock

internal class DeviceLongPressBlock(
    lifecycleOwner: LifecycleOwner,
    private val viewModel: HomeAdvViewModel,
    private val viewController: ViewController,
    private val cardData: HomeCardData
) : BaseLogicBlock(lifecycleOwner, "device_card_long_press") {

    init {
        setCustomBehavior(false, 1)
    }

    override fun run(input: Bundle?) {
        // Edit the home using the location of the first supported option
        viewController.getSupportedOptions(cardData)?.let {
            val location = (it.firstOrNull() as Option? ?: return@let).data as Location?
            viewModel.editHome(location?.index ?: -1, location?.distance ?: -1)
        }
    }
}
