/*
 * The country list that the country chooser offers: each country's names, ISO code and calling code.
 */
package com.calverex.smart.country.select.api.service;

import com.calverex.smart.country.select.api.bean.CountryBean;

import java.util.List;

public interface ICountrySelectService {
    List<CountryBean> getCountryBeans();
}
