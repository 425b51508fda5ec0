/*
 * The SDK plug-in that bridges HTTP calls of the cube (gateway) hosts; callers look it up through
 * PluginManager, and it is present only where the host program installs it.
 */
package com.calverex.sdk.api

interface IThingCubeHttpBridge
