/*
 * An observer of the recordings' sync that the audio sync service registers and removes (its upload
 * and download listeners come with the upload and download managers, not in the build yet).
 */
package unnamed

open class SyncObserver
