/*
 * Carries one item buffer per instance plus a mutable int of flags.
 */
package app.codec2;

import util.collect.ItemBuffer;

public abstract class BaseHolder {

    public final ItemBuffer buffer = new ItemBuffer();
    public int flags;
}
