/*
 * One ability of a space layout (a thing the room can do, such as a light's switch), as the cloud
 * lays it out: its space (room), the device data point it drives, its kind, its current value, how
 * it is shown, and, for a group control, the abilities it drives together.
 */
package unnamed;

import com.calverex.smart.space.api.bean.ViewData;

import java.util.List;

public class Ability {
    private String id;
    private long spaceId;
    private String type;
    private String devId;
    private String dpId;
    private Object value;
    private boolean groupControl;
    private ViewData viewData;
    private List<Ability> subAbilities;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getSpaceId() { return spaceId; }
    public void setSpaceId(long spaceId) { this.spaceId = spaceId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public boolean isGroupControl() { return groupControl; }
    public void setGroupControl(boolean groupControl) { this.groupControl = groupControl; }
    public ViewData getViewData() { return viewData; }
    public void setViewData(ViewData viewData) { this.viewData = viewData; }
    public List<Ability> getSubAbilities() { return subAbilities; }
    public void setSubAbilities(List<Ability> subAbilities) { this.subAbilities = subAbilities; }

    public long spaceId() { return spaceId; }

    public ViewData viewData() { return viewData; }

    public Object abilityValue() { return value; }

    public List<Ability> subAbilities() { return subAbilities; }
}
