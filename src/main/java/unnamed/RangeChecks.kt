/*
 * Tests whether an Int lies in 2401..2499 or 4901..5899, with both ends included.
 */
package unnamed

fun isInRange2401To2500(value:Int) = value in 2401..2499
fun inValidRange4901To5900(value: Int): Boolean = value in 4901..5899
