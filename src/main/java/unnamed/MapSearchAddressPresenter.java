/*
 * Searches places for a map address view through the platform's geocoder. searchAddress looks the
 * keyword up (with the city and country added to it when given, in the country's language) and
 * hands the view the places found, nearest to the given centre first; selectAddress looks a
 * place's coordinates up and hands the view the place with the address found there, or tells it
 * that the lookup failed. A phone without a geocoder finds nothing. The view hears on the main
 * thread. The kind of place asked for is kept; the geocoder can't filter by it.
 */
package unnamed;

import android.content.Context;
import android.icu.util.ULocale;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.map.bean.ThingSearchAddressResult;
import com.calverex.smart.map.mvp.view.IMapSearchAddressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class MapSearchAddressPresenter {
    private static final int MAX_RESULTS = 20;
    private static final ExecutorService LOOKUPS = Executors.newSingleThreadExecutor();

    private final Context context;
    private final IMapSearchAddressView view;
    private final String type;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MapSearchAddressPresenter(Context context, IMapSearchAddressView view, String type) {
        this.context = context;
        this.view = view;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void searchAddress(String keyword, Double latitude, Double longitude, String city, String countryCode) {
        StringBuilder query = new StringBuilder(keyword);
        if (!TextUtils.isEmpty(city)) {
            query.append(' ').append(city);
        }
        Locale locale = TextUtils.isEmpty(countryCode) ? Locale.getDefault() : localeFor(countryCode);
        if (!TextUtils.isEmpty(countryCode)) {
            query.append(' ').append(new Locale("", countryCode).getDisplayCountry(locale));
        }
        lookUp(new Geocoder(context, locale), query.toString(), null, null, addresses -> {
            List<ThingSearchAddressResult> results = new ArrayList<>();
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    results.add(toResult(null, address));
                }
            }
            if (latitude != null && longitude != null) {
                Collections.sort(results, Comparator.comparingDouble(r -> squaredDistance(r, latitude, longitude)));
            }
            main.post(() -> view.updateSearchResultsData(results, false));
        });
    }

    public void selectAddress(ThingSearchAddressResult place) {
        if (place.getLatitude() == null || place.getLongitude() == null) {
            main.post(view::showSelectAddressFailure);
            return;
        }
        lookUp(new Geocoder(context), null, place.getLatitude(), place.getLongitude(), addresses -> {
            if (addresses.isEmpty()) {
                main.post(view::showSelectAddressFailure);
                return;
            }
            Address found = addresses.get(0);
            ThingSearchAddressResult result = new ThingSearchAddressResult(place.getPoiID(),
                    TextUtils.isEmpty(place.getName()) ? found.getFeatureName() : place.getName(),
                    addressLine(found), place.getLatitude(), place.getLongitude());
            main.post(() -> view.onSelectAddress(result));
        });
    }

    /** By name when name is given, else by coordinates; answer gets an empty list on failure. */
    @SuppressWarnings("deprecation")
    private static void lookUp(Geocoder geocoder, String name, Double latitude, Double longitude, Consumer<List<Address>> answer) {
        if (!Geocoder.isPresent()) {
            answer.accept(Collections.emptyList());
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer.accept(addresses);
                }

                @Override
                public void onError(String message) {
                    answer.accept(Collections.emptyList());
                }
            };
            if (name != null) {
                geocoder.getFromLocationName(name, MAX_RESULTS, listener);
            } else {
                geocoder.getFromLocation(latitude, longitude, 1, listener);
            }
            return;
        }
        LOOKUPS.execute(() -> {
            List<Address> addresses;
            try {
                addresses = name != null ? geocoder.getFromLocationName(name, MAX_RESULTS)
                        : geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException | IllegalArgumentException e) {
                addresses = null;
            }
            answer.accept(addresses == null ? Collections.emptyList() : addresses);
        });
    }

    /** The country's likely language (en for US, de for DE), else the default language. */
    private static Locale localeFor(String countryCode) {
        String language = ULocale.addLikelySubtags(new ULocale("und_" + countryCode)).getLanguage();
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return new Locale(language, countryCode);
    }

    private static ThingSearchAddressResult toResult(String poiId, Address address) {
        String name = address.getFeatureName();
        return new ThingSearchAddressResult(poiId, name, addressLine(address), address.getLatitude(), address.getLongitude());
    }

    private static String addressLine(Address address) {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
    }

    private static double squaredDistance(ThingSearchAddressResult r, double latitude, double longitude) {
        double dLat = r.getLatitude() - latitude;
        double dLon = r.getLongitude() - longitude;
        return dLat * dLat + dLon * dLon;
    }
}
