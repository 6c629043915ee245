/*
 * Exposes two numeric identifiers for fade animations as static int fields that are not final, so
 * they can be reassigned.
 */
package app.resources;

public final class AnimationIds {
    private AnimationIds() {
    }

    public static int onesignal_fade_in = 2130772018;
    public static int onesignal_fade_out = 2130772019;
}
