/*
 * Immutable value holding standard, transfer and range as three ints, returned through DataSpace's
 * getters, with value-based equality, hashing and a readable string form.
 */
package unnamed;

final class VideoEncoderDataSpace extends DataSpace {
    private final int mRange;
    private final int mStandard;
    private final int mTransfer;

    VideoEncoderDataSpace(int standard, int transfer, int range) {
        mStandard = standard;
        mTransfer = transfer;
        mRange = range;
    }

    @Override
    public int getRange() {
        return mRange;
    }

    @Override
    public int getStandard() {
        return mStandard;
    }

    @Override
    public int getTransfer() {
        return mTransfer;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Accepts any DataSpace, not only this class, and compares through its getters, so another
        // DataSpace implementation with the same three values is equal.
        if (!(o instanceof DataSpace)) {
            return false;
        }

        DataSpace other = (DataSpace) o;
        return mStandard == other.getStandard()
                && mTransfer == other.getTransfer()
                && mRange == other.getRange();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Multiplication binds tighter than ^, so each step is (1000003 * result) ^ field. Because
        // of this chaining, swapping standard and transfer usually changes the hash.
        result = 1000003 * result ^ mStandard;
        result = 1000003 * result ^ mTransfer;
        result = 1000003 * result ^ mRange;
        return result;
    }

    @Override
    public String toString() {
        return "VideoEncoderDataSpace{"
                + "standard=" + mStandard
                + ", transfer=" + mTransfer
                + ", range=" + mRange
                + "}";
    }
}
