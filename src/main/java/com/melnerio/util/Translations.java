package com.melnerio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Translated strings are kept in the "translations" shared preferences.
 */
public class Translations {

    private static Translations instance;
    private SharedPreferences  sharedPref = null;
    private SharedPreferences.Editor editor = null;
    private Context context;

    private Translations(Context context)
    {
        this.context = context;
    }

    /**
     * Must be called before setTranslation. Writes are applied only by closeTranslations.
     */
    public void openTranslations() {
        sharedPref = context.getSharedPreferences(
                "translations", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

    }

    public void setTranslation(String key,String value)
    {
        editor.putString(key,value);
    }

    public void closeTranslations()
    {
        editor.apply();
    }

    /**
     * A missing key gives an empty string. %1$s or %1$d is replaced by the first param, %2$ by the
     * second, and so on. For example, "%1$d %2$s" with "3" and "apps" gives "3 apps". Placeholders
     * without a param stay as written.
     */
    public String getTranslation(String key, String... params) {
        if(sharedPref==null) {
            sharedPref = context.getSharedPreferences(
                    "translations", Context.MODE_PRIVATE);

        }
        String value = sharedPref.getString(key,"");

        int cnt = 1;
        for(String param : params)
        {
           value = value.replace("%" + cnt+"$d", param);
            value = value.replace("%" + cnt+"$s", param);

            cnt++;

        }
        return value;

    }

    public static Translations getInstance(Context context)
    {
        if(instance ==null)
        {
            instance = new Translations(context);
        }
        return instance;
    }

}
