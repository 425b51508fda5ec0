/*
 * Registers Lynx image support at most once per process. The first call to init() flips an
 * AtomicBoolean, adds behaviors for "image" and "inline-image" to LynxEnv, and registers
 * the image service (LynxServiceProvider) with LynxServiceCenter. ImageBehavior supplies a UIImage view, a
 * FlattenUIImage flattened UI and an AutoSizeImage shadow node. InlineImageBehavior supplies only
 * an InlineImageShadowNode. Every later init() call returns without effect, so this object never
 * adds the behaviors or the service twice. The flag is created in the object's initializer, which
 * finishes before any caller can reach init().
 */
package unnamed

import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.shadow.ShadowNode
import com.zenlafen.tasm.behavior.ui.LynxFlattenUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.image.FlattenUIImage
import com.zenlafen.tasm.behavior.ui.image.UIImage
import com.zenlafen.tasm.behavior.ui.image.InlineImageShadowNode
import com.zenlafen.tasm.image.AutoSizeImage
import com.zenlafen.tasm.service.LynxServiceCenter
import java.util.concurrent.atomic.AtomicBoolean

object LynxImageRegistrar {
    /**
     * Once-only guard for init(). It is false until the first init() call swaps it to true, and
     * nothing here ever resets it. It is assigned in the init block rather than at its
     * declaration.
     */
    private val initialized: AtomicBoolean

    /**
     * Adds both behaviors in a single addBehaviors call. Its only caller is init(), behind the
     * flag, so this path runs at most once.
     */
    private fun registerBehaviors() {
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        // The list holds new instances of both behaviors, so each registration gets its own
        // behavior objects.
        LynxEnv.inst().addBehaviors(listOf<Behavior>(ImageBehavior(), InlineImageBehavior()))
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
    }

    /**
     * compareAndSet checks and sets the flag in one atomic step. If threads race, only the one
     * that swaps false to true runs the registration. The others return at once, possibly before
     * that registration has finished. Behaviors are added before the service is registered. If
     * either call throws, the flag stays true and a later init() will not retry.
     */
    fun init() {
        if (initialized.compareAndSet(false, true)) {
            registerBehaviors()
            LynxServiceCenter.inst().registerService(LynxServiceProvider.getInstance())
        }
    }

    /**
     * Runs once, when the object is first accessed. JVM class initialization serializes this step,
     * so initialized is non-null before any init() call reads it.
     */
    init {
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        // Starts false so that the first init() call performs the registration.
        initialized = AtomicBoolean(false)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
    }

    /**
     * Registered under the name "image". Unlike InlineImageBehavior, it passes true as the second
     * constructor argument and also supplies a view and a flattened UI.
     */
    class ImageBehavior : Behavior("image", true, true) {
    
        /**
         * Delegates to createImage, so every call returns a new UIImage bound to the given context
         * and is never shared between elements.
         */
        override fun createUI(context: LynxContext): LynxUI<*> {
            Tracer.a()
            Tracer.b(0)
            val value = createImage(context)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            return value
        }

        /**
         * Returns a new FlattenUIImage for the given context on each call. This is the flattened
         * counterpart to the UIImage built by createUI.
         */
        override fun createFlattenUI(context: LynxContext): LynxFlattenUI {
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            val flattenUIImage = FlattenUIImage(context)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            return flattenUIImage
        }

        /**
         * Returns a new AutoSizeImage on each call, so every image element gets its own shadow
         * node for layout.
         */
        override fun createShadowNode(): ShadowNode {
            val autoSizeImage = AutoSizeImage()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            return autoSizeImage
        }

        /**
         * Builds the view instance that createUI returns, which keeps the UIImage construction in
         * one place.
         */
        fun createImage(context: LynxContext): UIImage {
            return UIImage(context)
        }
    }

    /**
     * Registered under the name "inline-image" and overrides only createShadowNode. Any UI
     * creation for this behavior is left to Behavior's own implementations.
     */
    class InlineImageBehavior : Behavior("inline-image", false, true) {
        /**
         * Returns a new InlineImageShadowNode on each call, so inline images get their own layout
         * node, separate from the AutoSizeImage that ImageBehavior uses.
         */
        override fun createShadowNode(): ShadowNode {
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.b(0)
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            Tracer.b(0)
            Tracer.a()
            Tracer.a()
            return InlineImageShadowNode()
        }
    }
}
