/*
 * Callback that measures a node from two size values, each with its own measure mode, and returns
 * a long.
 */
package layout.yoga;

import com.facebook.yoga.YogaNodeJNIBase;

public interface YogaMeasureFunction {
    long measure(YogaNodeJNIBase yogaNodeJNIBase, float f, YogaMeasureMode yogaMeasureMode, float f2, YogaMeasureMode yogaMeasureMode2);
}
