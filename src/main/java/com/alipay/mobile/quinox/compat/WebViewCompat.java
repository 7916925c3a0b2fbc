/*
 * Adds asset paths back to a newly built AssetManager when the application's previous Resources
 * held paths that the current one lacks. fixResourcesCommon2 is gated by a preference; it reads
 * package ids from the arsc of each leftover path and drops the app's own and conflicting
 * packages. fixChromeResources compares assigned package identifiers and, on matching devices,
 * resolves source directories for the leftover packages. Each method computes its candidate set
 * once per process under the class lock and caches it. It then hands the set to
 * BundleResourcesHelper with the caller's AssetManager and addAssetPath Method.
 */
package com.alipay.mobile.quinox.compat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.resources.BundleResourcesHelper;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * WebView相关兼容类
 *
 */
public class WebViewCompat {

    /**
     * Evaluated once at class load from Build; fixChromeResources checks it.
     */
    private static boolean isOnePlusA3000 = "ONEPLUS A3000".equals(Build.MODEL);
    /**
     * True only when the model is in this set and the SDK is exactly 22 (LOLLIPOP_MR1); any other
     * release gives false even for a listed model.
     */
    public static boolean isLegacyOppoModel = new HashSet<String>(Arrays.asList(new String[] { "OPPO A53m", "OPPO A53", "R7Plusm", "OPPO R7sm", "OPPO A33",
            "OPPO A33m", "OPPO A33t", "OPPO R7sPlus", "A51", "A51kc", "OPPO A30", "OPPO A53t"})).contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    public static boolean isC106Android601 = "C106-9".equals(Build.MODEL) && "6.0.1".equals(Build.VERSION.RELEASE);
    public static boolean isLegacyOppoR9Model = new HashSet<String>(Arrays.asList(new String[] { "OPPO R9 Plusm A", "OPPO R9m", "OPPO R7s", "OPPO R9tm", "OPPO R9t",
            "OPPO A59m", "OPPO A37m", "OPPO R9km", "OPPO R9 Plustm A", "OPPO A37t", "OPPO R7", "OPPO R9 Plust A"})).contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    /**
     * Matches SDK 26 (O) exactly, so the same models on SDK 27 give false.
     */
    public static boolean isG814xSdk26 = ("G8142".equals(Build.MODEL) || "G8441".equals(Build.MODEL) || "G8342".equals(Build.MODEL)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    public static boolean isHtcSdk26 = ("htc".equalsIgnoreCase(Build.BRAND) || "HTC U-3w".equals(Build.MODEL) || "HTC U11".equals(Build.MODEL)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;

    // cache var==========================================

    private static Set<String> chromeSourceDirs = null;

    /**
     * Each Pair is (asset path, isSharedLibrary) in discovery order; it stays null until the first
     * fixResourcesCommon2 call that passes the preference gate, and after that it is never
     * rebuilt.
     */
    private static LinkedHashSet<Pair<String, Boolean>> otherResourcePkgs = null;

    /**
     * Paths of the AssetManager passed to the first fixResourcesCommon2 computation; getAssetPaths
     * returns null before then.
     */
    private static LinkedHashSet<String> assetPaths = null;

    /**
     * Returns false when the preference is off or no candidate package was found, otherwise the
     * result of doAddResPackages.
     */
    public static boolean fixResourcesCommon2(LauncherApplication application, String prevAssetPath, AssetManager curAssetManager, Method addAssetPathMethod) {
        // 是否取消该补丁
        SharedPreferences pref = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application);
        // The default is false, so the patch runs only when the key is explicitly true; this runs
        // on every call, before the cache is consulted.
        if(!pref.getBoolean("quinox_fix_resource_common", false)){
            Log.i("WebViewCompat","config say we can't do fixResourcesCommon()");
            return false;
        }
        Log.i("WebViewCompat","start do fixResourcesCommon()");
        // =================================================================================

        if (otherResourcePkgs == null) {
            // Second null check inside the lock, so concurrent first callers build the set only
            // once.
            synchronized (WebViewCompat.class) {
                if (otherResourcePkgs == null) {
                    LinkedHashSet<Pair<String, Boolean>> pkgSet = new LinkedHashSet<Pair<String, Boolean>>();
                    try {
                        Resources oldApplicationRes =  LauncherApplication.getInstance().getOldResources();
                        AssetManager oldApplicationAssets = oldApplicationRes.getAssets();
                        // Also stores the current paths in assetPaths as a side effect.
                        LinkedHashSet<String> defaultPathCookies = assetPaths = WebViewCompat.collectAssetPaths(curAssetManager);

                        Set<String> oldApplicationAssetCookies = collectAssetPaths(oldApplicationAssets);
                        // Leaves only paths the old assets had and the current ones lack; for
                        // example, old {a,b,c} minus current {a,b} leaves {c}.
                        oldApplicationAssetCookies.removeAll(defaultPathCookies);

                        String dataDir = application.getApplicationInfo().dataDir;
                        for (String oldApplicationAssetCookie : oldApplicationAssetCookies) {
                            // Paths under the app's data dir or containing "/" plus the package
                            // name belong to the app itself and are skipped.
                            if (oldApplicationAssetCookie.startsWith(dataDir) || oldApplicationAssetCookie.contains(File.separator + application.getPackageName())) {
                                // not other bundles' resources
                                continue;
                            }
                            // Maps each package id in the path's resource table to its package
                            // name.
                            SparseArray<String> pkgs = BundleResHelper.readPackageFromArsc(oldApplicationAssetCookie);
                            if (pkgs != null && pkgs.size() > 0) {
                                boolean isSharedLibraries = false;
                                boolean hasConflictPkg = false;
                                // Id 127 (0x7f) carrying this app's package name means the table
                                // is the app's own, so it is skipped.
                                if (TextUtils.equals(pkgs.get(127), application.getPackageName())) {
                                    continue;  // pkgId=127 是当前工程资源
                                } else if (pkgs.indexOfKey(127) >= 0) {
                                    isSharedLibraries = true;
                                } else if (pkgs.indexOfKey(0x00) >= 0) {
                                    isSharedLibraries = false;
                                } else {
                                    for (int i=0; i<pkgs.size(); i++) {
                                        int pkgId = pkgs.keyAt(i);
                                        String name = pkgs.get(pkgId);

                                        String resPkgName;
                                        try {
                                            // Builds a resource id with type 1 and entry 0 in that
                                            // package; for example, pkgId 0x1b gives 0x1b010000,
                                            // which asks the old Resources which package owns id
                                            // 0x1b.
                                            int tmpId = (pkgId << (24)) | 0x00010000;
                                            resPkgName = oldApplicationRes.getResourcePackageName(tmpId);
                                        } catch (Throwable e) {
                                            if (e instanceof Resources.NotFoundException) {
                                                Log.i("WebViewCompat", "pkgId:"+pkgId+" name not found, it's a shared library");
                                            } else {
                                                Log.w("WebViewCompat", "getResourcePackageName failed", e);
                                            }
                                            resPkgName = null;
                                        }
                                        // 运行时包名与 arsc 中不一致（或找不到）视为共享库
                                        if (isSharedLibraries || !TextUtils.equals(resPkgName, name)) {
                                            isSharedLibraries = true;
                                        }
                                        // 非共享库且 pkgId 在 27~126 之间视为冲突
                                        if (!hasConflictPkg && !isSharedLibraries && pkgId >= 27 && pkgId <= 126) {
                                            hasConflictPkg = true;
                                        }
                                    }
                                }
                                if (!hasConflictPkg) {
                                    Log.i("WebViewCompat", "join other resources pkg, path:"+oldApplicationAssetCookie+" isSharedLibrary:"+isSharedLibraries+" pkgs:"+pkgs);
                                    // The shared-library flag travels with the path for
                                    // doAddResPackages to use.
                                    pkgSet.add(new Pair<String, Boolean>(oldApplicationAssetCookie, isSharedLibraries));
                                } else {
                                    Log.w("WebViewCompat", "found conflict res pkg, path:"+oldApplicationAssetCookie+" isSharedLibrary:"+isSharedLibraries+" pkgs:"+pkgs);
                                    // 已上报过则只在升级时再次上报
                                    boolean hasReported = pref.getBoolean("conflict_res_reported", false);
                                    // Reports when never reported before, or when UpgradeHelper
                                    // shows any upgrade state other than NONE; the stored flag is
                                    // set on the first report only.
                                    if (!hasReported || UpgradeHelper.getInstance(application).getUpgrade() != UpgradeHelper.UpgradeEnum.NONE) {
                                        if (!hasReported) {
                                            pref.edit().putBoolean("conflict_res_reported", true).apply();
                                        }
                                        MonitorLogger.exception("conflictResPkg", null, "source=" + oldApplicationAssetCookie + ", pkgs=" + pkgs);
                                    }
                                }
                            }
                        }

                    } catch (Throwable e) {
                        // A failure keeps whatever was collected so far; that partial set is still
                        // cached below and is not retried.
                        TraceLogger.w("WebViewCompat", e);
                    }
                    // Assigned even when empty, so the scan never repeats within the process.
                    otherResourcePkgs = pkgSet;
                }
            }
        }
        // Later calls reuse the cached set whatever AssetManager they pass.
        if (otherResourcePkgs.size() > 0) {
            return BundleResourcesHelper.doAddResPackages(prevAssetPath, curAssetManager, addAssetPathMethod, otherResourcePkgs);
        }
        return false;
    }

    /**
     * Has no preference gate; returns false when no source directory was resolved, otherwise the
     * result of doAddChromeSourceDirs.
     */
    public static boolean fixChromeResources(LauncherApplication application, String prevAssetPath, AssetManager curAssetManager, Method addAssetPathMethod) {
        if (chromeSourceDirs == null) {
            synchronized (WebViewCompat.class) {
                if (chromeSourceDirs == null) {
                    Set<String> chromeDirList = new LinkedHashSet<String>();
                    PackageManager packageManager = application.getPackageManager();
                    Resources old = application.getOldResources();
                    AssetManager oldApplicationAssets = old.getAssets();
                    try {
                        // Hidden AssetManager method called by reflection; it yields a map of
                        // package id to package name for the old assets.
                        SparseArray<String> oldAssets = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class,oldApplicationAssets,"getAssignedPackageIdentifiers",null,null);
                        if(null!=oldAssets&&oldAssets.size()>0) {
                            SparseArray<String> assets = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class,curAssetManager,"getAssignedPackageIdentifiers",null,null);
                            int count = assets.size();
                            for (int i = 0; i < count; i++) {
                                // Removes every id the current manager already assigned; for
                                // example, old {1:android, 2:x, 127:app} minus current ids {1,127}
                                // leaves {2:x}.
                                oldAssets.remove(assets.keyAt(i));
                            }
                            TraceLogger.w("WebViewCompat","getAssignedPackageIdentifiers=> "+oldAssets.toString());
                            count = oldAssets.size();
                            if (count > 0) {
                                // Directories are looked up only on the flagged device models, or
                                // when the leftover packages include the WebView package that
                                // containsLeWebView checks for.
                                if (isOnePlusA3000 || isLegacyOppoModel || containsLeWebView(oldAssets)) {
                                    for (int i = 0; i < count; i++) {
                                        String packageName = oldAssets.valueAt(i);
                                        String chromeDir = BundleResourcesHelper.getChromeSourceDir(packageManager, packageName);
                                        TraceLogger.d("WebViewCompat", "Get chrome dir: packageName=" + packageName + ", chromeDir=" + chromeDir);
                                        // Empty results are dropped, and the LinkedHashSet keeps
                                        // one copy of each directory in insertion order.
                                        if (!TextUtils.isEmpty(chromeDir)) {
                                            chromeDirList.add(chromeDir);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        TraceLogger.w("WebViewCompat", e);
                    }
                    // Cached even after an exception, as an empty set, so the lookup is not
                    // retried.
                    chromeSourceDirs = new LinkedHashSet<String>(chromeDirList);
                }
            }
        }
        if(!chromeSourceDirs.isEmpty()){
            return BundleResourcesHelper.doAddChromeSourceDirs(prevAssetPath,curAssetManager,addAssetPathMethod,chromeSourceDirs);
        }
        return false;
    }

    // Android 6.0 及以上，已分配的包中是否含有 com.le.android.webview
    private static boolean containsLeWebView(SparseArray<String> assignedPackageIdentifiers) {
        boolean contains = false;
        // Below Android 6.0 (M) this always answers false, whatever the map holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int count = assignedPackageIdentifiers.size();
            if (count > 0) {
                // Copies the package names into a set so membership is a single lookup.
                HashSet<String> set = new HashSet<String>(count);
                for (int i = 0; i < count; i++) {
                    set.add(assignedPackageIdentifiers.valueAt(i));
                }
                contains = set.contains("com.le.android.webview");
            }
        }
        return contains;
    }

    /**
     * Lists every asset path of the manager in cookie order; on failure it returns whatever was
     * gathered so far, never null.
     */
    public static LinkedHashSet<String> collectAssetPaths(AssetManager assetManager) {
        LinkedHashSet<String> paths = new LinkedHashSet<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                // Cookie 0 is not a valid cookie, so numbering starts at 1 and rises until an
                // empty name or an exception ends the loop.
                int cookie = 1; // start from non-zero
                while (true) {
                    String path = (String) ReflectUtil.invokeMethod(assetManager, "getCookieName", new Class[] { int.class }, new Object[]{cookie++});
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                // Reflection wraps the target's exception, so the cause is checked; an
                // IndexOutOfBoundsException past the last cookie is the normal end and is not
                // logged.
                if (!(e.getCause() instanceof IndexOutOfBoundsException)) {
                    // AssetManager.getCookieName() will throw IndexOutOfBoundsException when reach the end
                    Log.w("WebViewCompat", e);
                }
            }
        } else {
            // Android 9 及以上通过 getApkAssets 获取
            try {
                // On Android 9 and above, each ApkAssets entry reports its own path through
                // getAssetPath.
                Object[] apkAssets = (Object[]) ReflectUtil.invokeMethod(assetManager, "getApkAssets");
                if (apkAssets != null && apkAssets.length > 0) {
                    for (Object apkAsset : apkAssets) {
                        if (apkAsset != null) {
                            paths.add((String) ReflectUtil.invokeMethod(apkAsset, "getAssetPath"));
                        }
                    }
                }
            } catch (Throwable e) {
                Log.w("WebViewCompat", e);
            }
        }
        return paths;
    }
    /**
     * Returns null until a fixResourcesCommon2 call has passed the preference gate and built its
     * cache.
     */
    public static LinkedHashSet<String> getAssetPaths() {
        return assetPaths;
    }
}
