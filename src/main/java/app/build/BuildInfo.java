/*
 * Compile-time constants describing the bundle's build: a release, non-debug build with its
 * version code and name, a full version string, and the package and bundle names registered
 * through the mPaaS class-info annotation.
 */
package app.build;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-mas-adapter-mpaasmasadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mas-adapter-mpaasmasadapter")
public final class BuildInfo {

    /**
     * Because this is a static final false constant, the Java compiler can drop any code guarded
     * by it.
     */
    public static final boolean DEBUG = false;


    public static final String BUILD_TYPE = "release";


    public static final String FLAVOR = "";








    public static final int VERSION_CODE = 1;


    public static final String VERSION_NAME = "1.0";



    public static final String FULL_VERSION = "1.2.0.260204140813";


    public static final String PACKAGE_NAME = "com.mpaas.mas.adapter";



    public static final String BUNDLE_NAME = "com-mpaas-mas-adapter-mpaasmasadapter";
}
