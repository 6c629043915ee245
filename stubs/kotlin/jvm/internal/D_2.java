// Stand-in for R8-renamed Kotlin reflection internals (kotlin.jvm.internal.D_2, a reflection factory): the smallest body.
package kotlin.jvm.internal;

import reflection.PropertyAccessor;

public class D_2 {
    public PropertyAccessor e(r_2 reference) {
        return null;
    }
}
