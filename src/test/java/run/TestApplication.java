package run;

import com.umeng.commonsdk.UMConfigure;

import cn.solnoto.banma.activity.BMApplication;

/**
 * The tests' Application (robolectric.properties): the app's own, started as in a new process. Robolectric creates
 * an Application for each test in one JVM, where a phone starts a process; the Umeng SDK's static flag that it has
 * been initialised would otherwise make every later test's Application skip the app's setup (BMApplication.shouldInit).
 */
public class TestApplication extends BMApplication {
    @Override
    public void onCreate() {
        UMConfigure.isInit = false;
        super.onCreate();
    }
}
