package com.melnerio.stmutils.restapi.data;

/**
 * The no-argument constructor and setter let Jackson build this from the response.
 */
public class BlockedAppResponseData {

    private boolean needsIcon;

    public BlockedAppResponseData()
    {

    }

    public BlockedAppResponseData(boolean needsIcon)
    {
        this.needsIcon = needsIcon;
    }


    public boolean isNeedsIcon() {
        return needsIcon;
    }

    public void setNeedsIcon(boolean needsIcon) {
        this.needsIcon = needsIcon;
    }
}
