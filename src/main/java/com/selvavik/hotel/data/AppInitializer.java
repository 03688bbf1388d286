/*
 * Performs one-time startup setup: it starts either AppStartTask with a saved token or
 * AuthDeviceTask followed by AppStartTask, records display metrics and device identifiers into
 * AppConfig, builds the client info string, and resolves a lasting uuid. The uuid is looked up
 * first in preferences, then in a hidden file under the storage root, and only then derived from
 * device identifiers and hashed. Both stores hold it in the encrypted, checksum-prefixed form made
 * by encodeUuid and read by decodeUuid. readChannel runs inside the device-info block, before
 * clientInfo reads AppConfig.channel.
 */
package com.selvavik.hotel.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvavik.hotel.location.AmapLocationProvider;
import com.selvavik.hotel.location.LocationManager;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.task.AppStartTask;
import com.selvavik.hotel.task.AuthDeviceTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.AesCrypto;
import com.selvavik.hotel.utility.DigestUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppInitializer
{
    /**
     * Takes an Activity because the display metrics come from its window manager. dataInitialized
     * is set only as the last step, so an exception partway leaves it false and the next call
     * starts over, including the token task.
     */
    public static void initData(Activity mainActivity)
    {
        if (AppConfig.dataInitialized)
            return;
        Logger.debug("InitData", "start initDate()");
        InnmallApp app = InnmallApp.getInstance();
        AmapLocationProvider locProvider = new AmapLocationProvider();
        app.locationService = new LocationManager(locProvider);
        
        // A non-empty saved token skips device authentication. With no token, AuthDeviceTask runs
        // and its TokenErrorCallback then starts AppStartTask, so both branches end by running
        // AppStartTask.
        String token = UserPrefs.getSetting(InnmallApp.getInstance(), "token", "");
        if (!TextUtils.isEmpty(token))
        {
            AppConfig.setToken(token);
            AppStartTask task = new AppStartTask();
            TaskExecutor.getInstance().execute(task);
        }
        else
        {
            AuthDeviceTask atask = new AuthDeviceTask(InnmallApp.getInstance());
            atask.addResultCallback(new TokenErrorCallback());
            TaskExecutor.getInstance().execute(atask);
        }
        Logger.debug("data", "start token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        AppConfig.scaledDensity = dm.scaledDensity;
        AppConfig.density = dm.density;
        AppConfig.densityDpi = dm.densityDpi;
        
        Logger.debug("InitData", GeneralUtil.concat("scaledDensity:", AppConfig.scaledDensity, " density:", AppConfig.density, " densityDpi:", AppConfig.densityDpi));
        // The identifier block is guarded by deviceInfoLoaded, separately from dataInitialized, so
        // a repeated initData after a later failure does not query the services again.
        if (AppConfig.deviceInfoLoaded == false)
        {
            // 读取渠道号
            AppInitializer.readChannel((Context) mainActivity);
            TelephonyManager tp = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            SharedPreferences shared = mainActivity.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
            
            AppConfig.phone = tp.getLine1Number() == null ? "" : tp.getLine1Number();
            // Drops the first three characters of a number that starts with "+", e.g. "+4412345"
            // becomes "12345"; the length check keeps substring(3) in range and the result
            // non-empty.
            if (!TextUtils.isEmpty(AppConfig.phone) && AppConfig.phone.startsWith("+") && AppConfig.phone.length() > 3)
            {
                AppConfig.phone = AppConfig.phone.substring(3);
            }
            AppConfig.deviceId = tp.getDeviceId();
            if (TextUtils.isEmpty(AppConfig.deviceId))
            {
                AppConfig.deviceId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            AppConfig.simSerialNumber = tp.getSimSerialNumber();
            WifiManager wm = (WifiManager) ((Context) mainActivity).getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = wm.getConnectionInfo();
            AppConfig.macAddress = winfo.getMacAddress();
            // Only the SIM serial is turned from null into empty here; deviceId and macAddress
            // keep whatever the services return.
            if (AppConfig.simSerialNumber == null)
                AppConfig.simSerialNumber = "";
            AppConfig.deviceExtra = "";
            AppConfig.setUid(shared.getString("uid", ""));
            AppConfig.deviceModel = Build.MODEL + "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;// android.os.Build.MODEL 返回手机型号
            AppConfig.deviceInfoLoaded = true;
        }
        
        // clientInfo is comma-joined: the channel, "android" plus the release, the fixed "018" and
        // "1.0.2", then the model; e.g. channel "abc", release "9" and model "X" give
        // "abc,android9,018,1.0.2,X".
        StringBuilder extend = new StringBuilder();
        extend.append(AppConfig.channel).append(",");
        extend.append("android").append(Build.VERSION.RELEASE).append(",");
        AppConfig.clientInfo = extend.append("018,").append("1.0.2,").append(Build.MODEL).toString();
        
        // decodeUuid yields empty for a missing, undecryptable or checksum-failing value, and that
        // empty result sends control to the file lookup.
        String uuid = decodeUuid(UserPrefs.getSetting(InnmallApp.getInstance(), "DDD", ""));
        Logger.debug("InitData", "find uuid in preference:" + uuid);
        if (TextUtils.isEmpty(uuid))
        {
            String uuidDir = InnmallApp.getInstance().getStorage().getRootPath();
            String uuidPath = GeneralUtil.concat(uuidDir, "/.ddd");
            try
            {
            	// The directory is created before the read so that the later write into it can
            	// succeed. A missing or unreadable file throws into the empty catch and leaves
            	// uuid empty.
            	File dir = new File(uuidDir);
            	if (!dir.exists())
                {
                    dir.mkdirs();
                }
                File uuidFile = new File(uuidPath);
                uuid = GeneralUtil.streamToString(new FileInputStream(uuidFile));
                uuid = decodeUuid(uuid);
                Logger.debug("InitData", "find uuid in file:" + uuid);
            }
            catch (Exception e)
            {
            }
            if (TextUtils.isEmpty(uuid))
            {
                // Derivation order is ANDROID_ID, then the telephony device id, then the Wi-Fi
                // MAC; the first non-empty value is the one that gets hashed.
                uuid = Settings.Secure.getString(InnmallApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(uuid))
                {
                    uuid = ((android.telephony.TelephonyManager) InnmallApp.getInstance().getSystemService("phone")).getDeviceId();
                    if (TextUtils.isEmpty(uuid))
                    {
                        WifiManager wm = (WifiManager) InnmallApp.getInstance().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo winfo = wm.getConnectionInfo(); 
                        uuid = winfo.getMacAddress();
                    }
                }
                // nullToEmpty turns a null hash result into an empty string before it is stored.
                uuid = GeneralUtil.nullToEmpty(DigestUtil.hash(uuid));
                AppConfig.uuid = uuid;
                Logger.debug("InitData", "create uuid:" + uuid);
                try
                {
                	File dir = new File(uuidDir);
                    if (!dir.exists())
                    {
                        dir.mkdirs();
                    }
                    File uuidFile = new File(uuidPath);
                    Logger.debug("InitData", "save uuid in file:" + uuid);
                    // Write failures are swallowed; the uuid still reaches AppConfig and
                    // preferences for this run.
                    FileWriter fw = new FileWriter(uuidFile);
                    fw.write(encodeUuid(uuid));
                    fw.flush();
                    fw.close();
                }
                catch (Exception e)
                {
                }
            }
            AppConfig.uuid = uuid;
            // Runs both when the uuid was found in the file and when it was newly derived, so a
            // uuid recovered from the file is copied back into preferences in encoded form.
            UserPrefs.saveSetting(InnmallApp.getInstance(), "DDD", encodeUuid(uuid));
        }
        else
        {
            AppConfig.uuid = uuid;
        }
        
        AnalyticsLogger.init();
        AppConfig.dataInitialized = true;
    }
    
    /**
     * Scans the installed APK as a zip for the first entry whose name starts with META-INF/channel
     * and takes the text after its first underscore as the channel; e.g. META-INF/channel_abc
     * gives "abc". With no such entry, or after an IOException, the name stays empty, indexOf
     * returns -1 and the channel falls back to "HATest".
     */
    private static void readChannel(Context context)
    {
        String channelStr = "";
        String resultId = context.getApplicationInfo().sourceDir;
        ZipFile localZipFile = null;
        try
        {
            localZipFile = new ZipFile(resultId);
            for (Enumeration<? extends ZipEntry> zipEntryList = localZipFile.entries(); zipEntryList.hasMoreElements();)
            {
                String name = ((ZipEntry) zipEntryList.nextElement()).getName();
                if (name.startsWith("META-INF/channel"))
                {
                    channelStr = name;
                    break;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (localZipFile != null)
            {
                try
                {
                    localZipFile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        int separatorPos = channelStr.indexOf("_");
        Logger.debug("DATA", "" + channelStr);
        if (separatorPos >= 0)
        {
            AppConfig.channel = channelStr.substring(separatorPos + 1);
        }
        else
        {
            AppConfig.channel = "HATest";
        }
    }
    
    /**
     * Reverses encodeUuid: it decrypts the hex text, splits at underscores and returns the second
     * part only if the first part equals its charSum. A missing separator, a decrypt exception or
     * a mismatch yields empty.
     */
    private static String decodeUuid(String data)
    {
        String result = "";
        if (!TextUtils.isEmpty(data))
        {
            try
            {
                String tempstr = AesCrypto.decryptFromHex(data);
                if (!TextUtils.isEmpty(tempstr) && tempstr.contains("_"))
                {
                    String[] tempstrS = tempstr.split("_");
                    String A = tempstrS[0];
                    String B = tempstrS[1];
                    String Acheck = GeneralUtil.charSum(B);
                    if (TextUtils.equals(A, Acheck))
                    {
                        result = B;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Stores charSum(uuid) + "_" + uuid encrypted to hex, so decodeUuid can reject a value that
     * was altered or corrupted. Empty input or an encryption exception returns empty.
     */
    private static String encodeUuid(String uuid)
    {
        String uuidEnc = "";
        if (!TextUtils.isEmpty(uuid))
        {
            try
            {
                String tempstr = GeneralUtil.charSum(uuid) + "_" + uuid;
                uuidEnc = AesCrypto.encryptToHex(tempstr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return uuidEnc;
    }
}
