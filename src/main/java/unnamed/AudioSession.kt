/*
 * The audio session that an AudioHelper holds; nothing is asked of it yet.
 */
package unnamed

class AudioSession
