/*
 * Keeps badge counters, unread strings and a few one-time flags in memory, and mirrors each one to
 * the private "dotManager" SharedPreferences store. getInstance creates one shared object on first
 * use, and its constructor reads every stored key through loadPreferences, so fields start from
 * what was last committed. Each setter assigns its field first and then commits that single key
 * synchronously. updateCountAsync runs one count setter on a new thread and then, when a
 * CyclicBarrier is set, waits on it so callers can line up background updates. AppContext.instance
 * must exist before the first object is built or any setter runs.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import app.AppContext;

public class DotManager {
    /**
     * Shared copy: created on the first getInstance call and returned by every later call; because
     * the field is public, other code can also replace it.
     */
    public static DotManager instance;

    /**
     * Counters default to 0 when their key is absent; loadPreferences fills them and the matching
     * setter writes them back.
     */
    public int homeMainMsgDot;
    public int homeMainMyDot;

    public int userMsgCount;
    public int sysMsgCount;
    public int feedBackCount;
    public int broadCastMsgCount;

    /**
     * Dot strings default to the empty string when nothing has been stored.
     */
    public String feedBackDot;
    public String settingDot;

    /**
     * Starts true here and also defaults to true in loadPreferences, so a fresh install reports a
     * first entry until the setter stores another value.
     */
    public boolean firstEnterMyTeamDetail = true;

    /**
     * Defaults to the text "{}" when never stored, unlike the other strings, which default to
     * empty.
     */
    public String lastFeedInfo;

    public boolean firstEnterSquareFragment = true;

    /**
     * Optional rendezvous for updateCountAsync: each worker thread reads this field after its
     * write and awaits any barrier found there, so a barrier must be assigned before that moment
     * to cover the update, and each await blocks until the barrier's other parties arrive.
     */
    public CyclicBarrier cyclicBarrier = null;

    /**
     * Filled only by loadPreferences, each defaulting to the empty string.
     */
    public String systemMessageUnRead = "";
    public String broadcastMessageUnRead = "";
    public String userMessageUnRead = "";

    public String mobileBindDot;

    /**
     * Creates the shared object on first call; the Context argument is not read, because
     * preferences are always opened through AppContext.instance.
     */
    public static DotManager getInstance(Context context) {
        if (instance == null) {
            instance = new DotManager();
        }
        return instance;
    }

    /**
     * Every construction rereads the store, so an object made directly with new starts from
     * committed values but then keeps fields separate from the shared instance.
     */
    public DotManager() {
        loadPreferences();
    }

    /**
     * Getters return the in-memory field only; values committed through another DotManager object
     * show up here only after loadPreferences runs again.
     */
    public int getBroadCastMsgCount() {
        return broadCastMsgCount;
    }

    public int getFeedBackCount() {
        return feedBackCount;
    }

    public String getFeedBackDot() {
        return feedBackDot;
    }

    public String getLastFeedInfo() {
        return lastFeedInfo;
    }

    public String getMobileBindDot() {
        return mobileBindDot;
    }

    public String getSettingDot() {
        return settingDot;
    }

    public int getSysMsgCount() {
        return sysMsgCount;
    }

    public int getUserMsgCount() {
        return userMsgCount;
    }

    /**
     * Final because the constructor calls it, so a subclass cannot run an override on a half-built
     * object. Each key falls back to 0, the empty string, true or "{}" when missing.
     */
    public final void loadPreferences() {
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        homeMainMsgDot = settings.getInt("homeMainMsgDot", 0);
        homeMainMyDot = settings.getInt("homeMainMyDot", 0);
        userMsgCount = settings.getInt("userMsgCount", 0);
        sysMsgCount = settings.getInt("sysMsgCount", 0);
        feedBackCount = settings.getInt("feedBackCount", 0);
        broadCastMsgCount = settings.getInt("broadCastMsgCount", 0);
        feedBackDot = settings.getString("feedBackDot", "");
        systemMessageUnRead = settings.getString("systemMessageUnRead", "");
        broadcastMessageUnRead = settings.getString("broadcastMessageUnRead", "");
        userMessageUnRead = settings.getString("userMessageUnRead", "");
        firstEnterMyTeamDetail = settings.getBoolean("firstEnterMyTeamDetail", true);
        lastFeedInfo = settings.getString("lastFeedInfo", "{}");
        firstEnterSquareFragment = settings.getBoolean("firstEnterSquareFragment", true);
        settingDot = settings.getString("settingDot", "");
        mobileBindDot = settings.getString("mobileBindDot", "");
    }

    public boolean isFirstEnterMyTeamDetail() {
        return firstEnterMyTeamDetail;
    }

    // type 0: user messages, 1: system messages, 2: broadcast count reset to 0
    public final void updateCountAsync(final int count, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (type) {
                        case 0:
                            setUserMsgCount(count);
                            break;
                        case 1:
                            setSysMsgCount(count);
                            break;
                        case 2:
                            setBroadCastMsgCount(0);
                            break;
                    }
                } catch (Exception e) {
                    // failures are ignored; the barrier is still released below
                } finally {
                    // The field is read only now, after the write, so whichever barrier is
                    // assigned at this moment is the one awaited.
                    if (cyclicBarrier != null) {
                        try {
                            cyclicBarrier.await();
                        } catch (InterruptedException | BrokenBarrierException e) {
                            // An interrupt or a broken barrier is only printed; whatever write
                            // happened above stays in place.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Every setter follows this shape: field first, then a one-key commit on the calling thread,
     * so the in-memory value changes before storage does.
     */
    public void setBroadCastMsgCount(int broadCastMsgCount) {
        this.broadCastMsgCount = broadCastMsgCount;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("broadCastMsgCount", this.broadCastMsgCount);
        // commit, unlike apply, has finished writing when the setter returns, which is why
        // updateCountAsync reaches its barrier only after the value is stored.
        editor.commit();
    }

    public void setFeedBackCount(int feedBackCount) {
        this.feedBackCount = feedBackCount;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("feedBackCount", this.feedBackCount);
        editor.commit();
    }

    public void setFeedBackDot(String feedBackDot) {
        this.feedBackDot = feedBackDot;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("feedBackDot", this.feedBackDot);
        editor.commit();
    }

    public void setFirstEnterMyTeamDetail(boolean firstEnterMyTeamDetail) {
        this.firstEnterMyTeamDetail = firstEnterMyTeamDetail;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstEnterMyTeamDetail", this.firstEnterMyTeamDetail);
        editor.commit();
    }

    public void setHomeMainMsgDot(int homeMainMsgDot) {
        this.homeMainMsgDot = homeMainMsgDot;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("homeMainMsgDot", this.homeMainMsgDot);
        editor.commit();
    }

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key, so the next
     * loadPreferences gives "{}" again.
     */
    public void setLastFeedInfo(String lastFeedInfo) {
        this.lastFeedInfo = lastFeedInfo;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lastFeedInfo", lastFeedInfo);
        editor.commit();
    }

    public void setMobileBindDot(String mobileBindDot) {
        this.mobileBindDot = mobileBindDot;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("mobileBindDot", this.mobileBindDot);
        editor.commit();
    }

    public void setSettingDot(String settingDot) {
        this.settingDot = settingDot;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("settingDot", this.settingDot);
        editor.commit();
    }

    public void setSysMsgCount(int sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("sysMsgCount", this.sysMsgCount);
        editor.commit();
    }

    public void setUserMsgCount(int userMsgCount) {
        this.userMsgCount = userMsgCount;
        SharedPreferences settings = AppContext.instance.getSharedPreferences("dotManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("userMsgCount", this.userMsgCount);
        editor.commit();
    }
}
