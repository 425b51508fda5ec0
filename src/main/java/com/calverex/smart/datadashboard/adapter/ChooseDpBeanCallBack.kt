/*
 * Decides a tapped data point row: gets whether the point was chosen before the tap and returns
 * whether it is chosen after it.
 */
package com.calverex.smart.datadashboard.adapter

interface ChooseDpBeanCallBack {
    fun onClick(isChoosed: Boolean): Boolean
}
