/*
 * The day that the cloud playback screen shows, as the calendar takes it.
 */
package unnamed;

public final class CloudSelectedTime {
    private CloudSelectedTime() {
    }

    public static class TimeSelection {
        public final int year;
        public final int month;
        public final int day;

        public TimeSelection(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** yyyy-MM-dd, the form the cloud's days use. */
        public String toDayString() {
            return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
        }

        @Override
        public String toString() {
            return toDayString();
        }
    }
}
