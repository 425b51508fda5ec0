/*
 * Static helpers that convert between boolean conditions and 0/1 int flags; each method stands
 * alone and reads no shared state. invertFlag, pickFlag and isInactiveAndOne treat only the exact
 * value 1 as a set flag. isZero tests for exactly 0. So values such as 2 or -1 count as unset in
 * the first three methods and as non-zero in isZero.
 */
package unnamed;

/** Simple class to do some boolean switches and flag conversions */
public final class FlagUtils {

  /**
   * Simple check of a flag value.
   *
   * @param flag the flag value
   * @return true if the flag is 0.
   */
  public static boolean isZero(int flag) {
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    // Only exact zero is true; -1 and 2 both give false.
    return flag == 0;
  }

  /**
   * Used to invert the flag value.
   *
   * @param flag the flag to invert, 1 becomes 0, anything else becomes 1
   * @return the inverted value.
   */
  public static int invertFlag(int flag) {
    // Not its own inverse for values other than 0 and 1: 5 gives 1, and inverting that 1 gives 0.
    return (flag == 1) ? 0 : 1;
  }

  /**
   * Picks a flag value depending on the predicate.
   *
   * @param predicate if true, the flag is taken from whatAmount, otherwise from flagValue
   * @param whatAmount used when predicate is true: 1 gives 1, anything else gives 0
   * @param flagValue used when predicate is false: true gives 1, false gives 0
   * @return the picked flag, 0 or 1.
   */
  public static int pickFlag(boolean predicate, int whatAmount, boolean flagValue) {

    if (predicate) {
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();

      // flagValue is ignored on this branch: pickFlag(true, 2, true) returns 0.
      return whatAmount == 1 ? 1 : 0;
    } else {

      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      // whatAmount is ignored on this branch: pickFlag(false, 1, false) returns 0.
      return flagValue ? 1 : 0;
    }
  }

  /**
   * True only when active is false and flagValue is exactly 1: (false, 1) gives true, while
   * (false, 2) and (true, 1) give false.
   */
  public static boolean isInactiveAndOne(boolean active, int flagValue) {
    Tracer.tick();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.mark(0);
    Tracer.tick();
    Tracer.tick();
    Tracer.mark(0);
    return (!active && flagValue == 1) ? true : false;
  }
}
