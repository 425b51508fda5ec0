/*
 * The panel devices the management page shows, in their order. Each state is a new object, so the
 * page redraws (and drops its loading dialog) even when a request left the list unchanged.
 */
package com.calverex.smart.device.list.management.panel

import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean

class PanelUiState(val items: List<PanelDeviceItemUIBean>)
