/*
 * The outcome of loading the current home's data: whether it worked, and the error if not.
 */
package com.calverex.smart.homepage.bean

class HomeDataWrapper(val success: Boolean, val errMsg: String? = null)
