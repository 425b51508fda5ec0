/*
 * What the CDM keep-alive manager keeps per device for the manufacturer-data strategy: the
 * system's association id, the product MAC as hex (uuidHex) and the strategy, in a private
 * preferences file so they outlive the process. Also turns MAC text into bytes and bytes into
 * that hex.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Map;

public final class AssociationStore {
    private static final String PREFS_NAME = "thing_cdm_association_store";
    private static final String KEY_ID = "id_";
    private static final String KEY_UUID = "uuid_";
    private static final String KEY_STRATEGY = "strategy_";

    /** One device's stored association. */
    public static final class Record {
        public final int associationId;
        @Nullable
        public final String uuidHex;
        @Nullable
        public final AssociationStrategy strategy;

        Record(int associationId, @Nullable String uuidHex, @Nullable AssociationStrategy strategy) {
            this.associationId = associationId;
            this.uuidHex = uuidHex;
            this.strategy = strategy;
        }
    }

    @NonNull
    private final SharedPreferences preferences;

    public AssociationStore(@NonNull Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(@NonNull String devId, int associationId, @Nullable String uuidHex,
                     @Nullable AssociationStrategy strategy) {
        preferences.edit()
                .putInt(KEY_ID + devId, associationId)
                .putString(KEY_UUID + devId, uuidHex)
                .putString(KEY_STRATEGY + devId, strategy == null ? null : strategy.name())
                .apply();
    }

    /** The stored association id; -1 when none is. */
    public int getAssociationId(@NonNull String devId) {
        return preferences.getInt(KEY_ID + devId, -1);
    }

    @Nullable
    public String getUuidHex(@NonNull String devId) {
        return preferences.getString(KEY_UUID + devId, null);
    }

    @Nullable
    public AssociationStrategy getStrategy(@NonNull String devId) {
        String name = preferences.getString(KEY_STRATEGY + devId, null);
        if (name == null) {
            return null;
        }
        try {
            return AssociationStrategy.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The device's record; null when nothing is stored for it. */
    @Nullable
    public Record find(@NonNull String devId) {
        if (!preferences.contains(KEY_ID + devId) && !preferences.contains(KEY_STRATEGY + devId)) {
            return null;
        }
        return new Record(getAssociationId(devId), getUuidHex(devId), getStrategy(devId));
    }

    /** Drops the association id and keeps the rest. */
    public void clearAssociationId(@NonNull String devId) {
        preferences.edit().remove(KEY_ID + devId).apply();
    }

    public void remove(@NonNull String devId) {
        preferences.edit()
                .remove(KEY_ID + devId)
                .remove(KEY_UUID + devId)
                .remove(KEY_STRATEGY + devId)
                .apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /** The device whose stored association has this id; null when none has. */
    @Nullable
    public String getDevId(int associationId) {
        if (associationId < 0) {
            return null;
        }
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_ID) && entry.getValue() instanceof Integer
                    && (Integer) entry.getValue() == associationId) {
                return entry.getKey().substring(KEY_ID.length());
            }
        }
        return null;
    }

    /** The device whose stored product MAC is this address (any separators or case); else null. */
    @Nullable
    public String lookup(@Nullable String address) {
        byte[] mac = parseMac(address);
        if (mac == null) {
            return null;
        }
        String hex = toUuidHex(mac);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_UUID) && hex.equals(entry.getValue())) {
                return entry.getKey().substring(KEY_UUID.length());
            }
        }
        return null;
    }

    /** Upper-case hex of the bytes: {0xAA, 0x01} gives "AA01". */
    @NonNull
    public static String toUuidHex(@NonNull byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Six bytes of a MAC written with or without ':', '-' or '.'; null when it is no MAC. */
    @Nullable
    public static byte[] parseMac(@Nullable String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        String hex = mac.trim().replaceAll("[\\s:.-]", "");
        byte[] bytes = hex.length() == 12 ? HexUtils.hexToBytes(hex) : null;
        return bytes != null && bytes.length == 6 ? bytes : null;
    }
}
