/*
 * Class with no members and two constructors that do nothing; the int argument is ignored.
 */
package util.collect;

public class ImmutableEmptyShim {
    public ImmutableEmptyShim() {
    }

    public ImmutableEmptyShim(int i) {
    }
}
