/*
 * Saves one int, currentPage, alongside a View's base saved state so that it survives a parcel
 * round trip. writeToParcel lets the superclass write its data first and then appends currentPage,
 * and the private Parcel constructor reads them back in that same order. CREATOR is the entry
 * Android uses to rebuild the state: createFromParcel delegates to create, which calls the
 * constructor, and newArray sizes arrays for bulk unparceling. The Tracer calls in between take no
 * argument from the parcel or the state. Each method returns the value it built before or between
 * those calls.
 */
package com.calverex.smart.message.weiget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.Tracer;

class ThingCirclePageIndicator$SavedState extends View.BaseSavedState {
    /**
     * Declared with the raw Parcelable.Creator type, so createFromParcel below returns Object and
     * callers get the typed result only by casting. The anonymous class can still reach the
     * private constructor because it is nested in the same top-level class.
     */
    public static final Parcelable.Creator<ThingCirclePageIndicator$SavedState> CREATOR = new Parcelable.Creator() {
        // Both unparcel paths end here, so any new field read belongs in the constructor, not in
        // this method.
        public ThingCirclePageIndicator$SavedState create(Parcel in) {
            ThingCirclePageIndicator$SavedState state = new ThingCirclePageIndicator$SavedState(in);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            // Returns the state built on the first line unchanged; if the constructor's read
            // throws, the exception leaves create before any Tracer call runs.
            return state;
        }

        // Allocates an array of nulls of the requested length: size 3 gives three empty slots,
        // size 0 gives an empty array, and a negative size throws NegativeArraySizeException.
        @Override
        public ThingCirclePageIndicator$SavedState[] newArray(int size) {
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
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
            Tracer.tick();
            Tracer.mark(0);
            return new ThingCirclePageIndicator$SavedState[size];
        }

        // Framework entry point; it passes the same Parcel to create, so only the constructor
        // reached through create advances the parcel position.
        @Override
        public Object createFromParcel(Parcel in) {
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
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
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            ThingCirclePageIndicator$SavedState state = create(in);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            return state;
        }
    };
    /**
     * Package-private and 0 when never set; the value written is whatever it holds at the moment
     * writeToParcel runs.
     */
    int currentPage;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come first because the constructor calls super(in) before
        // readInt; reversing either side would make the int be read from the wrong bytes.
        super.writeToParcel(dest, flags);
        // Example: with currentPage 3 the parcel holds the base state followed by the int 3, and
        // reading it back yields currentPage 3.
        dest.writeInt(currentPage);
    }

    /**
     * Private, so instances built from a Parcel come only through CREATOR.
     */
    private ThingCirclePageIndicator$SavedState(Parcel in) {
        super(in);
        currentPage = in.readInt();
    }
}
