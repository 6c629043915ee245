/*
 * Maps ActionStep ordinals to case numbers, INPUT 1 and CONFIRMATION 2; any other step keeps 0,
 * and the array is sized to ActionStep.values().length.
 */
package ui.button;

import app.flow.ActionStep;

/** Ordinal-to-case table used by switches over {@link ActionStep}. */
public abstract class ButtonTypeSwitchMap {
    public static final int[] $SwitchMap$app$flow$ActionStep;

    static {
        int[] iArr = new int[ActionStep.values().length];
        $SwitchMap$app$flow$ActionStep = iArr;
        iArr[ActionStep.INPUT.ordinal()] = 1;
        iArr[ActionStep.CONFIRMATION.ordinal()] = 2;
    }
}
