/*
 * The event bus event that a family was added.
 */
package unnamed;

public class FamilyAddedEvent {
}
