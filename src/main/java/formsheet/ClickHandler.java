/*
 * Reacts to view clicks according to the index fixed at construction; only indexes 1 and 2 pass
 * the view on to handleClick.
 */
package formsheet;

import android.util.TypedValue;
import android.view.View;

import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;

import study.StudyActivity;

public final class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Index 0 ignores the click, and any index other than 0, 1 or 2 reads a TypedValue field
        // and returns without handling the view.
        if (this.index != 0) {
            if (this.index != 1 && this.index != 2) {
                TypedValue typedValue = RNGestureHandlerButtonViewManager.a_2.u;
                return;
            }
            handleClick(view);
        }
    }

    private void handleClick(View view) {

    }

    public final int index;

    public ClickHandler(StudyActivity studyActivity, int index) {

        this.index = index;
    }

    public ClickHandler(int index) {
        this.index = index;
    }

}
