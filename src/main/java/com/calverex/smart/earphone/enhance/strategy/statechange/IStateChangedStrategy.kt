/*
 * What the recorder runs when its recording state changes from one state to another.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

interface IStateChangedStrategy {
    fun run()
}
