/*
 * DetectionResult without fields, reached through the single instance created at class load.
 */
package app.detection;

public final class Unsupported extends DetectionResult {
    public static final Unsupported instance;

    static {
        Unsupported detectionResult = new Unsupported();
        instance = detectionResult;
    }
}
