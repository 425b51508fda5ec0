/*
 * The activation states that a gateway found on the local network reports (HgwBean.getActive):
 * activated through the cloud, activated locally, or locally reachable and not yet activated.
 */
package unnamed;

public enum ActivationState {
    ACTIVED(1),
    LOCAL_ACTIVED(2),
    LOCAL_UNACTIVE(3);

    private final int type;

    ActivationState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
