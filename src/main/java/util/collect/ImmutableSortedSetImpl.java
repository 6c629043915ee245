/*
 * ImmutableList subclass; both constructors call super(0) and ignore their argument.
 */
package util.collect;

public class ImmutableSortedSetImpl extends ImmutableList {
    public ImmutableSortedSetImpl() {
        super(0);
    }

    public ImmutableSortedSetImpl(int i) {
        super(0);
    }
}
