/*
 * One country of the country chooser: its English and Chinese names, its two-letter ISO code
 * (abbr) and its calling code without a plus ("86").
 */
package com.calverex.smart.country.select.api.bean;

public class CountryBean {
    private final String english;
    private final String chinese;
    private final String abbr;
    private final String code;

    public CountryBean(String english, String chinese, String abbr, String code) {
        this.english = english;
        this.chinese = chinese;
        this.abbr = abbr;
        this.code = code;
    }

    public String getEnglish() {
        return english;
    }

    public String getChinese() {
        return chinese;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getCode() {
        return code;
    }
}
