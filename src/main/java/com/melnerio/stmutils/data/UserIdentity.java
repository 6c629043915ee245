/*
 * Keeps one user id per process in a static field, which is read from private shared preferences
 * or generated and saved on first use. It also keeps a flag for a freshly generated id and offers
 * an installer-package check.
 */
package com.melnerio.stmutils.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class UserIdentity {

    private static String userId;
    private static boolean newUser;

    /**
     * A stored empty string counts as absent and leads to a new random UUID, which is cached,
     * marked as new and saved with apply(). If there is no cached id and the context is null, it
     * returns null and caches nothing, so a later call with a context still loads the id.
     */
    public static String getOrCreateUserId(Context context){
        if(userId == null){
            if(context != null){
                SharedPreferences localStorage = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
                String fromPreferences =  localStorage.getString("User-Config",  "");
                if(!fromPreferences.equals("")){
                    userId = fromPreferences;
                }else{
                    String uuid = UUID.randomUUID().toString();
                    newUser = true;
                    userId = uuid;
                    SharedPreferences.Editor editor = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE).edit();
                    editor.putString("User-Config", uuid);
                    editor.apply();
                }
            }
        }
        return userId;
    }

    public static boolean isInstalledFromStore(Activity activity) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());

        // A null installer name gives false.
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * True only after getOrCreateUserId has generated a new id in this process; loading a stored
     * id leaves it false.
     */
    public static boolean isNewUser() {
        return newUser;
    }
}
