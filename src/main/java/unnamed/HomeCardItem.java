/*
 * One card in a home-page card request: the type, style and content (a device, group or scene id)
 * of a card to add, or the id, style and place of a card to keep. toJson gives the entry the cloud
 * reads; fields that are not set stay out of it.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class HomeCardItem {
    private final int cardType;
    private final int cardStyle;
    private final String cardContentId;
    private long cardId;
    private String utmRtId;
    private Integer sortIndex;

    public HomeCardItem(int cardType, int cardStyle, String cardContentId) {
        this.cardType = cardType;
        this.cardStyle = cardStyle;
        this.cardContentId = cardContentId;
    }

    public void setCardId(long cardId) { this.cardId = cardId; }

    public void setUtmRtId(String utmRtId) { this.utmRtId = utmRtId; }

    public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (cardId != 0L) {
            json.put("cardId", cardId);
        } else {
            json.put("cardType", cardType);
        }
        json.put("cardStyle", cardStyle);
        if (cardContentId != null) json.put("cardContentId", cardContentId);
        if (utmRtId != null) json.put("utmRtId", utmRtId);
        if (sortIndex != null) json.put("sortIndex", sortIndex);
        return json;
    }
}
