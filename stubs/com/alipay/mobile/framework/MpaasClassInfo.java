// Stand-in for the mPaaS class marker annotation (com.alipay.mobile.framework.MpaasClassInfo); the mPaaS framework is not served by Maven.
package com.alipay.mobile.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MpaasClassInfo {

    String BundleName() default "";

    String ExportJarName() default "";

    String Level() default "";

    String Product() default "";
}
