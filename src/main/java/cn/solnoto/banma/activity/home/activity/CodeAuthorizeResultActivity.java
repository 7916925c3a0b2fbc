/*
 * Result screen shown after scanning a 2D code to authorize a browser session. It reads the
 * scanned code and a JSON parameter string from the launching intent, posts them with the user's
 * passport to the Sign2dCode endpoint, and shows a success or failure title, image and message
 * depending on the outcome. The message fields parsed from the JSON decide whether the request
 * targets a match news item or a city news item. onCreate binds the views before sending, because
 * the response callbacks write into them.
 */
package cn.solnoto.banma.activity.home.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import common.EmptyUtil;
import app.common.Logger;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeAuthorizeResultActivity extends BMBaseActivity{
    private ImageView ivScan;
    private TextView tvScan;
    /**
     * Scanned code value from the intent, sent as codeId.
     */
    private String scanResult;

    //发送留言参数

    private String cityId;
    /**
     * The fields below are filled from the "paramStr" JSON; any key missing from it leaves its
     * field null, or 0 for isHeadline.
     */
    private String newsId;
    private String matchId;
    private String title;
    private String content;
    private int isHeadline;
    private String fromSite;

    private void initBundle() {
        Bundle savedInstanceState = this.getIntent().getExtras();
        // With no extras every field stays unset, and the request is still sent with a null
        // codeId.
        if (savedInstanceState != null) {
            String param = savedInstanceState.getString("paramStr");
            scanResult = savedInstanceState.getString("scanResult");
            // Expects "paramStr" to hold a JSON object; each key is read only when present.
            JsonObject jsonObject = BMBaseActivity.BMGson.fromJson(param, JsonObject.class);
            if(jsonObject.get("cityId")!=null){
                cityId = jsonObject.get("cityId").getAsString();
            }
            if(jsonObject.get("title")!=null){
                title = jsonObject.get("title").getAsString();
            }
            if(jsonObject.get("content")!=null){
                content = jsonObject.get("content").getAsString();
            }
            if(jsonObject.get("newsId")!=null){
                newsId = jsonObject.get("newsId").getAsString();
            }
            if(jsonObject.get("matchId")!=null){
                matchId = jsonObject.get("matchId").getAsString();
            }
            if(jsonObject.get("isHeadline")!=null){
                isHeadline = jsonObject.get("isHeadline").getAsInt();
            }
            if(jsonObject.get("fromSite")!=null){
                fromSite = jsonObject.get("fromSite").getAsString();
            }
        }
    }

    private void initView() {
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        tvScan = (TextView) findViewById(R.id.tv_scan);
    }

    private void sendMessageCodeBarRequest(String codeId){
        String url = ServerConfig.getInstance(this).getContentUrl() + "Sign2dCode.json?";
        Map<String, String> params = new HashMap<String, String>();
        // Reads the session id with no null check, so a session must exist before this screen
        // opens.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());

        JSONObject jsonObject = new JSONObject();
        params.put("codeId",codeId);
        // A non-empty matchId selects "matchnews" with matchId as objId and includes isHeadline;
        // otherwise "citynews" uses cityId and leaves out isHeadline. In both cases newsId is
        // added only when non-empty.
        if(!EmptyUtil.isEmpty(matchId)){
            params.put("objType","matchnews");
            try {
                jsonObject.put("objId",matchId);
                jsonObject.put("title",title);
                jsonObject.put("content",content);
                jsonObject.put("isHeadline",isHeadline);
                jsonObject.put("fromSite",fromSite);
                if(!EmptyUtil.isEmpty(newsId)){
                    jsonObject.put("newsId",newsId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            //城市留言
            params.put("objType","citynews");
            try {
                jsonObject.put("objId",cityId);
                jsonObject.put("title",title);
                jsonObject.put("content",content);
                jsonObject.put("fromSite",fromSite);
                if(!EmptyUtil.isEmpty(newsId)){
                    jsonObject.put("newsId",newsId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The nested JSON is sent as a single string form field named "params".
        params.put("params",jsonObject.toString());
        Logger.logInfo("params",jsonObject.toString());

        RequestManager.getInstance().post(url, params,
                JsonObject.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Any successful response counts as success; the response body is not
                        // inspected.
                        dismissDialog();
                        setData("success");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissDialog();
                        setData("fail");
                    }
                });
    }
    private void setData(String type) {
        if (!EmptyUtil.isEmpty(type)) {
            // Any non-empty value other than "success" shows the failure state; an empty or null
            // value changes nothing.
            if (type.equals("success")) {
                setTitle("授权成功");
                ivScan.setImageResource(R.drawable.scan_success);
                tvScan.setText("扫描成功!\n可以在浏览器中编辑文章啦");
            } else {
                setTitle("授权失败");
                ivScan.setImageResource(R.drawable.scan_fail);
                tvScan.setText("很抱歉，扫描出错了\n请重新扫描");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_result);
        // Views are bound first so setData can update them once the request finishes.
        initView();
        initBundle();
        sendMessageCodeBarRequest(scanResult);
    }
}
