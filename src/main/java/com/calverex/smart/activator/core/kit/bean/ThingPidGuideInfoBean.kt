/*
 * A product's reset guide, handed to each reset step page.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

class ThingPidGuideInfoBean : Serializable
