/*
 * Base of the generated model classes that define no result.
 */
package unnamed;

public class NoResultDefinitionGenerator {
}
