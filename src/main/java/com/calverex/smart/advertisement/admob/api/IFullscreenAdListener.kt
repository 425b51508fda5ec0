/*
 * Told how loading and showing a fullscreen ad goes.
 */
package com.calverex.smart.advertisement.admob.api

interface IFullscreenAdListener
