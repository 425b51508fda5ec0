/*
 * Holds a single pure check that decides whether the guide dialog may be shown. Callers pass in
 * the five current states and show the dialog only when it returns true.
 */
package unnamed

/**
 * 守护引导弹窗的是否可展示判定。
 *
 * 需同时满足：tab 当前可见、生命周期 RESUMED、Activity 存活、检测回调已结束、本身不在展示中。
 *
 * 不依赖 Android 的纯函数。
 */
object GuideVisibilityChecker {

    /**
     * @param tabSelected 本 tab 是否当前可见
     * @param resumed 生命周期是否 RESUMED
     * @param activityAlive Activity 是否存活
     * @param guideCheckResolved 守护检测回调是否已就绪
     * @param guideDialogShowing 守护弹窗是否已经在展示中（防重复）
     */
    fun canShowGuide(
        tabSelected: Boolean,
        resumed: Boolean,
        activityAlive: Boolean,
        guideCheckResolved: Boolean,
        guideDialogShowing: Boolean,
    ): Boolean {
        // The conditions are joined with short-circuit AND, so any single false input, including a
        // dialog that is already showing, gives false.
        return tabSelected
                && resumed
                && activityAlive
                && guideCheckResolved
                && !guideDialogShowing
    }
}
