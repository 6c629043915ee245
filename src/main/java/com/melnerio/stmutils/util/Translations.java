/*
 * Reads and writes translated strings kept in a private SharedPreferences file, through one shared
 * instance. Writes follow a fixed order: openEditor, then any number of putString calls, then
 * applyEdits to save them. Reads fill positional placeholders from the given parameters.
 */
package com.melnerio.stmutils.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Translations {
    private Context context = null;
    private SharedPreferences sharedPref = null;
    private SharedPreferences.Editor editor = null;

    private static Translations instance = null;

    private Translations(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored.
     */
    public static Translations getInstance(Context context)
    {
        if( null == instance ) {
            instance = new Translations(context);
        }
        return instance;
    }

    public final void applyEdits() {
        this.editor.apply();
    }

    public final String getTranslation(String name, String... parameters) {
        String toReturn = "";
        if( null == sharedPref ) {
            sharedPref = context.getSharedPreferences("translations", Context.MODE_PRIVATE);
        }
        toReturn = sharedPref.getString(name, "");
        // Placeholders count from one: stored text "Blocked %1$d %2$s" with parameters "3" and
        // "apps" gives "Blocked 3 apps". A missing key gives an empty string.
        int count = 1;
        for(String s : parameters) {
            toReturn = toReturn.replace("%" + count + "$d", s);
            toReturn = toReturn.replace("%" + count + "$s", s);
            count ++;
        }
        return toReturn;
    }

    public final void openEditor() {
        sharedPref = context.getSharedPreferences("translations", Context.MODE_PRIVATE);
        this.editor = sharedPref.edit();
    }

    public final void putString(String name, String value ) {
        editor.putString(name, value);
    }
}
