/*
 * The default tracker clock, created by the root Tracker unless a subclass supplies another.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.track.TrackClock

class SystemTrackClock : TrackClock
