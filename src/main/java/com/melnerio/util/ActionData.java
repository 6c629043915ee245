package com.melnerio.util;

/**
 * One notification button: an icon resource, a label and the action it fires.
 */
public class ActionData {
    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public Action getAction() {
        return action;
    }

    private int icon;
    private String text;
    private Action action;

    public ActionData(int icon, String text, Action action)
    {
        this.icon = icon;
        this.text = text;
        this.action = action;
    }
}
