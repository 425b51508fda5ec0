/*
 * One option of an indexed selection list: its title (a), subtitle (b), sort text such as pinyin
 * (c), the index group it falls under (d) and its key.
 */
package com.calverex.smart.index.select.api;

public interface IThingOptionEntity {
    String a();

    String b();

    String c();

    String d();

    String getKey();
}
