/*
 * Declares a class with no fields or methods; it supplies only a type.
 */
package unnamed;

public class EmptyConfig {
}
