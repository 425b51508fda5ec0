/*
 * Adapts a CityInfo into an option entity for an indexed city list. The city name and pinyin come
 * from the inherited getters, and indexGroup() derives the index group from the first character
 * of the pinyin.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.smart.dashboard.api.bean.CityInfo;
import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.regex.Pattern;

public class CityIndexItem extends CityInfo implements IThingOptionEntity {
    @Override
    public String title() {
        return getCity();
    }

    @Override
    public String subtitle() {
        return null;
    }

    @Override
    public String sortText() {
        return getPinyin();
    }

    /**
     * Index letter taken from the first character of the pinyin; "#" when it is neither a letter nor "-".
     */
    @Override
    public String indexGroup() {
        if (TextUtils.isEmpty(sortText())) {
            return "#";
        }
        String firstLetter = sortText().substring(0, 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        // For example, the pinyin "beijing" gives "B", and a pinyin starting with a digit gives
        // "#".
        if(pattern.matcher(firstLetter).matches()){
            return firstLetter.toUpperCase();
        }
        // A leading "-" gets its own group, labelled with an app string resource.
        if(TextUtils.equals(firstLetter,"-")){
            return ServiceLocator.getAppContext().getString(StringIds3.dash_group_title);
        }else{
            return "#";
        }
    }

    @Override
    public String getKey() {
        return null;
    }
}
