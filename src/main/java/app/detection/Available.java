/*
 * Holds the list of detected card types as a DetectionResult. Two instances are equal when their
 * lists are equal element by element and in order.
 */
package app.detection;

import java.util.ArrayList;

public final class Available extends DetectionResult {
    public final ArrayList cardTypes;

    public Available(ArrayList detectedCardTypes) {
        this.cardTypes = detectedCardTypes;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof Available) {
            // Throws NullPointerException if this cardTypes is null, and so does hashCode.
            return this.cardTypes.equals(((Available) other).cardTypes);
        }
        return false;
    }

    public int hashCode() {
        return this.cardTypes.hashCode();
    }

    @Override
    public String toString() {
        return "Available(detectedCardTypes=" + this.cardTypes + ")";
    }
}
