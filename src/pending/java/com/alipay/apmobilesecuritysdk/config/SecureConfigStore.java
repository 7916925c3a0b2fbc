/*
 * Keeps string values encrypted with the default cipher key in two places: per-context
 * ConfigStorage entries grouped by bizCode, and a system config JSON object that SystemConfigFile
 * reads. The two config methods hold the class lock so their read and parse steps do not
 * interleave. Every method swallows its errors, so reads return null for blank arguments, a
 * missing entry, or a failed decrypt.
 */
package com.alipay.apmobilesecuritysdk.config;

import android.content.Context;
import android.os.Environment;

import storage.ConfigStorage;
import storage.StorageUtils2;
import storage.SystemConfigFile;
import app.common.StringUtils;
import crypto.CipherUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecureConfigStore {

    public static void saveSecureValue(Context context, String bizCode, String key, String value) {
        // A null value is not checked here and goes straight to encrypt; any failure is dropped,
        // so the caller cannot tell whether anything was stored.
        if( StringUtils.isBlank(bizCode) || StringUtils.isBlank(key) || context == null) return;
        try {
            String skey = CipherUtils.getDefaultKey();
            String secureValue= CipherUtils.encrypt(skey,value);
            Map<String,String> kv = new HashMap<String, String>();
            kv.put(key,secureValue);
            ConfigStorage.putStrings(context,bizCode,kv);
        } catch (Throwable t) {
        }
    }

    public static String readSecureValue(Context context, String bizCode, String key) {
        if( context == null || StringUtils.isBlank(bizCode) || StringUtils.isBlank(key)) return null;
        String value = null;
        try {
            String secureValue = ConfigStorage.getString(context,bizCode,key,"");
            // A missing key comes back as the empty default, so it returns null without trying to
            // decrypt.
            if(StringUtils.isBlank(secureValue)) return null;
            // If decrypt throws, value stays null and null is returned.
            value = CipherUtils.decrypt(CipherUtils.getDefaultKey(),secureValue);
        } catch (Throwable t) {
        }
        return value;
    }

    // Encrypts the value into the loaded config, then clears the system property and the external config file
    public static void saveConfigValue(String bizCode, String key, String value) {
        if(StringUtils.isBlank(bizCode) || StringUtils.isBlank(key) ) return;
        synchronized (SecureConfigStore.class) {
        try {
            String sysConfigJson = SystemConfigFile.read(bizCode);
            JSONObject root = new JSONObject();
            if(StringUtils.isNotBlank(sysConfigJson)) {
                try {
                    // Malformed JSON falls back to an empty object, so the new key starts from
                    // nothing.
                    root = new JSONObject(sysConfigJson);
                } catch (Exception e) {
                    root = new JSONObject();
                }
            }
            String skey = CipherUtils.getDefaultKey();
            String secureValue = CipherUtils.encrypt(skey,value);
            root.put(key,secureValue);
            String configValue= root.toString();
            try {
                // Clears the JVM system property named after bizCode; a failure here does not stop
                // the file cleanup.
                System.clearProperty(bizCode);
            } catch(Throwable t) {
            }
            if(StorageUtils2.isExternalStorageAvailable()) {
                // The path is .SystemConfig/bizCode under the external storage root.
                String apSand = ".SystemConfig" + File.separator + bizCode;
                try {
                    if(StorageUtils2.isExternalStorageAvailable()) {
                        File extFile = new File(Environment.getExternalStorageDirectory(),apSand);
                        // Only a regular file is deleted; a directory with that name is left in
                        // place.
                        if(extFile.exists() && extFile.isFile()) {
                            extFile.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Throwable e) {
        }
        }
    }

    public static String readConfigValue(String bizCode, String key){
        if(StringUtils.isBlank(bizCode) || StringUtils.isBlank(key) ) return null;
        synchronized (SecureConfigStore.class) {
            try {
                String sysConfigJson = SystemConfigFile.read(bizCode);
                if(StringUtils.isBlank(sysConfigJson)) return null;
                JSONObject root = new JSONObject(sysConfigJson);
                // org.json's getString throws when the key is absent, and the catch below turns
                // that into a null return.
                String secureValue = root.getString(key);
                if(StringUtils.isBlank(secureValue)) return null;
                String skey = CipherUtils.getDefaultKey();
                return CipherUtils.decrypt(skey,secureValue);
            } catch (Throwable t) {
            }
            return null;
        }
    }
}
