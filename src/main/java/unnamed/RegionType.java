/*
 * The region a build serves: the China region or the international one.
 */
package unnamed;

public enum RegionType {
    CHINA,
    INTERNATION
}
