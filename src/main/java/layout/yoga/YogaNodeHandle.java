/*
 * A Yoga node whose finalize releases the native node held in the inherited field f. It clears f
 * first, so the release runs at most once per handle.
 */
package layout.yoga;

import com.facebook.yoga.YogaNative;
import com.facebook.yoga.YogaNodeJNIBase;

public final class YogaNodeHandle extends YogaNodeJNIBase {
    public YogaNodeHandle(long j) {
        super(j);
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            long j = this.f;
            if (j != 0) {
                this.f = 0L;
                YogaNative.jni_YGNodeFinalizeJNI(j);
            }
        } finally {
            super.finalize();
        }
    }
}
