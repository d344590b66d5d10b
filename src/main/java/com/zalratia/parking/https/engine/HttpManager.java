/*
 * Sends one multipart POST holding text fields and file parts, and returns the response body as
 * text only on HTTP 200. Any other status, or any exception while building or sending, is logged
 * and turned into null, so a caller cannot tell the cases apart. Each instance keeps one client
 * and overwrites its post field on every call, which is why RequestManager.uploadFile makes a
 * fresh instance for each upload and runs it off the main thread.
 */
package com.zalratia.parking.https.engine;

import com.zalratia.parking.utils.MyLogUtils;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 描述：以multipart表单方式提交参数和文件
 */
public class HttpManager {


    private HttpClient client;
    private HttpPost post;

    /**
     * Static and shared by all instances: every request carries the header terminal=0.
     */
    private static Header[] defaultHeaders =
            new Header[]{
                    new BasicHeader("terminal", "0"),
            };
    public HttpManager() {
        this.client= new DefaultHttpClient();
        // This is the client's own parameter object, so setting a value here changes the client
        // directly; only the connect timeout (5000 ms) is set.
        HttpParams params = client.getParams();
        //设置连接超时时间5秒钟
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,5000);
    }

    /**
     * A null or empty map adds no parts of that kind. Text parts are added before file parts, each
     * group in the map's iteration order.
     */
    public String postMultipart(String url, Map<String,String> parameters, Map<String,FileBody> files){
        post = new HttpPost(url);
        post.setHeaders(defaultHeaders);
        try {
            MultipartEntity entity=new MultipartEntity();
            if(parameters!=null&&parameters.size()>0){
                Iterator<Map.Entry<String, String>> it= parameters.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String,String> entry = it.next();
                    StringBody stringBody=new StringBody(entry.getValue());
                    entity.addPart(entry.getKey(),stringBody);
                }
            }
            if(files!=null&&files.size()>0){
                Iterator<Map.Entry<String, FileBody>> it= files.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String,FileBody> entry = it.next();
                    entity.addPart(entry.getKey(),entry.getValue());
                }
            }
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            // Only exactly 200 counts as success; a 201 or 204 falls through to the log line and
            // ends in null.
            if(response.getStatusLine().getStatusCode()==200){
                return EntityUtils.toString(response.getEntity(),"UTF-8");
            }else {
                MyLogUtils.error("访问失败--状态码："+response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtils.error("访问异常："+e.getMessage());
        }
        return null;
    }

}
