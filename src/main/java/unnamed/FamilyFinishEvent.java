/*
 * The event bus event that the user finished joining a family.
 */
package unnamed;

public class FamilyFinishEvent {
}
