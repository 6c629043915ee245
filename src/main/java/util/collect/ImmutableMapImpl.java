/*
 * TimedArrayItemCollector subclass whose two constructors both call super(0) and ignore their
 * argument.
 */
package util.collect;

public class ImmutableMapImpl extends TimedArrayItemCollector {
    public ImmutableMapImpl() {
        super(0);
    }

    public ImmutableMapImpl(int i) {
        super(0);
    }
}
