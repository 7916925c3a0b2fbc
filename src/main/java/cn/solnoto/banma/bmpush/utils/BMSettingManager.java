/*
 * Caches seven push on/off switches read from the private SharedPreferences file "pushsetting" and
 * writes each change back to it. getInstance creates one shared instance lazily, and its
 * constructor loads every flag once, with true as the default for any missing key. Each setter
 * updates the in-memory field and then commits the matching key, so getters answer from memory
 * without touching the file.
 */
package cn.solnoto.banma.bmpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

public class BMSettingManager {

    private boolean teamPush;
    private boolean matchPush;
    private boolean sysPush;
    private boolean orderPush;
    private boolean myPush;
    private boolean chatPush;
    private boolean groupPush;
    /**
     * The shared instance is never reloaded, so changes to the file made outside its setters are
     * not seen through it.
     */
    private static BMSettingManager bmSettingManager;

    /**
     * The constructor is public, so instances can also be made directly; each one reads the file
     * at construction and does not see later setter calls made on another instance.
     */
    public BMSettingManager() {
        initSetting();
    }

    /**
     * The first call builds the instance and reads preferences; every later call returns that same
     * object.
     */
    public static BMSettingManager getInstance(Context context) {
        if (null == bmSettingManager) {
            bmSettingManager = new BMSettingManager();
        }
        return bmSettingManager;
    }

    private void initSetting() {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);

        // A fresh install or a cleared file has no keys, so every switch starts as true.
        teamPush = sharedPreferences.getBoolean("teamPush", true);
        matchPush = sharedPreferences.getBoolean("matchPush", true);
        sysPush = sharedPreferences.getBoolean("sysPush", true);
        orderPush = sharedPreferences.getBoolean("orderPush", true);
        myPush = sharedPreferences.getBoolean("myPush", true);
        chatPush = sharedPreferences.getBoolean("chatPush", true);
        groupPush = sharedPreferences.getBoolean("groupPush", true);
    }

    public boolean isChatPush() {
        return chatPush;
    }

    public boolean isGroupPush() {
        return groupPush;
    }

    public boolean isMatchPush() {
        return matchPush;
    }

    public boolean isMyPush() {
        return myPush;
    }

    public boolean isOrderPush() {
        return orderPush;
    }

    public boolean isSysPush() {
        return sysPush;
    }

    public boolean isTeamPush() {
        return teamPush;
    }

    /**
     * The field is set before commit, so the cached value changes even if the write fails; commit
     * writes synchronously on the calling thread, unlike apply.
     */
    public final void setChatPush(boolean chatPush) {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.chatPush = chatPush;
        editor.putBoolean("chatPush", this.chatPush);
        editor.commit();
    }

    public final void setGroupPush(boolean groupPush) {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.groupPush = groupPush;
        editor.putBoolean("groupPush", this.groupPush);
        editor.commit();
    }

    public final void setMatchPush(boolean matchPush) {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.matchPush = matchPush;
        editor.putBoolean("matchPush", this.matchPush);
        editor.commit();
    }

    public final void setMyPush(boolean myPush) {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.myPush = myPush;
        editor.putBoolean("myPush", this.myPush);
        editor.commit();
    }

    public final void setOrderPush(boolean orderPush) {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.orderPush = orderPush;
        editor.putBoolean("orderPush", this.orderPush);
        editor.commit();
    }

    public final void setSysPush(boolean sysPush) {
        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.sysPush = sysPush;
        editor.putBoolean("sysPush", this.sysPush);
        editor.commit();
    }

    /**
     * Every setter follows this pattern with its own key, and that key must match the one read in
     * initSetting; a renamed key would leave the stored value unread, and the switch would fall
     * back to true.
     */
    public final void setTeamPush(boolean teamPush) {

        SharedPreferences sharedPreferences = AppContext.instance
                .getSharedPreferences("pushsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.teamPush = teamPush;
        editor.putBoolean("teamPush", this.teamPush);
        editor.commit();
    }

}
