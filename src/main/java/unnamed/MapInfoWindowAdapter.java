/*
 * Supplies the custom info window for AMap markers. It fills a shared view with the marker's
 * title, its snippet and a model lookup by marker id, then returns the view from getView().
 */
package unnamed;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.view.IInfoWindowView;

/**
 * <p>
 * map infoWindows manager
 * </p>
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private IInfoWindowView view;
    private IMapModel model;

    public MapInfoWindowAdapter(IInfoWindowView view, IMapModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (view != null) {
            // The same view object is refilled for every marker whose window is requested.
            view.setTitleAndSnippet(marker.getTitle(), marker.getSnippet());
            view.setMarkerData(model.getMarkerData(marker.getId()));
        }
        return view != null ? view.getView() : null;
    }


}
