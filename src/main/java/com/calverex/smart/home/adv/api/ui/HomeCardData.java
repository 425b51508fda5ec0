/*
 * One card of the home page: what the cloud keeps of it (type, style, id, the content it shows,
 * order and state) and what the app adds while showing it (the data that the card's data source
 * made of it, and the state of a style change). The app's own cards (error, empty, footer, ...)
 * are made by the factories below; they are no cloud ("server") cards.
 */
package com.calverex.smart.home.adv.api.ui;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean;
import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.home.adv.api.bean.CardInfoBean;
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff;
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyleResult;
import com.calverex.smart.home.adv.api.bean.InvalidCardExt;
import com.calverex.smart.home.adv.api.bean.SceneRuleInRoomBean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a card's cloud fields plus two app-side fields, data and changeStyleResult, which are
 * transient and kept out of JSON both ways, so a parsed or deserialized card has them null until
 * they are set again. Cards made by the constructors or parsed from JSON count as cloud cards, and
 * only local() marks a card as the app's own. Every factory gives card id 0, and all of them
 * except discoverMore use style 99. Type and style are packed into one view type for the list, and
 * getKey gives a card's identity in lists.
 */
public class HomeCardData implements Serializable {
    /** A card whose content is gone (a removed device or room); it shows greyed out. */
    public static final int CARD_STATE_INVALID = 2;

    private int cardType;
    private int cardStyle;
    private long cardId;
    private String cardName;
    private String contentName;
    private String cardContentId;
    private String icon;
    private String image;
    private int cardState;
    /**
     * Defaults to true, so a card whose JSON lacks this field is shown.
     */
    private boolean show = true;
    /**
     * Set to true only by local(); isServerType returns its negation, and neither equals nor
     * hashCode reads it.
     */
    private boolean local;
    private int sortNum;
    private int padSortNum;
    private long gmtModified;
    private String utmRtId;
    private int layoutHintRowCount;
    private CardInfoBean cardInfo;
    private InvalidCardExt invalidCardExt;
    private List<SceneRuleInRoomBean> rules;
    private List<HomeCardData> subCardsData;
    /**
     * equals compares this object, so two cards with the same cloud fields stop being equal once
     * their data differs by HomeCardDataDiff's own equals.
     */
    private transient HomeCardDataDiff data;
    private transient HomeDiyCardStyleResult changeStyleResult;

    public HomeCardData() {
    }

    /**
     * Leaves show true and local false, so the card counts as a cloud card unless local() marks it
     * afterwards.
     */
    public HomeCardData(int cardType, int cardStyle, long cardId, String cardContentId) {
        this.cardType = cardType;
        this.cardStyle = cardStyle;
        this.cardId = cardId;
        this.cardContentId = cardContentId;
    }

    /**
     * Every factory below goes through here with content id null and card id 0, so getKey gives
     * type + "_0", for example "100_0" for footer(), unless the factory then sets a content id, as
     * pidBanner and discoverMore do.
     */
    private static HomeCardData local(int cardType, int cardStyle) {
        HomeCardData card = new HomeCardData(cardType, cardStyle, 0L, null);
        card.local = true;
        return card;
    }

    public static HomeCardData head() {
        return local(96, 99);
    }

    public static HomeCardData error() {
        return local(98, 99);
    }

    public static HomeCardData empty() {
        return local(99, 99);
    }

    public static HomeCardData footer() {
        return local(100, 99);
    }

    public static HomeCardData guide() {
        return local(101, 99);
    }

    public static HomeCardData emptySpace() {
        return local(102, 99);
    }

    public static HomeCardData message() {
        return local(103, 99);
    }

    public static HomeCardData banner() {
        return local(95, 99);
    }

    public static HomeCardData activation() {
        return local(94, 99);
    }

    public static HomeCardData ghaTip() {
        return local(97, 99);
    }

    public static HomeCardData cdmUnlinked() {
        return local(91, 99);
    }

    /**
     * The device, wrapped in a HomeDeviceCardUIBean, becomes the card's data, so equals tells two
     * such cards apart only by that data.
     */
    public static HomeCardData ghaDevice(HomeItemUIBean device) {
        HomeCardData card = local(93, 99);
        card.data = new HomeDeviceCardUIBean(device);
        return card;
    }

    public static HomeCardData pidBanner(String deviceId) {
        HomeCardData card = local(92, 99);
        card.cardContentId = deviceId;
        return card;
    }

    /** The "discover more" card (reco slots) under the given content code and name. */
    public static HomeCardData discoverMore(String code, String name) {
        // The view type here is 104 * 100 + 5 = 10405; getCardType turns it back into 104 and
        // getCardStyleByType into 5.
        HomeCardData card = local(104, 5);
        card.cardContentId = code;
        card.cardName = name;
        return card;
    }

    /** A card's view type: its type and style in one number (see getCardType and getCardStyleByType). */
    @JSONField(serialize = false)
    public int getViewType() {
        // For example, footer() (type 100, style 99) gives 10099, and type 3 in style 2 gives 302.
        return cardType * 100 + cardStyle;
    }

    /** The style the card's views are made for. */
    @JSONField(serialize = false)
    public int getViewStyle() {
        return cardStyle;
    }

