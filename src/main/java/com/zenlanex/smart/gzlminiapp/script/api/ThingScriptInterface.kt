/*
 * A script interface that AbsThingScriptService hands out: one mini app's or panel's script
 * context with the runtime its scripts run on.
 */
package com.zenlanex.smart.gzlminiapp.script.api

interface ThingScriptInterface
