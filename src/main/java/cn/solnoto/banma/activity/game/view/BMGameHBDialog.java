/*
 * Bottom share sheet for a game-detail screen with two choices: share a poster or share to a
 * WeChat friend. Tapping the poster choice creates a poster dialog once, keeps it in mDialog, and
 * starts fetching a mini-program code image for it. That fetch runs in three stages: an access
 * token from the app server, a blocking POST to the WeChat code endpoint on a worker thread, and
 * the decoded image handed back on the UI thread. setData must run before any tap, because onClick
 * and the fetch both read mData.
 */
package cn.solnoto.banma.activity.game.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.activity.BMGameDetailActivity;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMGameDetailActivity2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.ActivityHolder;
import util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.Logger;
import common.EmptyUtil;
import app.common.DensityUtil;

public class BMGameHBDialog extends PositionDialog implements View.OnClickListener {
    /**
     * Detail model whose game type picks both the poster dialog class and the mini-program page
     * path.
     */
    private BMGameDetailModel mData;
    private String mTeamId;
    private String mGameId;
    public View mHb;
    private View mWx;
    /**
     * Poster dialog created on the first poster tap and reused on later taps, so the code image is
     * fetched only once per sheet.
     */
    private Dialog mDialog;

    /**
     * The content views are built before positioning so that the dialog has its layout when
     * setPosition runs.
     */
    public BMGameHBDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(5,0f,-1f);
    }

    public final void setData(BMGameDetailModel data,String gameId,String teamId) {
        mData=data;
        mGameId=gameId;
        mTeamId=teamId;
    }

    /**
     * Fetches a token, then the code image, and pushes the image into whichever poster dialog
     * mDialog holds; on a network error it only shows a toast with the error message.
     */
    private void getMiniCode() {
        String url = ServerConfig.toServer("https://wx.api.sports-app.example/api/content/phone/GetWechatApiAccessToken.json?k=YOUR_API_KEY&app=YOUR_APP_ID");
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // A response without a "token" member makes get return null, so this line throws
                // inside the listener.
                final String tk = response.get("token").getAsString();
                // getWX2DCode blocks on an HttpURLConnection, so it runs on a fresh thread rather
                // than on the thread Volley delivers responses to.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The page path must match the game type, just as onClick picks
                        // BMGameHBGGDialog for "game" and BMGameHBAADialog otherwise.
                        String page="game".equals(mData.getGame().getType())?"pages/newTeam/gameDetailActivity/main":"pages/team/activity/main";
                        final Drawable drawable = getWX2DCode(tk, page, mGameId,mTeamId);
                        // When the fetch fails or returns text, the drawable is null and the
                        // poster dialog is left without a code image.
                        if (drawable != null) {
                            ActivityHolder.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Views must be touched on the UI thread, so this runs through
                                    // the top activity's runOnUiThread.
                                    if (mDialog instanceof BMGameHBGGDialog){
                                        ((BMGameHBGGDialog)mDialog).setDrawable(drawable);
                                    }else if (mDialog instanceof BMGameHBAADialog){
                                        ((BMGameHBAADialog)mDialog).setDrawable(drawable);
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Sends the page and scene as a JSON POST body and returns the decoded image, or null when the
     * reply is short, unreadable or the request throws.
     */
    private Drawable getWX2DCode(String tk, String page, String gameId,String teamId) {
        // 构造URL
        String url="https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token="+tk;
        HttpURLConnection conn=null;
        PrintWriter out=null;
        BufferedReader in=null;
        Drawable result=null;
        InputStream inputStream=null;
        JsonObject object=new JsonObject();
        object.addProperty("page",page);
        // The scene always carries the game id and adds the team only when mTeamId is non-empty;
        // for example, game "12" with team "7" gives "gameId=12&teamId=7", and an empty team gives
        // "gameId=12".
        object.addProperty("scene",String.format("gameId=%s%s",gameId,EmptyUtil.isEmpty(mTeamId)?"":"&teamId="+mTeamId));
        object.addProperty("width",200);
        String body=object.toString();
        String temp="";
        try {
            // 创建连接
            URL realUrl = new URL(url);
            conn = (HttpURLConnection)realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Output must be enabled before getOutputStream, or the body cannot be written as a
            // POST.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //POST请求
            out = new PrintWriter(conn.getOutputStream());
            //发送请求参数
            out.print(body);
            //flush输出流的缓冲
            out.flush();

            //读取返回内容
            inputStream = conn.getInputStream();
            // A reply of at least 2000 bytes is taken as the image. A shorter one, or one whose
            // length is unknown (-1), is read as text and logged, and result stays null.
            if(conn.getContentLength()>=2000) {
                result = Drawable.createFromStream(inputStream, "wechatqrcode");

            }
            else{
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
                String lines;
                while ((lines = in.readLine()) != null) {
                    temp+=lines;
                }
                Logger.info("wx2dcode",temp);
            }
        } catch (Exception e) {
            Logger.error("wx2dcode", e.getMessage());
        }finally {
            // Every stream and the connection is closed here whether the request succeeded or
            // threw, and close errors are ignored.
            try {
                if (in != null)
                    in.close();
            } catch (IOException ignored) {
            }
            if (out != null)
                out.close();
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {
            }
            if (conn != null)
                conn.disconnect();
            System.gc();
        }

        return result;
    }

    private void setupView() {
        Context context = getContext();
        final Resources res = context.getResources();

        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setBackgroundColor(Color.WHITE);
        // 50 dp is the icon size. Half of it (25 dp) pads each item at top and bottom, and a fifth
        // (10 dp) separates icon from label.
        final int dimension = DensityUtil.dp2px(50);
        // The two edge spacers weigh 1/5 each and the two items weigh 1 each, so of the total 2.4
        // each item takes about 41.7% of the width and each spacer about 8.3%.
        contentView.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1F / 5));
        LinearLayout hb = new LinearLayout(context);
        hb.setPadding(0, dimension >> 1, 0, dimension >> 1);
        hb.setBackground(DrawableFactory.createItemBackground());
        hb.setOrientation(LinearLayout.VERTICAL);
        hb.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView hbImg = new ImageView(context);
        hbImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hbImg.setImageResource(R.drawable.mini_game_haibao);
        hb.addView(hbImg, new LinearLayout.LayoutParams(dimension, dimension));
        TextView hbText = new TextView(context);
        hbText.setText("分享海报");
        hbText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        hbText.setTextColor(res.getColor(R.color.text_color_dark));
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dimension / 5;
        hb.addView(hbText, lp);
        contentView.addView(hb, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        hb.setOnClickListener(this);
        // The item is kept in a field so that onClick can tell which item was tapped by comparing
        // views.
        mHb = hb;

        LinearLayout wx = new LinearLayout(context);
        wx.setPadding(0, dimension >> 1, 0, dimension >> 1);
        wx.setBackground(DrawableFactory.createItemBackground());
        wx.setOrientation(LinearLayout.VERTICAL);
        wx.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView wxImg = new ImageView(context);
        wxImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        wxImg.setImageResource(R.drawable.mini_game_wx);
        wx.addView(wxImg, new LinearLayout.LayoutParams(dimension, dimension));
        TextView wxText = new TextView(context);
        wxText.setText("微信好友");
        wxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        wxText.setTextColor(res.getColor(R.color.text_color_dark));
        final LinearLayout.LayoutParams lpwx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpwx.topMargin = dimension / 5;
        wx.addView(wxText, lpwx);
        contentView.addView(wx, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        wx.setOnClickListener(this);
        mWx = wx;
        // The trailing spacer mirrors the leading one, which keeps the two items centred.
        contentView.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1F / 5));

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (v == mHb) {
            // The poster dialog and the code fetch are created only on the first poster tap; later
            // taps just show the same dialog again.
            if (mDialog == null) {
                if ("game".equals(mData.getGame().getType())) {
                    BMGameHBGGDialog dialog = new BMGameHBGGDialog(getContext());
                    dialog.setData(mData.getGame(), mTeamId);
                    mDialog = dialog;
                } else {
                    BMGameHBAADialog dialog = new BMGameHBAADialog(getContext());
                    dialog.setData(mData.getGame(), mTeamId);
                    mDialog = dialog;
                }
                // The fetch starts after mDialog is assigned, because its UI-thread callback
                // type-checks mDialog to deliver the image.
                getMiniCode();
            }

            mDialog.show();
        } else if (v == mWx) {
            // WeChat sharing is delegated to the top activity, and only the two detail activity
            // types are handled; any other activity makes this tap do nothing but close the sheet.
            Activity activity = ActivityHolder.getInstance().getTopActivity();
            if (activity instanceof BMGameDetailActivity) {
                ((BMGameDetailActivity) activity).showWithWX();
            } else if (activity instanceof BMGameDetailActivity2) {
                ((BMGameDetailActivity2) activity).onShareWx();
            }

        }
        // The sheet closes after either choice, including when the poster dialog has just been
        // shown over it.
        dismiss();

    }
}
