/*
 * Told when the data point translation rules change.
 */
package com.calverex.smart.dp.extended

interface RuleChangeCallback
