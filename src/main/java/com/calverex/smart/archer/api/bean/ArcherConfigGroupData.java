/*
 * One group of a settings page's configured cells (the personal center's menu): the group's name
 * and its cells, each known by its cell type (the cell's key).
 */
package com.calverex.smart.archer.api.bean;

import java.util.List;

public class ArcherConfigGroupData {
    private String name;
    private List<Items> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /** One cell of the group. */
    public static class Items {
        private String cellType;

        public String getCellType() {
            return cellType;
        }

        public void setCellType(String cellType) {
            this.cellType = cellType;
        }
    }
}
