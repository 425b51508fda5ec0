/*
 * One step of a device's pairing guide, handed to the step's page.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

class GuideListItemBean : Serializable
