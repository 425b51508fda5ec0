/*
 * One option of an indexed selection list: its title, subtitle, sort text such as pinyin, the
 * index group it falls under and its key.
 */
package com.calverex.smart.index.select.api;

public interface IThingOptionEntity {
    String title();

    String subtitle();

    String sortText();

    String indexGroup();

    String getKey();
}
