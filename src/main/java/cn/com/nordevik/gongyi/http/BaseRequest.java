/*
 * Turns each Volley response into a typed object for a ResponseCallback. parseNetworkResponse runs
 * off the main thread and parses the Result envelope, then either converts data to clazz or stores
 * the server error in errorMsg. deliverResponse uses that field to choose between onError and
 * onSuccess. Transport and parse failures skip both and reach deliverError, which maps the Volley
 * error type to a numeric code.
 */
package cn.com.nordevik.gongyi.http;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类：GET 请求签名后的地址，POST 提交表单参数。返回结果按 Result 解析，data 用 Gson
 * 转成指定的类，再回调 ResponseCallback；无论成功失败最后都回调 onFinish。
 */
public class BaseRequest<T> extends Request<T> {

    private static final Gson gson = new Gson();

    private final Class<T> clazz;
    private final ResponseCallback<T> callback;
    private Map<String, Object> params;
    /**
     * status 不为 1 时服务器返回的错误，在主线程交给 onError
     */
    private Result.ErrorMsg errorMsg;

    public BaseRequest(String url, Class<T> clazz, ResponseCallback<T> l) {
        this(false, url, clazz, l);
    }

    public BaseRequest(boolean usePostMethod, String url, Class<T> clazz, ResponseCallback<T> l) {
        // The null error listener is never used, because deliverError is overridden and does not
        // forward to it.
        super(usePostMethod ? Method.POST : Method.GET, url, null);
        this.clazz = clazz;
        this.callback = l;
    }

    public BaseRequest(String url, Map<String, Object> postBody, Class<T> clazz, ResponseCallback<T> l) {
        this(true, url, clazz, l);
        // The map is stored as given and only read when Volley calls getParams at send time.
        this.params = postBody;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * 值为 null 的参数以空串提交
     */
    @Override
    protected Map<String, String> getParams() {
        if (params == null) {
            // Returning null makes Volley send no form body, as for a GET request built without
            // params.
            return null;
        }
        Map<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return form;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Result result = gson.fromJson(json, Result.class);
            T data = null;
            // A status other than 1 still returns success with null data. The error travels in
            // errorMsg, so the callback's onError handles it instead of deliverError.
            if (result.getStatus() == 1) {
                // If status is 1 but data is absent, getData returns null and Gson yields null, so
                // onSuccess receives null.
                data = gson.fromJson(result.getData(), clazz);
            } else {
                errorMsg = gson.fromJson(json, Result.ErrorMsg.class);
            }
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Malformed JSON or an empty body, which leaves result null, ends up here.
            // deliverError then reports code 1, because ParseError matches none of the listed
            // types.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (errorMsg != null) {
            callback.onError(getUrl(), errorMsg);
        } else {
            callback.onSuccess(getUrl(), response);
        }
        callback.onFinish();
    }

    /**
     * 错误码：2 无连接，3 超时，4 网络错误，5 服务器错误，其他为未知错误
     */
    @Override
    public void deliverError(VolleyError error) {
        // The order matters: in Volley, NoConnectionError is a subclass of NetworkError, so
        // testing NetworkError first would report a lost connection as 4.
        int code = error instanceof NoConnectionError ? 2 : error instanceof TimeoutError ? 3
                : error instanceof NetworkError ? 4 : error instanceof ServerError ? 5 : 1;
        callback.showErrorByCode(code, error.getMessage());
        callback.onFinish();
    }
}
