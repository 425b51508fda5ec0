/*
 * One row of common_table_registry: a data table created through the common-data API, whether it
 * takes extra columns (extraEnabled 1) and is kept offline, and when it was created and changed.
 */
package unnamed;

public class TableMeta {
    public String tableName;
    public int extraEnabled;
    public int offlineEnabled;
    public long gmtCreate;
    public long gmtModified;
    public String extra;
}
