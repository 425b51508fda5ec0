/*
 * The app whose message a push result belongs to.
 */
package unnamed

class AppPackage
