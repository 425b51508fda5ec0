/*
 * Stand-in for an internal item of the bundled AMap location SDK (which no registry serves): one
 * scanned signal, a key (a()) and the value compared between scans (b()). StampedCache keeps the
 * age of each key from lists of these.
 */
package com.amap.api.col._3l;

public class kf {
    private final long key;
    private final int value;

    public kf(long key, int value) {
        this.key = key;
        this.value = value;
    }

    public long a() {
        return key;
    }

    public int b() {
        return value;
    }
}
