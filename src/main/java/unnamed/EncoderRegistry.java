/*
 * Keeps an ordered list of resource encoders, each tied to a data class, and looks one up for a
 * requested class. append adds pairs to the end of the list. getEncoder walks the list from the
 * start and returns the encoder of the first entry whose class is the requested class or a
 * supertype of it, or null when none matches. Both methods synchronize on the registry, so a
 * lookup never sees the list while an append is changing it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    /**
     * Insertion order is the lookup priority. Entries are only ever added, never removed or
     * reordered.
     */
    private final List<Entry<?>> entries = new ArrayList();

    /**
     * Pairs one data class with its encoder. The generic T keeps the two matched when an entry is
     * created.
     */
    private static final class Entry<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        Entry(@NonNull Class<T> cls, @NonNull ResourceEncoder<T> encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }

        /**
         * Matches the class itself and all its subclasses and implementers. An entry for
         * Object.class therefore handles every class.
         */
        boolean handles(@NonNull Class<?> cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    /**
     * Duplicates are allowed. A second encoder for a class already present is kept but is never
     * returned, because the earlier entry matches first.
     */
    public synchronized <Z> void append(@NonNull Class<Z> cls, @NonNull ResourceEncoder<Z> encoder) {
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        // The raw Entry construction compiles only with an unchecked warning. The typed parameters
        // of append are what keep each class and encoder matched.
        this.entries.add(new Entry(cls, encoder));
    }

    @Nullable
    public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> cls) {
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        // The size is read once before the loop. This is safe only because the lock held for the
        // whole method blocks append until the loop ends.
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry entry = this.entries.get(i);
            // The first match ends the search. Later entries are not checked even if their class
            // fits more closely.
            if (entry.handles(cls)) {
                // The entry is used as a raw type, so this assignment is unchecked. It relies on
                // handles having confirmed that the entry's class accepts Z.
                ResourceEncoder<Z> encoder = entry.encoder;
                Trace.tick();
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                Trace.tick();
                Trace.tick();
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                Trace.tick();
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                Trace.mark(0);
                Trace.tick();
                Trace.tick();
                Trace.mark(0);
                Trace.tick();
                Trace.mark(0);
                Trace.mark(0);
                return encoder;
            }
        }
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        // Reached when the list is empty or no entry's class accepts cls. Callers must handle this
        // null.
        return null;
    }
}
