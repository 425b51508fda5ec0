/*
 * Five public, mutable static integer fields holding consecutive values, each one greater than the
 * last.
 */
package unnamed;

public final class ResourceIds13 {

    public static int firstResourceId = 2132017528;
    public static int secondResourceId = 2132017529;
    public static int thirdResourceId = 2132017530;
    public static int fourthResourceId = 2132017531;
    public static int fifthResourceId = 2132017532;

}
