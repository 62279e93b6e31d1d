/*
 * Resolves a device ID and persists it so it stays the same across runs. getDeviceId(Context,
 * boolean) walks a fixed chain: the SharedPreferences entry, a .DEVICEID file under a folder named
 * after the package, an 18-character hash of IMEI and Android ID, and finally an 18-character
 * value built from build-field lengths and a random UUID. The result is written to both the
 * preferences and the file and cached in mDid. The store names equal those in DIdUtil, so the two
 * classes share one stored ID. Unlike getDId, no catch wraps the chain, so an exception thrown
 * inside reaches the caller.
 */
package com.selrevio.opcProject.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 获取deviceId的工具类
 */

public class DeviceIdUtil {

    /**
     * Same preference file and key as DIdUtil, so an ID saved by either class is found by the
     * other.
     */
    private static final String DID_KEY = "ule_deviceid_key";
    private static final String SP_DID_NAME = "ule_deviceid_name";
    /**
     * volatile keeps the double-checked locking in getInstance from handing another thread a
     * partly constructed instance.
     */
    private static volatile DeviceIdUtil instance;
    private static final String DEVICES_FILE_NAME = ".DEVICEID";

    private DeviceIdUtil(){}

    public static DeviceIdUtil getInstance(){
        if(instance == null){
            synchronized (DeviceIdUtil.class) {
                // Rechecking under the lock stops two threads that both saw null from creating two
                // instances.
                if(instance == null){
                    instance = new DeviceIdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Cached ID. The refresh branch never assigns it, so once it is set every call returns this
     * value.
     */
    private String mDid;
    /**
     * 获取DeviceId,先从sp中获取,若获取不到就创建,创建的时候,先看file能否获取到did
     * 若有就缓存,没有则创建的时候,创建did文件
     * @param mContext
     * @return
     */
    public String getDeviceId(Context mContext,boolean refresh){
        // Refresh runs the full lookup again and rewrites both stores. Because the preferences are
        // read first, it normally finds the stored ID and writes it again, which recreates a
        // deleted file.
        if (refresh){
            String deviceId = getDeviceId(mContext);
            saveDeviceIdInSp(mContext,deviceId);
            saveDeviceIDInSdCard(mContext,deviceId);
        }
        // The ID found here is written to both stores, so a random fallback stays the same on the
        // next start and a later refresh finds this same ID.
        if (TextUtils.isEmpty(mDid)){
            mDid = getDeviceId(mContext);
            saveDeviceIdInSp(mContext,mDid);
            saveDeviceIDInSdCard(mContext,mDid);
        }
        return mDid;
    }

    private String getDeviceId(Context mContext){
        // Nothing here consults mDid. When no store holds an ID and neither IMEI nor Android ID is
        // available, each call produces a new random ID at the last step.
        String deviceId = getDeviceIdFromSp(mContext);
        if (TextUtils.isEmpty(deviceId)){
            //从缓存获取
            deviceId = getDeviceIDFromSDCard(mContext);
            if (TextUtils.isEmpty(deviceId)){
                deviceId=getDeviceIdFromIMEIAndAndroidId(mContext);
                if (TextUtils.isEmpty(deviceId)){
                    deviceId = getDeviceIdFromDeviceInfo();
                }
            }
        }
        return deviceId;
    }
    /**
     * 从sp中获取did
     * @param mContext
     * @return
     */
    private String getDeviceIdFromSp(Context mContext){
        if(mContext == null) {
            return "";
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_DID_NAME, Context.MODE_PRIVATE);
        // The empty default comes back when nothing was saved, which sends the chain on to the
        // file.
        String did = sharedPreferences.getString(DID_KEY, "");
        return did;
    }
    /**
     * 将did存进sp
     * @param mContext
     * @param did
     */
    private void saveDeviceIdInSp(Context mContext,String did){
        // Empty IDs are skipped, so a failed lookup never overwrites a stored ID with an empty
        // one.
        if(mContext == null || TextUtils.isEmpty(did)) {
            return;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_DID_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(DID_KEY, did).apply();
    }
    /**
     * 从sdcard中获取已经生成的did
     * @param mContext
     * @return
     */
    private String getDeviceIDFromSDCard(Context mContext){
        // Without read permission the file is not consulted and the chain continues with the
        // hardware-based step.
        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            return "";
        }
        try {
            //读取文件内容
            File file = getDeviceStoreDir(mContext);
            if(file==null||!file.exists()) {
                return "";
            }
            StringBuffer stringBuffer = new StringBuffer();
            try (FileInputStream inputStream = new FileInputStream(file)) {
                InputStreamReader reader = new InputStreamReader(inputStream,"UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                int temp;
                // Reads every character until end of stream and returns the text untrimmed,
                // exactly as saveDeviceIDInSdCard wrote it.
                while((temp = bufferedReader.read())>-1){
                    stringBuffer.append((char) temp);
                }
                bufferedReader.close();
                return stringBuffer.toString();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // A read failure ends here with null, which TextUtils.isEmpty treats as empty, so the
        // chain keeps going.
        return null;
    }
    /**
     * 从设备中存储已经生成的did
     * @param mContext
     * @param deviceId
     */
    private void saveDeviceIDInSdCard(Context mContext,String deviceId){
        // Without write permission only the preferences keep the ID, and clearing app data loses
        // it.
        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        try {
            //获取存储文件的地址
            File deviceStoreDir = getDeviceStoreDir(mContext);
            // Opening the stream this way truncates the file, so each save replaces the previous
            // ID.
            try (FileOutputStream outputStream = new FileOutputStream(deviceStoreDir)) {
                OutputStreamWriter writer = new OutputStreamWriter(outputStream,"UTF-8");
                writer.write(deviceId);
                writer.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取deviceFileName放置的文件路径
     * @param mContext
     * @return
     */
    private File getDeviceStoreDir(Context mContext){
        String packagename = mContext.getPackageName();
        //获取sdcard状态
        String state = Environment.getExternalStorageState();
        File file = null;
        // When storage is mounted the file sits at <storage root>/<package name>/.DEVICEID,
        // outside the app's private data, so clearing app data or uninstalling does not remove it.
        // Otherwise it goes under the private files dir, which is cleared along with the
        // preferences. Folders are created as needed.
        if(TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            //获取外部sdcard的路径
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            file = new File(externalStorageDirectory,packagename);
            if(!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, DEVICES_FILE_NAME);
        }else {
            //获取内置sdcard的路径
            file = new File(mContext.getFilesDir(),packagename);
            if(!file.exists()) {
                file.mkdirs();
            }
            file = new File(file,DEVICES_FILE_NAME);
        }
        return file;
    }


    /**
     * @param mContext
     * @return 由IMEI和android_id生成的did
     */
    private String getDeviceIdFromIMEIAndAndroidId(Context mContext){
        // Hashes imei,androidId to 16 hex characters, with -1 for a missing part, then appends 1
        // or 0 for each part present or missing. Example: an IMEI but no Android ID hashes
        // <imei>,-1 and ends in 10, 18 characters in all.
        String iemi = getImei(mContext);
        String android_id = getAndroid_Id(mContext);

        // Returning empty when both are missing sends the caller to the random fallback.
        if(TextUtils.isEmpty(iemi) && TextUtils.isEmpty(android_id)){
            return "";
        }

        String tempstr = "";
        StringBuilder tempstrBuidler = new StringBuilder();
        try {
            //当imei没获取到
            if(!TextUtils.isEmpty(iemi)){
                tempstrBuidler.append(iemi);
                tempstr = tempstr + "1";
            }else{
                //增加个标志
                tempstrBuidler.append("-1");
                tempstr = tempstr + "0";
            }

            //加个逗号分隔一下
            tempstrBuidler.append(",");

            //当android_id没获取到时
            if(!TextUtils.isEmpty(android_id)){
                tempstrBuidler.append(android_id);
                tempstr = tempstr + "1";
            }else{
                tempstrBuidler.append("-1");
                tempstr = tempstr + "0";
            }
            tempstr = md5Decode16(tempstrBuidler.toString()) + tempstr;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return tempstr;
    }

    /**
     * 根据设备信息生成deviceId,获取不到iemi和androidid的时候,采用该方法
     * @return
     */
    private String getDeviceIdFromDeviceInfo(){
        //以设备信息各字段的长度加随机UUID作为种子,md5后截取18位作为did
        String serial = "35"+Build.BOARD.length()+Build.BRAND.length()+Build.CPU_ABI.length()+Build.DEVICE.length()+Build.MANUFACTURER.length()+
                Build.MODEL.length()+Build.PRODUCT.length();
        // serial is 35 followed by the decimal lengths of seven Build fields. With the random UUID
        // added, the digest differs per call, and characters 8 to 25 of the 32-character hash give
        // an 18-character ID, matching the IMEI-based length.
        String uniqueId = UUID.randomUUID().toString();
        String did = serial+uniqueId;
        String md5did = md5Decode32(did);
        return md5did.substring(8,8+18);
    }

    /**
     * 获取iemi,申请权限判断的方式,在app中权限申请过后只需要重新获取一遍  imei 号
     * 使用系统提供的Api获取deviceId
     *
     * @param mContext
     */
    private String getImei(Context mContext){
        try {
            // Returns null when READ_PHONE_STATE is not granted or the platform call throws,
            // leaving the Android ID to build the ID.
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            //权限校验
            if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                return null;
            }
            if(telephonyManager != null){
                return telephonyManager.getDeviceId();
            }
        }catch(Exception e){
        }
        return null;
    }
    /**
     * 获取android_id
     **/
    private String getAndroid_Id(Context mContext){
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Produces the MD5 of the UTF-8 bytes as 32 lowercase hex characters. The checked exceptions
     * are only rethrown unchecked, since the platform always offers MD5 and UTF-8.
     */
    public String md5Decode32(String content) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // A leading zero keeps two characters per byte: byte 0x05 gives 05 rather than 5.
            if ((b & 0xFF) < 0x10){
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
    public String md5Decode16(String content) {
        // Characters 8 to 23 of the 32-character hash, 16 characters.
        String md5_32 = md5Decode32(content);
        return md5_32.substring(8,8+16);
    }
}
