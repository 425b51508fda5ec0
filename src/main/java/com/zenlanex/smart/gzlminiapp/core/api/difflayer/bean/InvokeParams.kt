/*
 * One method call on a diff layer: the method's name and its parameters, each as a string.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean

class InvokeParams {
    var apiName: String? = null
    var params: MutableMap<String, String> = mutableMapOf()
}
