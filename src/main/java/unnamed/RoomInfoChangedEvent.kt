/*
 * The event bus event that a room's information changed; code says how (10002: its devices).
 */
package unnamed

class RoomInfoChangedEvent(val code: Int)
