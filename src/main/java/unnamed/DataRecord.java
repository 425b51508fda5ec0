/*
 * One row of a common-data table as a record query returns it: its id and uuid, whose (user,
 * device) data point it holds and the value, when it was made and changed, whether it was read,
 * and its extra columns (null when it has none).
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class DataRecord {
    public long id;
    public String uuid;
    public String devId;
    public String userId;
    public String dpCode;
    public String dpValue;
    public long gmtCreate;
    public long gmtModified;
    public int readStatus;
    public JSONObject extra;
}
