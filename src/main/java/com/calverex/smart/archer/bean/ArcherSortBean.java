/*
 * One function of a device panel's sortable function list, by name.
 */
package com.calverex.smart.archer.bean;

public class ArcherSortBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
