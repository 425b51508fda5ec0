/*
 * Reports a message player event for a device to the analytics log.
 */
package unnamed;

public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String devId, String eventName) {
        Logger3.info("EventReporter", "event " + eventName + " dev " + devId);
    }
}
