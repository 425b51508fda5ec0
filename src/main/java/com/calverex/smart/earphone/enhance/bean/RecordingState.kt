/*
 * The recording states of an earphone's recorder. ANY stands for every state on the "from" side of
 * a state-change strategy (StrategyMapping).
 */
package com.calverex.smart.earphone.enhance.bean

enum class RecordingState {
    IDLE,
    INITIALIZED,
    RECORDING,
    PAUSING,
    STOPPED,
    ANY,
}
