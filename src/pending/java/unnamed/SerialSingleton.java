/*
 * A subclass of SerializableBase, constructible only within its package, that returns a state
 * built by createState() and builds a fresh instance each time it is asked to resolve one.
 */
package unnamed;

public class SerialSingleton extends SerializableBase {
    /**
     * Fixed serial version; changing it makes previously serialized forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 532_349_543_479_150_419L;

    SerialSingleton() {
    }

    @Override
    public DeviceState getState() {
        DeviceState state = createState();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        return state;
    }

    @Override
    Copy resolveInstance() {
        // A new object on every call, so two calls never return the same instance.
        SerialSingleton instance = new SerialSingleton();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        return instance;
    }
}
