/*
 * Runs blocking GET and form-encoded POST requests over HttpURLConnection and reports each outcome
 * through an HttpCallback. init must be called first: it sets the two timeouts and creates the
 * two-thread pool that getAsync and postAsync submit to, so their callbacks run on a pool thread,
 * not the caller's. doGet and doPost can also be called directly on the current thread. Both hand
 * the response body to readStream, which drains it into a UTF-8 string; a status of 200 goes to
 * onSuccess, and any other status or exception goes to onError.
 */
package app.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    public static final String TAG = "SkyHttpClient";
    /**
     * onError receives the HTTP status, or -1 when no status was read, and the body text, which is
     * null when an exception ended the request.
     */
    public interface HttpCallback{
        void onSuccess(String response);
        void onError(int code,String message);
    }
    /**
     * Null until init runs, and both async methods dereference it.
     */
    public static ExecutorService executor;
    /**
     * Timeouts in milliseconds, read by every request; init replaces these 20000 defaults.
     */
    public static int connectTimeout = 20000;
    public static int readTimeout = 20000;
    public static void getAsync(final String url,final HttpCallback callback){
        executor.execute(()->doGet(url,callback));
    }
    public static void postAsync(final String url,final Map<String,String> params,final HttpCallback callback){
        executor.execute(()->doPost(params,callback,url));
    }
    public static void init(int connectTimeout,int readTimeout) {
        HttpClient.connectTimeout = connectTimeout;
        HttpClient.readTimeout = readTimeout;
        executor = Executors.newFixedThreadPool(2);
    }

    public static void doGet(String urlStr,HttpCallback callback){
        HttpURLConnection connection=null;
        // Stays -1 if the failure happens before getResponseCode returns, so onError can tell a
        // connection failure from an HTTP error status.
        int code=-1;
        try {
            java.net.URL url = new URL(urlStr);
            connection=(HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.addRequestProperty("Connection", "Keep-Alive");
            // All settings above must come before connect, because HttpURLConnection does not
            // accept them once the connection is open.
            connection.connect();
            code=connection.getResponseCode();
            if (code==200) {
                callback.onSuccess(readStream(connection.getInputStream()));
            }else {
                callback.onError(code,readStream(connection.getInputStream()));
            }

        }catch (MalformedURLException e){
            Logger.logError(TAG,e.getMessage());
            callback.onError(code,null);
        }catch (IOException e){
            Logger.logError(TAG,e.getMessage());
            callback.onError(code,null);
        }catch (Exception e) {
            Logger.logError(TAG,e.getMessage());
            callback.onError(code,null);
        }finally {
            // Released in finally so the success, error and exception paths all free the
            // connection.
            if (connection!=null) {
                connection.disconnect();
            }
        }
    }
    public static void doPost(Map<String,String> params, HttpCallback callback,String urlStr) {
        HttpURLConnection connection;
        byte[] entry = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Builds key=value pairs with only the values URL-encoded, each followed by '&'; for
            // {q: "a b"} the body is "q=a+b&".
            for (String key : params.keySet()) {
                sb.append(key).append("=")
                        .append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
            }
            entry = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logError(TAG, e.getMessage());
            callback.onError(-1, null);
        }
        connection = null;
        DataOutputStream outputStream = null;
        int code = -1;
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Needed so getOutputStream can send the body, which is written only after connect.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(entry);
            outputStream.flush();

            // Reading the status completes the request, so the body must be flushed before this
            // call.
            code = connection.getResponseCode();
            if (code == 200) {
                callback.onSuccess(readStream(connection.getInputStream()));
            } else {
                callback.onError(code, readStream(connection.getInputStream()));
            }

        } catch (MalformedURLException e) {
            Logger.logError(TAG, e.getMessage());
            callback.onError(code, null);
        } catch (ProtocolException e) {
            Logger.logError(TAG, e.getMessage());
            callback.onError(code, null);
        } catch (IOException e) {
            Logger.logError(TAG, e.getMessage());
            callback.onError(code, null);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            callback.onError(code, null);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.logError(TAG, e.getMessage());
                }
            }
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Reads the stream in 4 KB chunks into memory, decodes the whole body as UTF-8 and logs it,
     * returning null if reading fails. The input stream is closed in every case.
     */
    public static String readStream(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int len;
        String ret = null;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            ret = bos.toString("UTF-8");
            // Cleared so the finally block does not close the buffer a second time.
            bos = null;
            Logger.logInfo(TAG,ret);
            return ret;
        } catch (IOException e) {
            Logger.logError(TAG,"网络IO失败:"+"\n"+e.getMessage());
        }
        finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.logError(TAG,e.getMessage());
            }
            if (bos!=null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
