/*
 * DetectionResult with no data, used through one shared instance.
 */
package app.detection;

public final class Unknown extends DetectionResult {
    public static final Unknown instance;

    static {
        Unknown detectionResult = new Unknown();
        instance = detectionResult;
    }
}
