/*
 * Turns a Kotlin ClassId into the dotted binary name that the JVM uses at runtime, with nested
 * classes joined by '$' under their package prefix. Its JVM class is named apart from
 * kotlin-reflect's own ReflectKotlinClassFinderKt, which it would otherwise replace.
 */
@file:JvmName("ReflectKotlinClassFinder2Kt")
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.components

import kotlin.reflect.jvm.internal.impl.name.ClassId
import unnamed.Tracer

/**
 * For package kotlin.collections and relative name Map.Entry, this returns
 * "kotlin.collections.Map$Entry".
 */
internal fun toRuntimeFqName(id: ClassId): String {
    // Only the dots inside the relative class name become '$', so the package dots are kept.
    val relativeName = id.getRelativeClassName().asString().replace('.', '$')
    // A root package adds no prefix: Foo.Bar yields "Foo$Bar" rather than ".Foo$Bar".
    val runtimeFqName = if (!id.getPackageFqName().isRoot())
        "${id.getPackageFqName()}.$relativeName"
    else
        relativeName

    // These calls come after runtimeFqName is fixed as a val, so they cannot change the returned
    // name.
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.tick()
    Tracer.step(0)
    Tracer.step(0)
    Tracer.step(0)
    // The result is the same string that was built before the Tracer calls.
    return runtimeFqName
}
