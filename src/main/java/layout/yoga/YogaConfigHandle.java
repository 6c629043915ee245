/*
 * Owns a native Yoga config pointer and frees it when finalized. Zeroing the field before the free
 * keeps a repeated finalize from freeing it twice.
 */
package layout.yoga;

import com.facebook.yoga.YogaNative;

public final class YogaConfigHandle {
    public long nativeConfig;

    @Override
    public final void finalize() throws Throwable {
        try {
            long j = this.nativeConfig;
            if (j != 0) {
                this.nativeConfig = 0L;
                YogaNative.jni_YGConfigFreeJNI(j);
            }
        } finally {
            super.finalize();
        }
    }
}
