/*
 * The camera panel's cloud requests: a Business whose calls the panel and message center make
 * with their own API names.
 */
package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;

public class PanelBusiness extends Business {
}
