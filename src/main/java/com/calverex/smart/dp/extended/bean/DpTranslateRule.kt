/*
 * A rule that translates a data point value into text.
 */
package com.calverex.smart.dp.extended.bean

class DpTranslateRule
