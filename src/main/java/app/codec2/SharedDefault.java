/*
 * One shared BaseHolder with an empty buffer and flags left at 0.
 */
package app.codec2;

public final class SharedDefault extends BaseHolder {

    public static final SharedDefault INSTANCE = new SharedDefault();
}
