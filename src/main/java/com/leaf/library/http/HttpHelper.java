/*
 * Builds and runs HTTP requests over one shared Apache HttpClient. getInstance creates that client
 * on first use and stores it in a static field, so it must run before executeRequest or
 * findCookieByName, and the client keeps cookies between calls. The static helpers turn varargs,
 * maps or bean fields into name-value pairs or JSON. The create methods wrap these in GET, form
 * POST, JSON POST or multipart POST requests with headers and timeouts from a TRequestConfig, and
 * executeRequest sends a request and reads the body as a string.
 */
package com.leaf.library.http;

import android.util.Log;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.util.BeanTools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    public static final String TAG = "HttpUtil";

    public static HttpHelper instance = null;

    /**
     * Set by the private constructor, so it stays null until getInstance has run; every caller
     * shares it through the static field.
     */
    public static AbstractHttpClient httpClient;
    /**
     * Default config created along with the client. The create methods take their own config
     * argument, which shadows this field, and build a fresh default when that argument is null.
     */
    public static TRequestConfig requestConfig;

    private HttpHelper() {
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        // Registers plain sockets on port 80 and TLS sockets on port 443 as the default ports for
        // their schemes. The thread-safe connection manager lets several threads send requests
        // through the one client at once.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
        httpClient = new DefaultHttpClient(manager, params);
        requestConfig = new TRequestConfig();
    }

    public static HttpHelper getInstance() {
        // Created on the first call and reused afterwards, so all callers share one client and one
        // cookie store.
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * Looks the cookie up in the client's store by exact, case-sensitive name and returns the
     * first match. It returns null for a null name or when nothing matches.
     */
    public static Cookie findCookieByName(String name) {
        if (name == null) return null;
        CookieStore store = httpClient.getCookieStore();
        if (store == null) return null;
        List<Cookie> cookies = store.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName())) {
                    return cookie;
                }
            }
        }
        return null;
    }

    public static List<NameValuePair> createParams(String... args) {
        List<NameValuePair> params = null;
        if (args != null) {
            params = new ArrayList<NameValuePair>();
            // Reads the arguments as name, value pairs: i points at each value and i - 1 at its
            // name. For ("a","1","b"), i=1 adds a=1, then i=3 ends the loop, so an odd trailing
            // name is dropped. A null array gives null, not an empty list.
            for (int i = 1; i < args.length; i += 2) {
                params.add(new BasicNameValuePair(args[i - 1], args[i]));
            }
        }
        return params;
    }

    /**
     * Copies each map entry into a pair, in the map's iteration order; a null map gives null.
     */
    public static List<NameValuePair> createParams(Map<String, String> args) {
        List<NameValuePair> params = null;
        if (args != null) {
            params = new ArrayList<NameValuePair>();
            for (Entry<String, String> entry : args.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.add(new BasicNameValuePair(key, value));
            }
        }
        return params;
    }

    public static JSONObject createJsonParams(String... args) {
        JSONObject json = null;
        if (args != null) {
            json = new JSONObject();
            // Uses the same pairing as createParams. A repeated name overwrites the earlier value,
            // and a put that fails is printed and skipped.
            for (int i = 1; i < args.length; i += 2) {
                try {
                    json.put(args[i - 1], args[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public static List<NameValuePair> getParamFromBean(Object bean, String namePrefix) {
        List<NameValuePair> params = null;
        if (bean != null) {
            params = new ArrayList<NameValuePair>();
            Class<?> beanClass = bean.getClass();
            // Each field listed by BeanTools is read reflectively. Fields whose value is null are
            // skipped, and so are fields that cannot be read, which are also logged.
            List<Field> fieldList = BeanTools.getAllFieldsList(beanClass);
            for (Field field : fieldList) {
                field.setAccessible(true);

                Object value = null;
                try {
                    value = field.get(bean);
                    if (value == null) {
                        continue;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    continue;
                }
                String name = field.getName();
                // A Column annotation renames the parameter, and then the prefix is prepended.
                // With prefix "user." and an age field annotated with name "user_age" holding 3,
                // the pair is user.user_age=3.
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    name = column.name();
                }
                if (namePrefix != null) {
                    name = namePrefix + name;
                }
                // Values are sent as their toString text.
                params.add(new BasicNameValuePair(name, value.toString()));
            }
        }
        return params;
    }

    /**
     * Sends the JSON text as the body, always encoded as UTF-8 and typed application/json,
     * whatever charset the config names. The config's charset only goes into the charset header.
     */
    public static HttpRequestBase createPostRequest(String url, JSONObject json, TRequestConfig requestConfig) {
        if (requestConfig == null) {//默认参数
            requestConfig = new TRequestConfig();
        }
        String encode = requestConfig.getEncode();
        Integer timeoutConnection = requestConfig.getTimeoutConnection();
        Integer timeoutSocket = requestConfig.getTimeoutSocket();
        Map<String, Object> headerMap = requestConfig.getHeaders();

        HttpPost request = new HttpPost(url);
        if (json != null) {
            try {
                StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");//解决中文乱码问题    
                if (stringEntity != null) {
                    stringEntity.setContentEncoding("UTF-8");
                    stringEntity.setContentType("application/json");
                    request.setEntity(stringEntity);
                }
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // charset is sent as an ordinary header; executeRequest reads a response header of the
        // same name.
        request.addHeader("charset", encode);
        // Config headers are added after charset, and entries with null values are skipped.
        // addHeader appends, so a config entry named charset is sent alongside the one above.
        if (headerMap != null) {
            for (Entry<String, Object> i : headerMap.entrySet()) {
                Object value = i.getValue();
                if (value != null) {
                    request.addHeader(i.getKey(), value.toString());
                }
            }
        }

        // Timeouts are in milliseconds. Params are attached only when at least one timeout is set;
        // otherwise the request keeps the client's defaults.
        if (timeoutConnection != null || timeoutSocket != null) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            if (timeoutConnection != null) {
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            }
            if (timeoutSocket != null) {
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            }
            request.setParams(httpParameters);
        }
        return request;
    }

    /**
     * Form-encodes the pairs in the config's charset as the body; a null list sends no body.
     */
    public static HttpRequestBase createPostRequest(String url, List<NameValuePair> params, TRequestConfig requestConfig) {
        if (requestConfig == null) {//默认参数
            requestConfig = new TRequestConfig();
        }
        String encode = requestConfig.getEncode();
        Integer timeoutConnection = requestConfig.getTimeoutConnection();
        Integer timeoutSocket = requestConfig.getTimeoutSocket();
        Map<String, Object> headerMap = requestConfig.getHeaders();

        HttpPost request = new HttpPost(url);
        if (params != null) {
            UrlEncodedFormEntity entity = null;
            try {
                // An unsupported charset is logged here, which leaves the entity null.
                entity = new UrlEncodedFormEntity(params, encode);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            request.setEntity(entity);
        }
        request.addHeader("charset", encode);
        if (headerMap != null) {
            for (Entry<String, Object> i : headerMap.entrySet()) {
                Object value = i.getValue();
                if (value != null) {
                    request.addHeader(i.getKey(), value.toString());
                }
            }
        }

        if (timeoutConnection != null || timeoutSocket != null) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            if (timeoutConnection != null) {
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            }
            if (timeoutSocket != null) {
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            }
            request.setParams(httpParameters);
        }
        return request;
    }

    /**
     * Builds a strict multipart body in which each text pair becomes a string part and each map
     * entry becomes a file part named by its key.
     */
    public static HttpRequestBase createPostFileRequest(String url, List<NameValuePair> params, Map<String, File> fileParams, TRequestConfig requestConfig) {
        if (requestConfig == null) {//默认参数
            requestConfig = new TRequestConfig();
        }
        String encode = requestConfig.getEncode();
        Integer timeoutConnection = requestConfig.getTimeoutConnection();
        Integer timeoutSocket = requestConfig.getTimeoutSocket();
        Map<String, Object> headerMap = requestConfig.getHeaders();

        HttpPost request = new HttpPost(url);
        // Charset.forName throws for an unknown charset name, before any part is added. A null
        // boundary lets the library generate one.
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.STRICT, null, Charset.forName(encode));
        if (params != null) {
            for (NameValuePair item : params) {
                StringBody stringBody = null;
                // Pairs with a null name or value are left out, as are file entries with a null
                // key or file below.
                if (item.getValue() == null || item.getName() == null) continue;
                try {
                    stringBody = new StringBody(item.getValue(), Charset.forName(encode));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                if (stringBody != null) {
                    multipartEntity.addPart(item.getName(), stringBody);
                }
            }
        }

        if (fileParams != null) {
            for (Entry<String, File> entry : fileParams.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) continue;
                // FileBody reads the file when the request is written, not at this point.
                multipartEntity.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
        }
        request.setEntity(multipartEntity);
        request.addHeader("charset", encode);
        if (headerMap != null) {
            for (Entry<String, Object> i : headerMap.entrySet()) {
                Object value = i.getValue();
                if (value != null) {
                    request.addHeader(i.getKey(), value.toString());
                }
            }
        }

        if (timeoutConnection != null || timeoutSocket != null) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            if (timeoutConnection != null) {
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            }
            if (timeoutSocket != null) {
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            }
            request.setParams(httpParameters);
        }
        return request;
    }

    /**
     * Puts the pairs into the query string, encoded in the config's charset, and sends no body.
     */
    public static HttpRequestBase createGetRequest(String url, List<NameValuePair> params, TRequestConfig requestConfig) {
        if (requestConfig == null) {//默认参数
            requestConfig = new TRequestConfig();
        }
        String encode = requestConfig.getEncode();
        Integer timeoutConnection = requestConfig.getTimeoutConnection();
        Integer timeoutSocket = requestConfig.getTimeoutSocket();
        Map<String, Object> headerMap = requestConfig.getHeaders();

        if (params != null) {
            // For [q=a b] with UTF-8, the url becomes url?q=a+b; an empty list still appends a
            // bare ?.
            String paramsUrl = URLEncodedUtils.format(params, encode);
            url = url + "?" + paramsUrl;
        }
        HttpGet request = new HttpGet(url);
        request.addHeader("charset", encode);
        if (headerMap != null) {
            for (Entry<String, Object> i : headerMap.entrySet()) {
                Object value = i.getValue();
                if (value != null) {
                    request.addHeader(i.getKey(), value.toString());
                }
            }
        }

        if (timeoutConnection != null || timeoutSocket != null) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            if (timeoutConnection != null) {
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            }
            if (timeoutSocket != null) {
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            }
            request.setParams(httpParameters);
        }
        return request;
    }

    public AbstractHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Runs the request on the shared client, which keeps any cookies the response sets, and reads
     * the whole body as a string. A charset response header picks the decoding. Without that
     * header, null is passed, so EntityUtils falls back to the entity's content type or its own
     * default.
     */
    public String executeRequest(HttpRequestBase request) throws ClientProtocolException, IOException {
        HttpResponse httpResponse = getHttpClient().execute(request);

        String charset = null;
        Header header = httpResponse.getLastHeader("charset");
        if (header != null) {
            charset = header.getValue();
        }
        String responseString = EntityUtils.toString(httpResponse.getEntity(), charset);
        return responseString;
    }

}
