/*
 * One request to open a page by its route path: the context to open it from, the path, the extras
 * handed to the page, and the request code when the caller waits for a result (-1 when it
 * doesn't). Router2 opens it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.ref.Reference;

public class RouteBuilder {
    public Context context;
    public String path;
    public Bundle extras = new Bundle();
    public int requestCode = -1;
    private Reference<?> fragmentReference;

    public RouteBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /** The fragment that waits for the result, if one was given. */
    public Reference<?> getFragmentReference() {
        return fragmentReference;
    }

    public RouteBuilder withExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteBuilder putExtras(Bundle bundle) {
        return withExtras(bundle);
    }

    public RouteBuilder withBundle(Bundle bundle) {
        return withExtras(bundle);
    }

    public RouteBuilder withParams(Bundle bundle) {
        return withExtras(bundle);
    }

    public RouteBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteBuilder addParam(String key, String value) {
        return putString(key, value);
    }

    /** Puts a value under its own type; other objects go in as their text. */
    public RouteBuilder put(String key, Object value) {
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, value.toString());
        }
        return this;
    }
}
