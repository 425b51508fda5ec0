/*
 * Feeds encoded attribute-report bytes to the report callback classes of several clusters and
 * checks what value, and of what Java type, reaches the attribute callbacks. Every callback
 * appends to one shared list, so the assertions check the order and the count of deliveries. They
 * also check that a type mismatch adds nothing and that onError is passed through.
 */
package chip.devicecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChipAttributeReportsTest {
    private final ChipAttributePath path = ChipAttributePath.newInstance(1, 0x0406, 0);
    private final List<Object> received = new ArrayList<>();

    /**
     * Both success and error values go into received, so the index of an entry shows which
     * delivery produced it.
     */
    private final ChipClusters.IntegerAttributeCallback ints = new ChipClusters.IntegerAttributeCallback() {
        @Override
        public void onSuccess(int value) {
            received.add(value);
        }

        @Override
        public void onError(Exception error) {
            received.add(error);
        }
    };

    @Test
    public void reportsAreDecodedToTheCallbacksType() {
        byte[] uint8Three = {0x04, 0x03};
        // The bytes must reach ints as the int 3 for the first element of the final assertion to
        // hold.
        new ChipClusters$OccupancySensingCluster$39(null, ints, path, path, ints).onSuccess(uint8Three);

        ChipClusters.LongAttributeCallback longs = new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                received.add(value);
            }

            @Override
            public void onError(Exception error) {
            }
        };
        byte[] uint32Seven = {0x06, 0x07, 0, 0, 0};
        new ChipClusters$GroupcastCluster$22(null, longs, path, path, longs).onSuccess(uint32Seven);

        byte[] arrayOfTwo = {0x16, 0x04, 0x01, 0x04, 0x02, 0x18};
        new ChipClusters$ContentControlCluster$41(null, ints, path, path,
                new ChipClusters.ContentControlCluster.AcceptedCommandListAttributeCallback() {
                    @Override
                    public void onSuccess(List<Long> value) {
                        // Recorded as a new ArrayList, so the entry compared below is this list's
                        // own copy of the elements.
                        received.add(new ArrayList<>(value));
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                }).onSuccess(arrayOfTwo);

        // The Long 7L matters, because an Integer 7 would not be equal to it.
        assertEquals(List.of(3, 7L, List.of(1, 2)), received);
        assertThrows(ClassCastException.class,
                () -> new ChipClusters$PowerTopologyCluster$15(null, ints, path, path, ints).onSuccess(arrayOfTwo));
        // The size is still 3, so the call that threw appended nothing.
        assertEquals(3, received.size());
        new ChipClusters$PowerTopologyCluster$15(null, ints, path, path, ints).onError(new IllegalStateException());
        assertTrue(received.get(3) instanceof IllegalStateException);
    }
}
