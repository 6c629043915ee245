/*
 * Offers setOf, which hands its varargs straight to SetFactory.toSet; both constructors pass 0
 * upward whatever their argument.
 */
package util.collect;

import java.util.Set;

public class ImmutableSetFactory extends ImmutableCollectionBase {
    public ImmutableSetFactory() {
        super(0);
    }

    public static <T> Set<T> setOf(T... elements) {
        return SetFactory.toSet(elements);
    }

    public ImmutableSetFactory(int i) {
        super(0);
    }

}
