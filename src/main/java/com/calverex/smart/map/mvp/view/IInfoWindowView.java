/*
 * A marker's info window on the map screen: filled with the marker's title and snippet and the
 * model's data for the marker; getView() is the view to show.
 */
package com.calverex.smart.map.mvp.view;

import android.view.View;

public interface IInfoWindowView {
    void setTitleAndSnippet(String title, String snippet);

    void setMarkerData(Object markerData);

    View getView();
}
