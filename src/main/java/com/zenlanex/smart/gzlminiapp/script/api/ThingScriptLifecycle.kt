/*
 * The lifecycle that AbsThingScriptService reports its script interfaces through.
 */
package com.zenlanex.smart.gzlminiapp.script.api

interface ThingScriptLifecycle
