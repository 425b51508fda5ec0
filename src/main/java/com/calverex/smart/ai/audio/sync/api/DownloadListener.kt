/*
 * Told of the recordings' downloads from the cloud (the download manager's events are not in the
 * build yet, so no member is called).
 */
package com.calverex.smart.ai.audio.sync.api

interface DownloadListener
