/*
 * A load recorder under a given name (by default its class's).
 */
package unnamed

class NamedRecorder(name: String) : BaseTabType(name) {
    constructor() : this("NamedRecorder")
}
