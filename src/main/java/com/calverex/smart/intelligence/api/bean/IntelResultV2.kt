/*
 * The home's card info of version 9.0 (card type new_smart), kept as parsed.
 */
package com.calverex.smart.intelligence.api.bean

class IntelResultV2
