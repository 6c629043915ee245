/*
 * Keeps one per-install user id in a static field and checks which app installed this package.
 * getUserId loads the id lazily from private SharedPreferences, or creates a random UUID and
 * stores it back. Once the field is filled, later calls return it without touching storage.
 * setUserId updates both the field and the preferences.
 */
package com.melnerio.stmutils.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class User {

  private static final String SHARED_PREF_ID = "vnp-preferences";
  private static final String USER_CONFIG = "User-Config";

  private static String userId;
  /**
   * Set to true only when this process generated a fresh id in getUserId. A restart that reads the
   * stored id leaves it false.
   */
  private static boolean newUser;
  public static String getUserId(Context context){
    if(userId == null && context != null){

      SharedPreferences vnPrefs = context.getSharedPreferences(SHARED_PREF_ID, Context.MODE_PRIVATE);
      String userIdFromPrefs = vnPrefs.getString(USER_CONFIG, "");
      // getString defaults to an empty string, so a missing key and a stored empty value both lead
      // to a new id. A null context with no cached id returns null.
      if(!userIdFromPrefs.equals("")){
        userId = userIdFromPrefs;
      }else {
        userId = UUID.randomUUID().toString();
        newUser = true;
        setUserId(context, userId);
      }
    }
    return userId;
  }

  public static boolean verifyInstallerId(Context context) {
    // A list with valid installers package name
    List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

    // The package name of the app that has installed your app
    final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

    // true if your app has been downloaded from Play Store
    return installer != null && validInstallers.contains(installer);
  }


  public static boolean isNewUser() {
    return newUser;
  }

  public static void setUserId(Context context, String id){
    userId = id;
    SharedPreferences vnPrefs = context.getSharedPreferences(SHARED_PREF_ID, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = vnPrefs.edit();
    editor.putString(USER_CONFIG, id);
    editor.apply();
  }
}