    /** Identifies the card in lists: type and content (or id for cards without content). */
    @JSONField(serialize = false)
    public String getKey() {
        // Type 3 with content "abc" gives "3_abc"; type 3 with null content and id 42 gives
        // "3_42".
        return cardType + "_" + (cardContentId != null ? cardContentId : String.valueOf(cardId));
    }

    /** True for the cards that come from the cloud, false for the app's own. */
    @JSONField(serialize = false)
    public boolean isServerType() {
        return !local;
    }

    @JSONField(serialize = false)
    public boolean isCardValid() {
        // Only state 2 counts as invalid; the default 0 and every other state count as valid.
        return cardState != CARD_STATE_INVALID;
    }

    /** A copy of this card (the lists inside are shared). */
    public HomeCardData copy() {
        // Copies field by field, so a field added to the class needs a line here or copies lose
        // it; local is copied too, so a copy of an app card stays an app card.
        HomeCardData card = new HomeCardData(cardType, cardStyle, cardId, cardContentId);
        card.cardName = cardName;
        card.contentName = contentName;
        card.icon = icon;
        card.image = image;
        card.cardState = cardState;
        card.show = show;
        card.local = local;
        card.sortNum = sortNum;
        card.padSortNum = padSortNum;
        card.gmtModified = gmtModified;
        card.utmRtId = utmRtId;
        card.layoutHintRowCount = layoutHintRowCount;
        card.cardInfo = cardInfo;
        card.invalidCardExt = invalidCardExt;
        card.rules = rules;
        card.subCardsData = subCardsData;
        card.data = data;
        card.changeStyleResult = changeStyleResult;
        return card;
    }

    public int getCardType() { return cardType; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    public int getCardStyle() { return cardStyle; }
    public void setCardStyle(int cardStyle) { this.cardStyle = cardStyle; }
    public long getCardId() { return cardId; }
    public void setCardId(long cardId) { this.cardId = cardId; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public String getContentName() { return contentName; }
    public void setContentName(String contentName) { this.contentName = contentName; }
    public String getCardContentId() { return cardContentId; }
    public void setCardContentId(String cardContentId) { this.cardContentId = cardContentId; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getCardState() { return cardState; }
    public void setCardState(int cardState) { this.cardState = cardState; }
    public boolean isShow() { return show; }
    @JSONField(serialize = false)
    public boolean getShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public int getSortNum() { return sortNum; }
    public void setSortNum(int sortNum) { this.sortNum = sortNum; }
    public int getPadSortNum() { return padSortNum; }
    public void setPadSortNum(int padSortNum) { this.padSortNum = padSortNum; }
    public long getGmtModified() { return gmtModified; }
    public void setGmtModified(long gmtModified) { this.gmtModified = gmtModified; }
    public String getUtmRtId() { return utmRtId; }
    public void setUtmRtId(String utmRtId) { this.utmRtId = utmRtId; }
    public int getLayoutHintRowCount() { return layoutHintRowCount; }
    public void setLayoutHintRowCount(int layoutHintRowCount) { this.layoutHintRowCount = layoutHintRowCount; }
    public CardInfoBean getCardInfo() { return cardInfo; }
    public void setCardInfo(CardInfoBean cardInfo) { this.cardInfo = cardInfo; }
    public InvalidCardExt getInvalidCardExt() { return invalidCardExt; }
    public void setInvalidCardExt(InvalidCardExt invalidCardExt) { this.invalidCardExt = invalidCardExt; }
    public List<SceneRuleInRoomBean> getRules() { return rules; }
    public void setRules(List<SceneRuleInRoomBean> rules) { this.rules = rules; }
    public List<HomeCardData> getSubCardsData() { return subCardsData; }
    public void setSubCardsData(List<HomeCardData> subCardsData) { this.subCardsData = subCardsData; }
    /**
     * Excluded from JSON in both directions, matching the transient field behind it.
     */
    @JSONField(serialize = false, deserialize = false)
    public HomeCardDataDiff getData() { return data; }
    @JSONField(serialize = false, deserialize = false)
    public void setData(HomeCardDataDiff data) { this.data = data; }
    @JSONField(serialize = false, deserialize = false)
    public HomeDiyCardStyleResult getChangeStyleResult() { return changeStyleResult; }
    @JSONField(serialize = false, deserialize = false)
    public void setChangeStyleResult(HomeDiyCardStyleResult changeStyleResult) { this.changeStyleResult = changeStyleResult; }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeCardData)) {
            return false;
        }
        HomeCardData other = (HomeCardData) o;
        // Ignores sort numbers, content name, icon, image, local and the other cloud fields, so
        // two cards that differ only in order compare equal; it does compare show, state, name,
        // data and changeStyleResult.
        return cardType == other.cardType && cardStyle == other.cardStyle && cardId == other.cardId
                && cardState == other.cardState && show == other.show
                && java.util.Objects.equals(cardContentId, other.cardContentId)
                && java.util.Objects.equals(cardName, other.cardName)
                && java.util.Objects.equals(data, other.data)
                && java.util.Objects.equals(changeStyleResult, other.changeStyleResult);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal cards hash alike; cards that differ
        // only in state, show, name or data share a hash.
        return java.util.Objects.hash(cardType, cardStyle, cardId, cardContentId);
    }

    @Override
    public String toString() {
        // Prints only type, style, id, content and name.
        return "HomeCardData{type=" + cardType + ", style=" + cardStyle + ", id=" + cardId
                + ", content=" + cardContentId + ", name=" + cardName + "}";
    }
}
