/*
 * Groups three numeric identifiers for the permission-unavailable title, message and open-settings
 * option as static int fields that are not final; the private constructor blocks instantiation.
 */
package app.resources;

public final class PermissionStringIds {
    private PermissionStringIds() {
    }

    public static int permission_not_available_message = 2131755530;

    public static int permission_not_available_open_settings_option = 2131755531;

    public static int permission_not_available_title = 2131755532;
}
