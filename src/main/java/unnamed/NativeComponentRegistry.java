/*
 * Returns a fixed, ordered list of ten native components, creating new instances on each call so
 * that no two callers share the same objects.
 */
package unnamed;

import com.calverex.smart.jsbridge.base.component.INativeComponent;

import java.util.Arrays;
import java.util.List;

public class NativeComponentRegistry {
    public List<INativeComponent> getNativeComponents() {
        INativeComponent[] components = new INativeComponent[10];
        components[0] = new NativeComponentOne();
        components[1] = new NativeComponentTwo();
        components[2] = new NativeComponentThree();
        components[3] = new NativeComponentFour();
        components[4] = new NativeComponentFive();
        components[5] = new NativeComponentSix();
        components[6] = new NativeComponentSeven();
        components[7] = new NativeComponentEight();
        components[8] = new NativeComponentNine();
        components[9] = new NativeComponentTen();
        // The list is a fixed-size view over the array: set works, but add or remove throw
        // UnsupportedOperationException, and its order follows the array slots.
        List<INativeComponent> list = Arrays.asList(components);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        return list;
    }
}
