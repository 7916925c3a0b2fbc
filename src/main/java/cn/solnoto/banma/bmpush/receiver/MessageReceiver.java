/*
 * Handles callbacks from the XG push SDK by logging tag, unregister and failed-registration
 * outcomes and by acting on notification clicks. A click that carries JSON custom content can mark
 * a system message as read on the server through SetReadSysMsg. It then turns the payload's
 * deeplink into an Intent, with extras built from the link's query string. shouldInit chooses
 * between a fresh app launch and a view action, depending on whether a task of this package is
 * already running.
 */
package cn.solnoto.banma.bmpush.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.JsonUtil;
import app.common.Logger;
import app.common.StringUtils;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Tag for every log line this receiver writes through Logger.
     */
    public static final String LogTag = "MessageReceiver";

    /**
     * Posts the session id as passport and the given ids to ReadSystemMessage.json. Does nothing
     * when the ids are empty or no one is logged in. Both response handlers are empty, so the
     * outcome is never checked.
     */
    private void SetReadSysMsg(String strIds) {
        if (StringUtils.isEmpty(strIds)) return;
        if (AccountManager.getInstance().isLoggedIn()) {
            String requestUrl = ServerConfig.getInstance().getContentUrl() + "ReadSystemMessage.json?";
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("passport", AccountManager.getInstance().getSessionValue().getId());
            requestParams.put("messageIds", strIds);
            RequestManager.getInstance().request(requestUrl, requestParams, Object.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
        }
    }

    /**
     * Returns true only when none of the tasks returned, up to 100, has this package as its top or
     * base activity, meaning the app has no live task.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
        String mainAppPackage = context.getPackageName();
        for (ActivityManager.RunningTaskInfo info : taskInfos) {
            if (info.topActivity.getPackageName().equals(mainAppPackage) || info.baseActivity.getPackageName().equals(mainAppPackage)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Left empty, so account deletion results are ignored; the same holds for the other empty
     * callbacks below.
     */
    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // Logs through logError in both cases, reporting success when errorCode is 0 and the code
        // otherwise.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Logger.logError(LogTag, text);
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult clickedResult) {
        if (context == null || clickedResult == null) {
            return;
        }
        // Only click and delete actions are handled; other action types do nothing.
        if (clickedResult.getActionType() == NotificationAction.clicked.getType()) {
            //通知在通知栏被点击啦。。。。。
            String customContent = clickedResult.getCustomContent();
            if (StringUtils.isEmpty(customContent)) {
                return;
            } else {
                // The custom content is parsed as a flat JSON object, and messageId and deeplink
                // are read from it as strings.
                Map<String, String> payload = JsonUtil.fromJson(customContent, HashMap.class);
                String deepLink = payload.get("deeplink");
                String messageID = payload.get("messageId");
                if (!StringUtils.isEmpty(messageID)) {
                    // Runs before the deeplink check, so the message is marked read even when the
                    // notification has no link.
                    SetReadSysMsg(messageID);
                }
                if (StringUtils.isEmpty(deepLink)) {
                    return;
                }

                Intent intent = null;
                // With no running task, the app's launcher intent boots it normally; otherwise a
                // bare Intent is filled in below.
                if (shouldInit(context)) {
                    intent = context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName());
                } else {
                    intent = new Intent();
                }
                // Example: "detail?id=5&vip=true&q=a%20b" splits into "detail" and the query. id
                // becomes the string "5", vip the boolean true, and q the decoded "a b". Pairs
                // without "=" are skipped, and only the literal true or false become booleans.
                final String[] items = deepLink.split("\\?", 2);
                if (items.length > 1) {
                    final String[] params = items[1].split("&");
                    final Bundle bundle = new Bundle();
                    for (String param : params) {
                        final String[] simpleItems = param.split("=", 2);
                        if (simpleItems.length > 1) {
                            if ("true".equals(simpleItems[1]) || "false".equals(simpleItems[1])) {
                                bundle.putBoolean(simpleItems[0], Boolean.valueOf(simpleItems[1]));
                            } else {
                                try {
                                    bundle.putString(simpleItems[0], URLDecoder.decode(simpleItems[1], "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                }
                            }
                        }
                    }
                    intent.putExtras(bundle);
                }
                // The full deeplink and the fromPush flag are added in both branches, alongside
                // any parsed extras.
                intent.putExtra("deeplink", deepLink);
                intent.putExtra("fromPush", true);
                // NEW_TASK is required because startActivity is called from a receiver context
                // rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On a cold start, the launcher intent clears any existing task. Otherwise, the
                // part before "?" becomes the data of an ACTION_VIEW intent, resolved by whichever
                // activity's intent filter matches it.
                if (shouldInit(context)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(items[0]));
                    context.startActivity(intent);
                }
            }
        } else if (clickedResult.getActionType() == NotificationAction.delete.getType()) {
            //通知被清除啦。。。。
            Logger.logError(LogTag, "通知被清除");
        }
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }


    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Only failures are logged, and the result object is included through its toString.
        if (context == null || message == null) {
            return;
        }
        if (errorCode != 0) {
            Logger.logError(LogTag, message + "注册失败，错误码：" + errorCode);
        }
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attribute) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // As with tag deletion, both outcomes are logged through logError, and 0 means success.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Logger.logError(LogTag, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Logs the unregister outcome, appending the error code on failure.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Logger.logError(LogTag, text);
    }
}
