// Stand-in for R8-renamed Kotlin reflection internals (kotlin.jvm.internal.r_2, a property reference): the smallest body.
package kotlin.jvm.internal;

public class r_2 {
    public r_2(Class<?> owner, String name, String signature) {
    }
}
