/*
 * The country-select service: every region that has a calling code (libphonenumber's table), named
 * in English and in Chinese by the platform's locale data, in ISO code order. Built on first use.
 */
package com.calverex.smart.country.select.service;

import com.calverex.smart.country.select.api.bean.CountryBean;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CountrySelectServiceImpl extends CountrySelectService {
    private List<CountryBean> countries;

    @Override
    public synchronized List<CountryBean> getCountryBeans() {
        if (countries == null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            List<CountryBean> list = new ArrayList<>();
            for (String region : new TreeSet<>(phoneUtil.getSupportedRegions())) {
                Locale locale = new Locale("", region);
                list.add(new CountryBean(locale.getDisplayCountry(Locale.ENGLISH),
                        locale.getDisplayCountry(Locale.SIMPLIFIED_CHINESE), region,
                        String.valueOf(phoneUtil.getCountryCodeForRegion(region))));
            }
            countries = Collections.unmodifiableList(list);
        }
        return countries;
    }
}
