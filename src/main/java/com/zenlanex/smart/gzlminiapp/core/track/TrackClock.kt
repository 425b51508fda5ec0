/*
 * The clock that a tracker tree shares: the root creates it (Tracker.createClock) and every node
 * hands it out through getTrackClock.
 */
package com.zenlanex.smart.gzlminiapp.core.track

interface TrackClock
