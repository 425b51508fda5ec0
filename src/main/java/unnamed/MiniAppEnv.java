/*
 * Where a mini app runs: the entity (device or home) it was opened for, its bundle id and the
 * business that opened it. Each is null when the container didn't say.
 */
package unnamed;

public class MiniAppEnv {
    private final String entityId;
    private final String bundleId;
    private final String currentBiz;

    public MiniAppEnv(String entityId, String bundleId, String currentBiz) {
        this.entityId = entityId;
        this.bundleId = bundleId;
        this.currentBiz = currentBiz;
    }

    public String getEntityId() { return entityId; }
    public String getBundleId() { return bundleId; }
    public String getCurrentBiz() { return currentBiz; }
}
