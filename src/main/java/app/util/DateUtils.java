/*
 * Decides from the stored VipUserInfo and server settings whether an action may go ahead, and
 * otherwise shows a VIP dialog that links to web pages. It also parses, formats and measures
 * dates. setVipInfo or register must run before checkVip or openTeamVip, because both read the
 * static vipInfo. checkVip sorts the membership end date by days left, using parseDate and
 * daysUntil.
 */
package app.util;

import android.content.Context;

import app.common.StringUtils;
import app.net.ServerConfig;
import cn.solnoto.bmbase.widget.VipExpiredDialog;
import cn.solnoto.bmbase.widget.VipExpiringDialog;
import cn.solnoto.bmbase.widget.VipTipPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Default pattern used by formatDate when the caller passes an empty pattern.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    public static VipUserInfo vipInfo;

    public static VipTipPopup dialog;

    public static VipUserInfo getVipInfo() {
        return vipInfo;
    }

    /**
     * Rounds the time left up to whole days. For example, 36 hours left gives 1.5, which becomes
     * 2, and 12 hours past gives -0.5, which rounds to 0. Zero or less means the date has been
     * reached.
     */
    public static long daysUntil(Date date) {
        long diff = date.getTime() - new Date().getTime();
        return (long) Math.ceil((double) diff / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Rounds elapsed 365-day periods up and never returns less than 1. For example, 10 days gives
     * 1 and 400 days gives 2.
     */
    public static long yearsSince(Date date) {
        Date now = new Date();
        long diff = (long) Math.ceil((double) (now.getTime() - date.getTime()) / TimeUnit.DAYS.toMillis(365));
        return Math.max(diff, 1);
    }

    /**
     * 检查用户vip状态
     */
    public static void checkVip(Context ctx, VipCallback callback) {
        // If the club setting is anything other than "1", the check is skipped and the callback
        // runs at once.
        if (!Objects.equals(ServerConfig.getInstance().getVipClubOpen(), "1")) {
            callback.onProceed();
            return;
        }

        String vipId = vipInfo.getVipId();
        String vipEndDate = vipInfo.getVipEndDate();
        String joinDate = vipInfo.getCreateDate();
        String content = vipInfo.getContent();
        String deeplink = vipInfo.getDeeplink();
        String downGradeDate = ServerConfig.getInstance().getVipClubChargeDate();
        long joinYear = yearsSince(parseDate(joinDate));
        long downDays = daysUntil(parseDate(downGradeDate));

        // Only these three ids are checked against the end date. Any other id goes straight to the
        // expired dialog, and on that path the callback is never invoked.
        if (Objects.equals(vipId, "0") || Objects.equals(vipId, "1") || Objects.equals(vipId, "2")) {
            long expiredDays = daysUntil(parseDate(vipEndDate));
            // With 0 days or fewer left, the expired dialog is shown. With 1 to 15 days, the
            // expiring dialog is shown, and with more than 15 the action proceeds silently. For
            // example, 20 days left calls onProceed at once.
            if (expiredDays <= 0) {
                // 过期
                showVipDialog(ctx, content, deeplink, vipInfo.getItems());
            } else if (expiredDays <= 15) {
                // 开通中，弹框
                VipExpiringDialog dialog = new VipExpiringDialog(ctx);
                dialog.setRemainingDays(Math.toIntExact(expiredDays));
                // Only onCreateEvent lets the action continue. Renew opens the plan page and
                // cancel only closes the dialog, and neither calls the callback.
                dialog.setListener(new VipExpiringDialog.VipExpiringListener() {
                    @Override
                    public void onCreateEvent() {
                        dialog.dismiss();
                        callback.onProceed();
                    }

                    @Override
                    public void onRenew() {
                        dialog.dismiss();
                        openTeamVip();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // 开通中，不弹框
                callback.onProceed();
            }
        } else {
            // 其他vipId，弹框
            showVipDialog(ctx, content, deeplink, vipInfo.getItems());
        }
    }

    /**
     * An empty pattern falls back to DATE_FORMAT. Any other pattern builds a fresh formatter on
     * each call.
     */
    public static String formatDate(Date date, String format) {
        if (StringUtils.isEmpty(format)) {
            return DATE_FORMAT.format(date);
        }
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The team id from vipInfo becomes the id parameter of the plan page, which opens with a fixed
     * title.
     */
    public static void openTeamVip() {
        String url = "https://www.teamclub.example/webapp-bmb/index.html#/team-vip/home?id="
                + vipInfo.getTeamId();
        BMBaseRouter.BMWebViewDetailActivity(url, "VIP方案选择", null);
    }

    public static void setVipInfo(VipUserInfo vipInfo) {
        DateUtils.vipInfo = vipInfo;
    }

    /**
     * Each button opens a web page: the agreement, the month plan with a fixed skuId plus the team
     * id, or the general plan page through openTeamVip.
     */
    public static void showVipDialog(Context ctx, String content, String deeplink, List<String> items) {
        VipExpiredDialog vipDialog = new VipExpiredDialog(ctx, content, deeplink, items);
        vipDialog.setListener(new VipExpiredDialog.VipDialogListener() {
            @Override
            public void onAgreementClick() {
                String url = "https://www.teamclub.example/webapp-bmb/index.html#/team-vip/agreement";
                BMBaseRouter.BMWebViewDetailActivity(url, "服务协议", null);
            }

            @Override
            public void onMonthVipClick() {
                String url = "https://www.teamclub.example/webapp-bmb/index.html#/team-vip/home?skuId=1617&id="
                        + DateUtils.getVipInfo().getTeamId();
                BMBaseRouter.BMWebViewDetailActivity(url, "VIP方案选择", null);
            }

            @Override
            public void onSubscribeClick() {
                openTeamVip();
            }
        });
        vipDialog.show();
    }

    /**
     * Patterns are tried in order, and the first one that parses without a ParseException wins.
     */
    public static Date parseDate(String date) {
        Date parsedDate;
        SimpleDateFormat dateFormat;
        String[] formats = {
                "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm",
                "yyyy-MM-dd'T'HH:mm:ss"
        };

        for (String format : formats) {
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            try {
                parsedDate = dateFormat.parse(date);
                return parsedDate;
            } catch (ParseException ignored) {

            }
        }

        // If no pattern matches, the current time is returned, so callers always get a Date.
        return new Date();
    }

    /**
     * checkVip calls this only when the user may continue, so it may never run if a dialog stops
     * the flow.
     */
    public interface VipCallback {
        void onProceed();
    }

    public static Date parse(String date) {
        return parseDate(date);
    }

    public static String format(Date date, String format) {
        return formatDate(date, format);
    }

    /**
     * Gives signed milliseconds to the date: positive for the future, negative for the past.
     * remainingMillis and millisUntilNow compute the same value.
     */
    public static long timeUntil(Date date) {
        return date.getTime() - System.currentTimeMillis();
    }

    public static long remainingMillis(Date date) {
        return date.getTime() - System.currentTimeMillis();
    }

    public static long millisUntilNow(Date date) {
        return date.getTime() - System.currentTimeMillis();
    }

    public static void register(VipUserInfo vipInfo) {
        setVipInfo(vipInfo);
    }

    /**
     * Adapts an ActionCallback to a VipCallback, so onAction runs exactly when checkVip would call
     * onProceed.
     */
    public static void checkBeforeCreate(Context ctx, ActionCallback callback) {
        checkVip(ctx, callback::onAction);
    }

    public interface ActionCallback {
        void onAction();
    }
}
