/*
 * One frame's hand landmarks, flattened: per hand 21 landmarks of x, y, z in coords and
 * worldCoords, one visibility and presence value per landmark, and a handedness label and score;
 * plus the frame's source, the detection start time, the inference time and the image size.
 * applySmoothing replaces the coordinates with smoothed ones of the same layout.
 */
package unnamed;

public final class HandLandmarkResult {

    /** Where the frame came from: this phone's camera or the remote device's stream. */
    public enum Source {
        LOCAL, REMOTE, UNKNOWN
    }

    private final Source source;
    private final int handCount;
    private final long timestamp;
    private final long inferenceTime;
    private final int imageWidth;
    private final int imageHeight;
    private float[] coords;
    private final float[] worldCoords;
    private final String[] labels;
    private final float[] scores;
    private final float[] visibility;
    private final float[] presence;

    public HandLandmarkResult(Source source, int handCount, long timestamp, long inferenceTime,
                              int imageWidth, int imageHeight, float[] coords, float[] worldCoords,
                              String[] labels, float[] scores, float[] visibility, float[] presence) {
        this.source = source;
        this.handCount = handCount;
        this.timestamp = timestamp;
        this.inferenceTime = inferenceTime;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.coords = coords;
        this.worldCoords = worldCoords;
        this.labels = labels;
        this.scores = scores;
        this.visibility = visibility;
        this.presence = presence;
    }

    public Source getSource() {
        return source;
    }

    public int getHandCount() {
        return handCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getInferenceTime() {
        return inferenceTime;
    }

    public float[] getCoords() {
        return coords;
    }

    /** The first hand's gesture; NONE when no hand was found. */
    public GestureType getGesture() {
        return handCount > 0 ? GestureType.classify(coords, 0) : GestureType.NONE;
    }

    public void applySmoothing(float[] smoothedCoords) {
        if (smoothedCoords != null && smoothedCoords.length == coords.length) {
            coords = smoothedCoords;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("source=").append(source).append(", hands=").append(handCount)
                .append(", inference=").append(inferenceTime).append("ms, image=").append(imageWidth)
                .append('x').append(imageHeight);
        for (int h = 0; h < handCount; h++) {
            sb.append(", ").append(labels[h]).append('(').append(scores[h]).append(')');
        }
        return sb.toString();
    }
}
