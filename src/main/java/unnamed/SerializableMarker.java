/*
 * Empty class whose only trait is implementing Serializable.
 */
package unnamed;

import java.io.Serializable;

public class SerializableMarker implements Serializable {}
