/*
 * Names three service kinds and gives each a fixed integer code, 0 to 2, read through getValue.
 */
package app.analytics2;

public enum ServiceType {
    GOOGLE_ANALYTICS(0),

    GOOGLE_SIGNAL(1),

    SGTM(2);

    private final int value;

    ServiceType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
