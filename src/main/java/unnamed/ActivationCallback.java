/*
 * The callback that a plug-in hands in to hear the events of one activation. The plug-in runtime's
 * ApiEventDispatcher keys the callback's event channels on ThingLiveBus by the callback itself
 * (its hashCode), so this type needs no members of its own.
 */
package unnamed;

public interface ActivationCallback {
}
