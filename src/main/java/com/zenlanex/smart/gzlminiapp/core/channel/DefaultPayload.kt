/*
 * The data of a mini app's plug-in call or of its answer, as it travels through the call's
 * interceptors.
 */
package com.zenlanex.smart.gzlminiapp.core.channel

class DefaultPayload(val data: Any?)
