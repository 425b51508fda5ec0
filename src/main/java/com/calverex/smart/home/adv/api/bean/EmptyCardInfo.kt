/*
 * What the empty-home card keeps: whether it shows its short form.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

class EmptyCardInfo(val simplify: Boolean = false) : Serializable
