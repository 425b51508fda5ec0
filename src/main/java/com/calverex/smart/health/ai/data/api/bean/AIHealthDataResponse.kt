/*
 * The answer of an AI health data query or save.
 */
package com.calverex.smart.health.ai.data.api.bean

class AIHealthDataResponse
