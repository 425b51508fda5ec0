/*
 * The base of a presenter that speaks for one device group: it keeps the group's id as given, and
 * its subclass sends the group's commands, follows another group id and lets the group go.
 */
package unnamed;

import com.calverex.smart.sdk.api.IResultCallback;

public abstract class BaseGroupPresenter {
    protected final String groupId;

    protected BaseGroupPresenter(String groupId) {
        this.groupId = groupId;
    }

    public abstract void release();

    public abstract void publishDps(String command, IResultCallback callback);

    public abstract void setGroupId(Object id);
}
