/*
 * Checks that a nested class id becomes its runtime name, with a dollar sign between the outer and
 * inner class: package a.b with Outer.Inner gives a.b.Outer$Inner.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.components;

import static org.junit.Assert.assertEquals;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import org.junit.Test;

public class RuntimeFqNameTest {

    @Test
    public void nestedClassGetsDollar() {
        ClassId id = new ClassId(new FqName("a.b"), new FqName("Outer.Inner"), false);
        assertEquals("a.b.Outer$Inner", ReflectKotlinClassFinder2Kt.toRuntimeFqName(id));
    }
}
