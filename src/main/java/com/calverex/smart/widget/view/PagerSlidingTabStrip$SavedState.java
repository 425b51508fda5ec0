/*
 * Saves the selected tab index with the view's inherited state, writing it after the superclass
 * state and reading it back in that order.
 */
package com.calverex.smart.widget.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class PagerSlidingTabStrip$SavedState extends View.BaseSavedState
{
    public static final Parcelable.Creator<PagerSlidingTabStrip$SavedState> CREATOR;
    int tabIndex;

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        // Stays after the superclass write because the constructor reads the superclass state
        // before this int.
        parcel.writeInt(tabIndex);
    }

    private PagerSlidingTabStrip$SavedState(Parcel parcel)
    {
        super(parcel);
        tabIndex = parcel.readInt();
    }

    static 
    {
        // Android reads this static field to rebuild saved state from a parcel.
        CREATOR = new Parcelable.Creator<PagerSlidingTabStrip$SavedState>() {
            @Override
            public PagerSlidingTabStrip$SavedState createFromParcel(Parcel parcel)
            {
                return new PagerSlidingTabStrip$SavedState(parcel);
            }

            @Override
            public PagerSlidingTabStrip$SavedState[] newArray(int size)
            {
                return new PagerSlidingTabStrip$SavedState[size];
            }
        };
    }
}
