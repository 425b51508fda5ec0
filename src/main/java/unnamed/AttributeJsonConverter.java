/*
 * Turns a list of Attribute beans into one JSON object string, keyed by a readable name for each
 * numeric attribute type. attributesToJson walks the list, keyForType picks each key and getObject
 * picks each value, with no state shared between calls. Null or empty input, or a JSON failure,
 * yields null rather than an empty object.
 */
package unnamed;

import com.calverex.smart.plugin.tuniaistreammanager.bean.Attribute;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributeJsonConverter {

    /**
     * These are the known type codes; any other code still gets a key, which is its own decimal
     * text.
     */
    private static final Integer languageType = 1001;
    private static final Integer payloadsEndDataIdType = 1002;
    private static final Integer chatAttributesType = 1003;
    private static final Integer sessionAttributesType = 1004;
    private static final Integer supportedVideosType = 1005;
    private static final Integer errorMessageType = 1006;
    private static final Integer errorCodeType = 1007;
    private static final Integer breakAttributesType = 1008;

    public static String attributesToJson(List<Attribute> attributeList) {
        if (attributeList == null || attributeList.isEmpty()) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            // Attributes with the same type overwrite each other, so the last one in the list
            // wins.
            for (Attribute attribute : attributeList) {
                String key = keyForType(attribute.type);
                // keyForType only returns null for a null type, so only those attributes are
                // dropped.
                if (key == null) {
                    continue;
                }

                Object value = getObject(attribute);
                json.put(key, value);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Object getObject(Attribute attribute) {
        Object value;

        // Payload type 4 becomes a JSON number when its text parses as a long, so "42" becomes 42,
        // while "4.2" or "abc" stay strings; every other payload type keeps the raw string.
        if (attribute.payloadType == 4) {
            try {
                value = Long.parseLong(attribute.value);
            } catch (NumberFormatException e) {
                value = attribute.value;
            }
        } else if (attribute.payloadType == 6) {
            value = attribute.value;
        } else {
            value = attribute.value;
        }
        return value;
    }

    private static String keyForType(Integer type) {
        if (type == null) {
            return null;
        }

        if (type.equals(languageType)) {
            return "language";
        } else if (type.equals(payloadsEndDataIdType)) {
            return "payloadsEndDataID";
        } else if (type.equals(chatAttributesType)) {
            return "chatAttributes";
        } else if (type.equals(sessionAttributesType)) {
            return "sessionAttributes";
        } else if (type.equals(supportedVideosType)) {
            return "supportedVideos";
        } else if (type.equals(errorMessageType)) {
            return "errorMessage";
        } else if (type.equals(errorCodeType)) {
            return "errorCode";
        } else if (type.equals(breakAttributesType)) {
            return "breakAttributes";
        } else {
            return type.toString();
        }
    }
}
