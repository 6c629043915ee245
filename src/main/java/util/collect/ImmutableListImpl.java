/*
 * ImmutableListBuilder subclass whose two constructors both call super(0) and ignore their own
 * argument.
 */
package util.collect;

public class ImmutableListImpl extends ImmutableListBuilder {
    public ImmutableListImpl() {
        super(0);
    }

    public ImmutableListImpl(int i) {
        super(0);
    }
}
