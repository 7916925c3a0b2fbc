package app.monitor;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.track.AutoTracker;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.agent.TrackAgent;

/**
 * These are static forwarders to the agent from the AutoTracker holder. They depend on AutoTracker
 * having been launched with a holder, as EventTracker.init does.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", BundleName = "com-mpaas-mas-adapter-mpaasmasadapter", Product = ":com-mpaas-mas-adapter-mpaasmasadapter")
public class TrackLifecycle {
    // region FragmentLifecycle

    /**
     * 通知 Agent Fragment#onResume() 生命周期
     * <p>
     * <em>注意：必须在页面被恢复时调用（{@link Activity#onResume()} 或 {@link Fragment#onResume()}）</em>
     * <p>
     * 使用此方法确定页面是处于 onResume 生命周期
     * 在 onResume 生命周期中的页面将作为 Page 事件的参考页面
     *
     * @param fragment 需要被通知的 Fragment
     */
    public static void notifyFragmentResume(Fragment fragment) {
        // The page resumed here becomes the reference page for later Page events until it is
        // paused or destroyed.
        getTrackAgent().onFragmentResume(fragment);
    }

    /**
     * 通知 Agent Fragment#onDestroy() 生命周期
     * <p>
     * <em>
     * 注意：必须在页面被销毁时调用（{@link Activity#onDestroy()} 或 {@link Fragment#onDestroy()}）
     * </em>
     * <p>
     * 使用此方法确定页面是处于 onDestroy 生命周期
     * 不在 onDestroy 生命周期中的页面将作为 Page 事件的参考页面进行移除
     *
     * @param fragment
     */
    public static void notifyFragmentDestroy(Fragment fragment) {
        getTrackAgent().onFragmentDestroy(fragment);
    }

    /**
     * 通知 Agent Fragment#onPause() 生命周期
     * <p>
     * <em>注意：：必须在页面被暂停时调用（{@link Activity#onPause()} 或 {@link Fragment#onPause()}）</em>
     * <p>
     * 使用此方法确定页面是处于 onPause 生命周期
     * 不在 onPause 生命周期中的页面将作为 Page 事件的参考页面进行移除
     *
     * @param fragment
     */
    public static void notifyFragmentPause(Fragment fragment) {
        getTrackAgent().onFragmentPause(fragment);
    }

    /**
     * 通知 Agent Fragment#onHiddenChanged() 生命周期
     * <p>
     * <em>
     * 注意：必须在 Fragment hidden 模式发生变更时调用
     * </em>
     * <p>
     * <p>
     * 使用此方法确定页面处于前台还是后台，以管理页面事件是否计入打开和计时
     *
     * @param fragment Fragment
     * @param hidden   是否隐藏
     */
    public static void notifyFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        getTrackAgent().onFragmentHiddenChanged(fragment, hidden);
    }

    /**
     * 通知 Agent Fragment#setUserVisibleHint() 生命周期
     * <p>
     * <em>
     * 注意：在 Framgent 处于页面 V 中的位置发生变化时调用 setUserVisibleHint() 时调用
     * </em>
     * <p>
     * 使用此方法确定 Fragment 是否处于前台，以管理页面事件是否计入打开和计时
     * <p>
     * <strong>
     * 如果使用场景为
     * <code>
     * ViewPage + setUserVisibleHint() + Fragment
     * </code>
     * 请务必在 setUserVisibleHint() 里触发此方法
     * </strong>
     *
     * @param fragment        Fragment
     * @param isVisibleToUser 是否在页面中可见
     */
    public static void notifyFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        // For a ViewPager using setUserVisibleHint, the resume and pause calls alone do not mark
        // which fragment is in front. This call must be made too.
        getTrackAgent().onFragmentSetUserVisibleHint(fragment, isVisibleToUser);
    }
    // endregion

    // region ActivityLifecycle

    /**
     * 通知 Agent Activity#onResume() 生命周期
     * <p>
     * <em>
     * 注意：必须在页面被恢复时调用（{@link Activity#onResume()} 或 {@link Fragment#onResume()}）
     * </em>
     * <p>
     * 使用此方法追踪 Activity 恢复时间
     *
     * @param activity Activity
     */
    public static void notifyActivityResume(Activity activity) {
        getTrackAgent().onActivityResume(activity);
    }

    /**
     * 通知 Agent Activity#onCreate() 生命周期
     * <p>
     * <em>
     * 注意：必须在页面被创建时调用（{@link Activity#onCreate()} ()} 或 {@link Fragment#onCreate()}）
     * </em>
     * <p>
     * 使用此方法追踪 Activity 创建时间
     *
     * @param activity Activity
     */
    public static void notifyActivityCreate(Activity activity) {
        getTrackAgent().onActivityCreate(activity);
    }

    /**
     * 通知 Agent Activity#onDestroy() 生命周期
     * <p>
     * <em>
     * 注意：必须在页面被销毁时调用（{@link Activity#onDestroy()} ()} 或 {@link Fragment#onDestroy()}）
     * </em>
     * <p>
     * 使用此方法清理 Activity 相关信息
     *
     * @param activity Activity
     */
    public static void notifyActivityDestroy(Activity activity) {
        getTrackAgent().onActivityDestroy(activity);
    }

    /**
     * 通知 Agent Activity#onPause() 生命周期
     * <p>
     * <em>
     * 注意：必须在页面被暂停时调用（{@link Activity#onPause()} ()} 或 {@link Fragment#onPause()}）
     * </em>
     * <p>
     * 使用此方法清理 Activity 时间信息
     *
     * @param activity Activity
     */
    public static void notifyActivityPause(Activity activity) {
        getTrackAgent().onActivityPause(activity);
    }

    /**
     * 通知 Agent Activity#onWindowFocusChanged() 生命周期
     * <p>
     * <em>
     * 注意：必须在 onWindowFocusChanged() 被调用时调用方法
     * </em>
     * <p>
     * 使用此方法确认 Activity 是否可恢复
     *
     * @param activity       Activity
     * @param hasWindowFocus 是否获得焦点
     */
    public static void notifyActivityWindowFocusChanged(Activity activity, boolean hasWindowFocus) {
        getTrackAgent().onActivityWindowFocusChanged(activity, hasWindowFocus);
    }
    // endregion

    // region OtherFunctions

    /**
     * 获取 TrackAgent
     *
     * @return TrackAgent
     */
    public static TrackAgent getTrackAgent() {
        // The agent is looked up on every call, so notifications follow whichever holder
        // AutoTracker currently holds.
        return AutoTracker.getImpl().getAutoTrackerHolder().getTrackAgent();
    }

    /**
     * 上报 Page
     * <p>
     * 使用 {@code onPause} 通知
     *
     * @param view     作为上报依据的 View
     * @param pageName 上报的页面名称，用于标识页面
     */
    public static void trackLeaveView(View view, String pageName) {
        // Pair each call with an earlier trackEnterView on the same view and pageName.
        TrackIntegrator.getInstance().leaveView(view, pageName);
    }

    /**
     * 上报 Page
     * <p>
     * 使用 {@code onResume} 通知
     * <p>
     * 与 {@link #trackLeaveView(View, String)} 会成对出现
     *
     * @param view     作为上报依据的 View
     * @param pageName 上报的页面名称，用于标识页面
     */
    public static void trackEnterView(View view, String pageName) {
        TrackIntegrator.getInstance().enterView(view, pageName);
    }
    // endregion
}
