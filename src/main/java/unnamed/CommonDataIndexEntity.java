/*
 * One row of common_data_index: a user's device has the data table tableName.
 */
package unnamed;

public class CommonDataIndexEntity {
    public long id;
    public String userId;
    public String devId;
    public String tableName;
    public long gmtModified;
}
