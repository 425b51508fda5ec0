/*
 * The event bus event that asks the open pages that listen for it to close.
 */
package unnamed;

public class ActivityFinishEvent {
}
