/*
 * Writes records and arrays into a caller-supplied FlatBufferBuilder and returns the int that the
 * builder's closing call, endTable or endVector, hands back. encodeRecord opens a table with three
 * slots, fills slots 2, 1 and 0 through the setSlot helpers, and closes the table through
 * readCount. The three array methods each emit one vector, adding elements from the last to the
 * first. Every method is static and the class has no fields, so all state lives in the builder and
 * the caller decides the order in which records and vectors are written.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordEncoder extends Table {

  /**
   * Closes the table that encodeRecord opened and returns the builder's endTable result unchanged.
   * encodeRecord calls it only after startTable(3) and all three slot writes, so every slot value
   * has been passed to the builder before the table is closed.
   */
  private static int readCount(FlatBufferBuilder serializer) {
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    // This is the method's only builder call. The returned int is held in bound and passed back
    // with no check or adjustment.
    int bound = serializer.endTable();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    return bound;
  }

  /**
   * Writes slot0 into field index 0 of the open table. Like the other setSlot helpers, it hands
   * the value straight to addOffset without validation, so a zero or negative int is passed as
   * given.
   */
  private static void setSlot0(FlatBufferBuilder serializer, int slot0) {
    serializer.addOffset(0, slot0, 0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
  }

  /**
   * Writes slot1 into field index 1. The index is fixed here, so the call order in encodeRecord
   * does not change which field receives the value.
   */
  private static void setSlot1(FlatBufferBuilder serializer, int slot1) {
    serializer.addOffset(1, slot1, 0);
  }

  /**
   * Writes slot2 into field index 2, the highest index. That is why encodeRecord opens the table
   * with startTable(3): indices 0 to 2 make three slots.
   */
  private static void setSlot2(FlatBufferBuilder serializer, int slot2) {
    serializer.addOffset(2, slot2, 0);
  }

  /**
   * Builds one table from three int values and returns the int produced when the table is closed.
   * The steps run in a fixed order: open the table, write slot2, slot1 and slot0, then close it
   * through readCount. A null serializer throws NullPointerException at startTable, before
   * anything is written.
   */
  public static int encodeRecord(FlatBufferBuilder serializer, int slot0, int slot1, int slot2) {
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    // 3 is one more than the highest slot index written below, which is 2, so every setSlot index
    // falls inside the table size opened here.
    serializer.startTable(3);
    // Slots are written from the highest index to the lowest. For example, encodeRecord(b, 10, 20,
    // 30) passes 30 to index 2, then 20 to index 1, then 10 to index 0.
    setSlot2(serializer, slot2);
    setSlot1(serializer, slot1);
    setSlot0(serializer, slot0);
    // readCount makes the endTable call, so the value held here is exactly the builder's result
    // for this table.
    int bound = readCount(serializer);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    return bound;
  }

  /**
   * Writes every int of data into one vector and returns the endVector result. For data = {7, 8,
   * 9} the loop adds 9, then 8, then 7. For an empty array no element is added, but the vector is
   * still started and ended with a count of 0. A null array throws NullPointerException when
   * data.length is read, before the builder is touched.
   */
  public static int writeIntArray(FlatBufferBuilder serializer, int[] data) {
    // 4 is passed as both the element size and the alignment, matching the 4-byte width of a Java
    // int. data.length gives the element count, which is 3 in the example above.
    serializer.startVector(4, data.length, 4);
    // The loop walks from the last index down to 0. A builder that places each new value in front
    // of the previous one therefore ends up with data[0] first.
    for (int i = data.length - 1; i >= 0; i--) {
      serializer.addInt(data[i]);
    }
    // The loop above visits each index exactly once, so exactly data.length elements have been
    // added when the vector is closed.
    int result = serializer.endVector();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    return result;
  }

  /**
   * Emits a byte vector the same way writeByteArray does: size and alignment 1, bytes added from
   * the last index to the first, and the result taken from endVector. For data = {1, 2} it adds 2,
   * then 1. An empty array yields an empty vector, and a null array throws NullPointerException at
   * data.length.
   */
  public static int writeByteArrayPrefixed(FlatBufferBuilder serializer, byte[] data) {
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    // 1 is the width of a Java byte and is passed for both the element size and the alignment.
    serializer.startVector(1, data.length, 1);
    for (int i = data.length - 1; i >= 0; i--) {
      serializer.addByte(data[i]);
    }
    int result = serializer.endVector();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    return result;
  }

  /**
   * Builds a byte vector from data and returns the endVector result. The while loop counts i down
   * from data.length - 1 to 0, so it adds the same bytes in the same order as the for loop in
   * writeByteArrayPrefixed.
   */
  public static int writeByteArray(FlatBufferBuilder serializer, byte[] data) {
    serializer.startVector(1, data.length, 1);
    // For an empty array i starts at -1, so the loop test fails at once and endVector closes a
    // vector of zero bytes.
    int i = data.length - 1;
    while (i >= 0) {
      serializer.addByte(data[i]);
      --i;
    }
    int result = serializer.endVector();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    MarkCollector.mark();
    MarkCollector.mark(0);
    MarkCollector.mark(0);
    MarkCollector.mark();
    return result;
  }
}
