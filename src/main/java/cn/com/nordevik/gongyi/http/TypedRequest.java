/*
 * Generic request with no behaviour of its own: each constructor passes its arguments straight to
 * the matching BaseRequest constructor, which handles the flag, body map, class and callback.
 */
package cn.com.nordevik.gongyi.http;

import java.util.Map;

/**
 * @param <T>
 */
public class TypedRequest<T> extends BaseRequest {

    public TypedRequest(String url, Class clazz, ResponseCallback l) {
        super(url, clazz, l);
    }

    public TypedRequest(boolean usePostMethod, String url,
                        Class clazz, ResponseCallback l) {
        super(usePostMethod, url, clazz, l);
    }

    public TypedRequest(String url, Map postBody, Class clazz,
                        ResponseCallback l) {
        super(url, postBody, clazz, l);
    }

}
