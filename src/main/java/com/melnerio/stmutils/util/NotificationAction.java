/*
 * Describes one notification button: a drawable resource id for its icon, its label text, and the
 * ExtraAction that decides what it sends. NotificationHelper turns only Action and BroadcastAction
 * instances into buttons and passes over other kinds.
 */
package com.melnerio.stmutils.util;

public class NotificationAction {
    private ExtraAction action;
    private int icon;
    private String text;

    public NotificationAction(int icon, String text, ExtraAction action) {
        this.icon = icon;
        this.text = text;
        this.action = action;
    }

    public ExtraAction getAction() {
        return action;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public void setAction(ExtraAction action) {
        this.action = action;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }
}
