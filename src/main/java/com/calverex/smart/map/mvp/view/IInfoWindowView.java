/*
 * A marker's info window on the map screen: filled with the marker's title and snippet (b) and the
 * model's data for the marker (a); c() is the view to show.
 */
package com.calverex.smart.map.mvp.view;

import android.view.View;

public interface IInfoWindowView {
    void b(String title, String snippet);

    void a(Object markerData);

    View c();
}
