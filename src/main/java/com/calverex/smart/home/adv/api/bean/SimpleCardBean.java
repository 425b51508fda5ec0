/*
 * What a small card shows: a name and an icon (a URL, or a bundled drawable when there is none),
 * made for a scene card, a mini program card or an entry card.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.ui.HomeCardData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SimpleCardBean implements Serializable, HomeCardDataDiff {
    private String id;
    private String name;
    private String icon;
    private int iconRes;

    public static SimpleCardBean createScene(HomeCardData data) {
        SimpleCardBean bean = new SimpleCardBean();
        bean.id = data.getCardContentId();
        bean.name = data.getCardName();
        bean.icon = data.getIcon();
        return bean;
    }

    public static SimpleCardBean createMiniCard(HomeCardData data) {
        SimpleCardBean bean = createScene(data);
        if (bean.name == null) {
            bean.name = data.getContentName();
        }
        return bean;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }

    /** The names of the fields that differ from the other card's ("name", "icon"). */
    public List<String> diffList(SimpleCardBean other) {
        List<String> diff = new ArrayList<>();
        if (other == null) {
            return diff;
        }
        if (!Objects.equals(name, other.name)) diff.add("name");
        if (!Objects.equals(icon, other.icon) || iconRes != other.iconRes) diff.add("icon");
        return diff;
    }

    /** The same card showing the same: the home list's diff keeps such a card where it is. */
    @Override
    public boolean equals(Object other) {
        return other instanceof SimpleCardBean && isSameObject(other) && hasSameContent(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, icon, iconRes);
    }

    @Override
    public boolean isSameObject(Object other) {
        return other instanceof SimpleCardBean && Objects.equals(id, ((SimpleCardBean) other).id);
    }

    @Override
    public boolean hasSameContent(Object other) {
        return other instanceof SimpleCardBean && diffList((SimpleCardBean) other).isEmpty();
    }

    @Override
    public Object diff(Object other) {
        return other instanceof SimpleCardBean ? diffList((SimpleCardBean) other) : null;
    }
}
