/*
 * Saves, reads and clears a user name and password as two string entries in the preferences set
 * "com.lormelio.preferences.CREDENTIALS", obtained through GridSizeProvider.getPreferences.
 * getCredentials returns null unless both entries exist. After clearPassword it therefore returns
 * null even though the user name stays stored. Writes use commit, which stores the change before
 * returning.
 */
package com.lormelio.mx;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.GridSizeProvider;

public class CredentialsStore
{
  /**
   * A user name with its password.
   */
  public static class Credentials
  {
    public final String userName;
    public final String password;

    public Credentials(String userName, String password)
    {
      this.userName = userName;
      this.password = password;
    }
  }

  public static void clearPassword(Context context)
  {
    SharedPreferences prefs = GridSizeProvider.getPreferences(context, "com.lormelio.preferences.CREDENTIALS");
    SharedPreferences.Editor editor = prefs.edit();
    // Only the password entry is removed; the user name stays.
    editor.remove("com.lormelio.preferences.key.MD5_PASSWORD");
    editor.commit();
  }
  
  public static CredentialsStore.Credentials getCredentials(Context context)
  {
    SharedPreferences prefs = GridSizeProvider.getPreferences(context, "com.lormelio.preferences.CREDENTIALS");
    String userName = prefs.getString("com.lormelio.preferences.key.USER_NAME", null);
    String password = prefs.getString("com.lormelio.preferences.key.MD5_PASSWORD", null);
    if ((userName == null) || (password == null)) {
      return null;
    }
    return new CredentialsStore.Credentials(userName, password);
  }
  
  public static void setCredentials(Context context, CredentialsStore.Credentials credentials)
  {
    SharedPreferences prefs = GridSizeProvider.getPreferences(context, "com.lormelio.preferences.CREDENTIALS");
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("com.lormelio.preferences.key.USER_NAME", credentials.userName);
    editor.putString("com.lormelio.preferences.key.MD5_PASSWORD", credentials.password);
    editor.commit();
  }
}
