/*
 * The scan restart arbiter's driver over the BLE library's LE scanner, and the process's one
 * arbiter. Each start the arbiter decides on runs as a scan attempt of BluetoothLESearcher under a
 * new command id (the id names the attempt in its health events and in the stop); each scan result
 * tells the arbiter that results come in. The arbiter runs on the main thread, hears the scanner's
 * health events through ScanHealthDispatcher and follows the scan reliability config.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.SearchResult;
import com.calverex.sdk.blelib.search.le.BluetoothLESearcher;
import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.response.SearchResponse;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

public final class BluetoothLESearcherDriver implements ScanRestartArbiter.Driver {

    private static ScanRestartArbiter arbiter;

    private final AtomicLong commandIds = new AtomicLong();
    private final BluetoothLESearcher searcher;
    private ScanRestartArbiter owner;

    public BluetoothLESearcherDriver(BluetoothLESearcher searcher) {
        this.searcher = searcher;
    }

    /** The process's arbiter, created and registered for health events and config on first use. */
    public static synchronized ScanRestartArbiter arbiter() {
        if (arbiter == null) {
            BluetoothLESearcherDriver driver = new BluetoothLESearcherDriver(BluetoothLESearcher.getInstance());
            arbiter = new ScanRestartArbiter(driver, new MainHandlerScanScheduler(),
                    ScanReliabilityClock.system(), ScanJitterSource.random(new SecureRandom()),
                    ScanReliabilityConfigProvider.get());
            driver.owner = arbiter;
            ScanHealthDispatcher.getInstance().registerListener(arbiter);
            ScanReliabilityConfigProvider.Snapshot snapshot =
                    ScanReliabilityConfigProvider.registerListenerAndGetSnapshot(arbiter::updateConfig);
            arbiter.updateConfig(snapshot.getConfig(), snapshot.getRevision());
        }
        return arbiter;
    }

    @Override
    public long startAttempt(ScanAttemptCommand command) {
        long commandId = commandIds.incrementAndGet();
        searcher.startScanAttempt(command.withCommandId(commandId), new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (owner != null) {
                    owner.onResultObserved();
                }
            }

            @Override
            public void onSearchStopped() {
            }

            @Override
            public void onSearchCanceled() {
            }
        });
        return commandId;
    }

    @Override
    public void stopActiveAttempt(long commandId) {
        searcher.stopScanAttempt(commandId);
    }
}
