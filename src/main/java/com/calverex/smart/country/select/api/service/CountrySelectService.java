/*
 * The country-select service, looked up by this class's name.
 */
package com.calverex.smart.country.select.api.service;

import unnamed.ServiceHandle;

public abstract class CountrySelectService extends ServiceHandle implements ICountrySelectService {
}
