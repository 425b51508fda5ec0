/*
 * Defines a tab type that only passes the string "DIYHome" to BaseTabType.
 */
package unnamed

class DiyHomeTabType : BaseTabType("DIYHome")
