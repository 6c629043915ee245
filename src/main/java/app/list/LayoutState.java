/*
 * Mutable holder of layout progress: the space available, the current position, the start and end
 * lines, the two directions, and three flags. toString reports the six numbers but leaves the
 * flags out.
 */
package app.list;

import app.bridge.ConcatHelper;

public final class LayoutState {
    public int   available;
    public int   currentPosition;
    public int   startLine;
    public int   endLine;
    public int   itemDirection;
    public int   layoutDirection;
    public boolean recycle;
    public boolean preLayout;
    public boolean stopFocusable;

    @Override
    public String toString() {
        return ConcatHelper.appendAndBuild(new StringBuilder("LayoutState{mAvailable=").append(this.available).append(", mCurrentPosition=").append(this.currentPosition).append(", mItemDirection=").append(this.itemDirection).append(", mLayoutDirection=").append(this.layoutDirection).append(", mStartLine=").append(this.startLine).append(", mEndLine="), this.endLine, '}');
    }
}
