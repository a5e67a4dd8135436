package cn.com.nordevik.gongyi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.nordevik.gongyi.bean.LoginUserBean;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /** Records what the request hands to its callback. */
    static class Recorder extends ResponseCallback<LoginUserBean> {
        final List<String> calls = new ArrayList<String>();
        LoginUserBean bean;
        Result.ErrorMsg error;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onSuccess(String tag, LoginUserBean response) {
            calls.add("success");
            bean = response;
        }

        @Override
        protected void onError(String tag, Result.ErrorMsg errorMsg) {
            calls.add("error");
            error = errorMsg;
        }

        @Override
        protected void showErrorByCode(int errorCode, String message) {
            calls.add("code" + errorCode);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @SuppressWarnings("unchecked")
    private static Recorder answer(String json) {
        Recorder recorder = new Recorder();
        TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>("http://host/user/login", LoginUserBean.class, recorder);
        Response<LoginUserBean> response = request.parseNetworkResponse(new NetworkResponse(json.getBytes()));
        request.deliverResponse(response.result);
        return recorder;
    }

    @Test
    public void successParsesDataIntoTheGivenClass() {
        Recorder r = answer("{\"status\":1,\"data\":{\"uid\":\"5\",\"isLogin\":1,\"nickname\":\"小明\"}}");
        assertEquals("[success, finish]", r.calls.toString());
        assertEquals("5", r.bean.getUid());
        assertEquals(1, r.bean.getIsLogin());
        assertEquals("小明", r.bean.getNickname());
    }

    @Test
    public void failedStatusGivesErrorWithErrorno() {
        Recorder r = answer("{\"status\":0,\"errorno\":10014,\"errormsg\":\"该手机号未注册\",\"data\":null}");
        assertEquals("[error, finish]", r.calls.toString());
        assertEquals(10014, r.error.getErrorno());
        assertEquals("该手机号未注册", r.error.getErrormsg());
        assertNull(r.bean);
    }

    @Test
    public void transportFailuresGoToShowErrorByCode() {
        Recorder r = new Recorder();
        TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>("http://host/x", LoginUserBean.class, r);
        request.deliverError(new NoConnectionError());
        request.deliverError(new TimeoutError());
        assertEquals("[code2, finish, code3, finish]", r.calls.toString());
    }

    @Test
    public void postSendsTheFormBodyWithNullAsEmpty() throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("device_id", null);
        TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>(true, "http://host/x", LoginUserBean.class, new Recorder());
        request.setParams(body);
        assertEquals(com.android.volley.Request.Method.POST, request.getMethod());
        assertEquals("device_id=&", new String(request.getBody()));
    }

    @Test
    public void multipartBodyEndsWithTheClosingDelimiter() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", "5");
        byte[] body = new MultipartRequest<LoginUserBean>("http://host/user/upload", LoginUserBean.class, new Recorder(),
                params, new byte[]{1, 2, 3}).getBody();
        assertTrue(new String(body, "UTF-8").endsWith("\u0001\u0002\u0003\r\n--FormBoundary--\r\n"));
    }
}
