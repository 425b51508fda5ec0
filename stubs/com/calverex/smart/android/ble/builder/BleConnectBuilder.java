/*
 * Stand-in for the BLE SDK's connect request: which device to connect, how hard to try (FORCE
 * reconnects even a device the SDK gave up on), whether to connect directly without a scan, and
 * how long to scan for it.
 */
package com.calverex.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level {
        NORMAL,
        FORCE
    }

    private String devId;
    private Level level = Level.NORMAL;
    private boolean directConnect;
    private int scanTimeout;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public BleConnectBuilder setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }
}
