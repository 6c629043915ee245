package com.melnerio.util;

/**
 * The id is used as the notification id, so each type has a single slot that a new post replaces.
 */
public enum NotificationType {
    NOTIFICATION_DEFAULT(1),
    NOTIFICATION_NOT_RUNNING(2),
    NOTIFICATION_WARN(3);

    int id;

    public int getId() {
        return id;
    }
    NotificationType(int id)
    {
        this.id = id;
    }
}
