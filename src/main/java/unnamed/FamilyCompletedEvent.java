/*
 * The event bus event that a family's info was completed.
 */
package unnamed;

public class FamilyCompletedEvent {
}
