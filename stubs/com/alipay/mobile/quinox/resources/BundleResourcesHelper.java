// Stand-in for the mPaaS quinox resource path helper (com.alipay.mobile.quinox.resources.BundleResourcesHelper); the mPaaS framework is not served by Maven.
// Adds asset paths to an AssetManager through the given addAssetPath method (shared libraries through
// addAssetPathAsSharedLibrary).
package com.alipay.mobile.quinox.resources;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class BundleResourcesHelper {

    /** Adds each path except prevAssetPath; true when all were added. */
    private static boolean addPaths(String prevAssetPath, AssetManager assetManager, Method addAssetPath, Set<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return true;
        }
        boolean ok = true;
        for (String path : paths) {
            if (path == null || path.equals(prevAssetPath)) {
                continue;
            }
            try {
                Object cookie = addAssetPath.invoke(assetManager, path);
                if (cookie instanceof Integer && (Integer) cookie == 0) {
                    ok = false;
                }
            } catch (Exception e) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Each entry is (path, isSharedLibrary); a shared library goes in through the AssetManager's
     * addAssetPathAsSharedLibrary, the others through addAssetPath.
     */
    public static boolean doAddResPackages(String prevAssetPath, AssetManager assetManager, Method addAssetPath, LinkedHashSet<Pair<String, Boolean>> pkgs) {
        boolean ok = true;
        for (Pair<String, Boolean> pkg : pkgs) {
            Set<String> one = Collections.singleton(pkg.first);
            if (Boolean.TRUE.equals(pkg.second)) {
                try {
                    Method shared = AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
                    shared.setAccessible(true);
                    ok &= addPaths(prevAssetPath, assetManager, shared, one);
                } catch (NoSuchMethodException e) {
                    ok = false;
                }
            } else {
                ok &= addPaths(prevAssetPath, assetManager, addAssetPath, one);
            }
        }
        return ok;
    }

    public static boolean doAddChromeSourceDirs(String prevAssetPath, AssetManager assetManager, Method addAssetPath, Set<String> paths) {
        return addPaths(prevAssetPath, assetManager, addAssetPath, paths);
    }

    /** The APK path of the given (WebView provider) package, or null if it is not installed. */
    public static String getChromeSourceDir(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).sourceDir;
        } catch (Exception e) {
            return null;
        }
    }
}
