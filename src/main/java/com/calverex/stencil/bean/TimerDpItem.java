/*
 * One data point that a timer sets: its name, the choices (a label and the value sent for each)
 * and the chosen one (-1 for none: the timer leaves the data point alone).
 */
package com.calverex.stencil.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TimerDpItem implements Serializable {
    private String dpId;
    private String name;
    private ArrayList<String> optionNames = new ArrayList<>();
    private ArrayList<Serializable> optionValues = new ArrayList<>();
    private int selected = -1;

    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<String> getOptionNames() { return optionNames; }
    public void setOptionNames(ArrayList<String> optionNames) { this.optionNames = optionNames; }
    public ArrayList<Serializable> getOptionValues() { return optionValues; }
    public void setOptionValues(ArrayList<Serializable> optionValues) { this.optionValues = optionValues; }
    public int getSelected() { return selected; }
    public void setSelected(int selected) { this.selected = selected; }

    /** The chosen choice's label, or null when none is chosen. */
    public String getSelectedName() {
        return selected >= 0 && selected < optionNames.size() ? optionNames.get(selected) : null;
    }
}
