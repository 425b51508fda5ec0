/*
 * Subclasses NoResultDefinitionGenerator, adding no fields, constructors or methods.
 */
package unnamed;

public class ModelStub extends NoResultDefinitionGenerator {}
