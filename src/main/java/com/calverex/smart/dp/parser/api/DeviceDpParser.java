/*
 * The data point parsers of one device, made from the values that the device last reported: a
 * number becomes a number data point (no unit), any other value shows as its text.
 */
package com.calverex.smart.dp.parser.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds one parser per entry of the device's reported data-point map, keyed by the entry's key,
 * and hands them out through getDpParsers in the map's iteration order. Number values become
 * INumDp parsers with an empty unit; any other value, null included, gets a plain parser that only
 * shows its text.
 */
public class DeviceDpParser implements IDeviceDpParser {
    private final List<IDpParser<?>> parsers = new ArrayList<>();

    public DeviceDpParser(DeviceBean device) {
        Map<String, Object> dps = device.getDps();
        // A device with no data-point map keeps an empty parser list.
        if (dps == null) {
            return;
        }
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            String id = dp.getKey();
            Object value = dp.getValue();
            if (value instanceof Number) {
                // The value is widened to double for getValue, while getDisplayStatus keeps the
                // value's own text: an Integer 3 gives 3.0 and "3".
                double number = ((Number) value).doubleValue();
                parsers.add(new INumDp() {
                    @Override
                    public double getValue() {
                        return number;
                    }

                    @Override
                    public String getUnit() {
                        return "";
                    }

                    @Override
                    public String getDpId() {
                        return id;
                    }

                    @Override
                    public String getDisplayStatus() {
                        return value.toString();
                    }
                });
            } else {
                parsers.add(new IDpParser<Object>() {
                    @Override
                    public String getDpId() {
                        return id;
                    }

                    @Override
                    public String getDisplayStatus() {
                        // String.valueOf turns a null value into "null".
                        return String.valueOf(value);
                    }
                });
            }
        }
    }

    @Override
    public List<IDpParser<?>> getDpParsers() {
        // The list itself is returned, not a copy, so callers share it.
        return parsers;
    }
}
