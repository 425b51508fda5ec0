/*
 * A request for a fullscreen ad.
 */
package com.calverex.smart.advertisement.admob.api.bean

class FullscreenAdRequest
