/*
 * Reads and writes string settings in SharedPreferences, mostly in the su_shared_setting file, and
 * stores the signed-in user's profile there as separate keys. saveUser and loadUser use the same
 * seven keys, so a saved user reloads with those fields, and loadUser returns an empty string for
 * any key never written. clearLoginData blanks the in-memory token and user name and the stored
 * token, then overwrites the profile keys with a fresh User.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.view.InnmallApp;

public final class UserPrefs
{
  public static final boolean saveSetting(Context paramContext, String paramString1, String paramString2)
  {
    return saveSettingIn(paramContext, "su_shared_setting", paramString1, paramString2);
  }

  public static final boolean saveSettingIn(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(paramString1, Context.MODE_PRIVATE);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putString(paramString2, paramString3);
    // commit writes synchronously and returns whether the write succeeded.
    return localEditor.commit();
  }

  public static final String getSetting(Context paramContext, String paramString1, String paramString2)
  {
    // Always reads su_shared_setting and returns the given default when the key is absent;
    // getSettingFrom takes the file name as an argument.
    return paramContext.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE).getString(paramString1, paramString2);
  }

  public static final String getSettingFrom(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    return paramContext.getSharedPreferences(paramString1, Context.MODE_PRIVATE).getString(paramString2, paramString3);
  }

  public static void clearLoginData(Context paramContext)
  {
    AppConfig.token = "";
    AppConfig.userName = "";
    saveSetting(paramContext, "token", "");
    // Overwrites all seven profile keys with a new User's values rather than removing them.
    saveUser(new User());
  }

  public static void saveUser(User paramUser)
  {
    // A null user writes nothing.
    if (paramUser != null)
    {
      // Uses the application instance, so no Context argument is needed.
      SharedPreferences localSharedPreferences = InnmallApp.getInstance().getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putString("name", paramUser.getName());
      localEditor.putString("mobile", paramUser.getPhone());
      localEditor.putString("email", paramUser.getEmail());
      localEditor.putString("idcard", paramUser.getIdcard());
      localEditor.putString("cardno", paramUser.getCardno());
      localEditor.putString("pointTotal", paramUser.getPointTotal());
      localEditor.putString("vipName", paramUser.getVipName());
      localEditor.commit();
    }
  }

  public static User loadUser()
  {
    SharedPreferences localSharedPreferences = InnmallApp.getInstance().getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
    User localUser = new User();
    localUser.setName(localSharedPreferences.getString("name", ""));
    localUser.setPhone(localSharedPreferences.getString("mobile", ""));
    localUser.setEmail(localSharedPreferences.getString("email", ""));
    localUser.setIdcard(localSharedPreferences.getString("idcard", ""));
    localUser.setCardno(localSharedPreferences.getString("cardno", ""));
    localUser.setPointTotal(localSharedPreferences.getString("pointTotal", ""));
    localUser.setVipName(localSharedPreferences.getString("vipName", ""));
    return localUser;
  }
}
