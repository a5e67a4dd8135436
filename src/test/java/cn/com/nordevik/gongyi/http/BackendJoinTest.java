package cn.com.nordevik.gongyi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.com.nordevik.gongyi.bean.FoodListBean;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.bean.MineBean;
import stubs.server.BackendServer;

/**
 * The app's requests, sent through RequestManager to the app's host names over http and https,
 * reach the backend replacement through the setting app.hosts and come back parsed into the app's
 * beans.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJoinTest {

    static class Answer<T> extends ResponseCallback<T> {
        T bean;
        boolean done;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onSuccess(String tag, T response) {
            bean = response;
        }

        @Override
        public void onFinish() {
            done = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T send(BaseRequest request, Answer<T> answer) throws InterruptedException {
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addRequest(request, null);
        for (int i = 0; i < 1000 && !answer.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.bean;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedGetAndFormPostReachTheBackend() throws Exception {
        BackendServer.start();
        // FristActivity's food list: a signed GET
        Answer<FoodListBean> food = new Answer<FoodListBean>();
        FoodListBean foods = send(new TypedRequest<FoodListBean>(ApiParams.buildSignedUrl(
                "http://api.charity.example/food/foodlist", new HashMap<String, Object>()), FoodListBean.class, food), food);
        assertTrue(foods.getFood().size() >= 4);
        assertFalse(foods.getFood().get(0).getList().isEmpty());

        // RegisterActvity's form POST, then LoginActivity's
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", "13912345678");
        params.put("password", "secret");
        params.put("code", "1234");
        Answer<LoginUserBean> reg = new Answer<LoginUserBean>();
        TypedRequest<LoginUserBean> register = new TypedRequest<LoginUserBean>(true,
                "http://api.charitysteps.example/user/reg", LoginUserBean.class, reg);
        register.setParams(ApiParams.addCommonParams2(params));
        LoginUserBean user = send(register, reg);

        params = new HashMap<String, Object>();
        params.put("mobile", "13912345678");
        params.put("password", "secret");
        Answer<LoginUserBean> login = new Answer<LoginUserBean>();
        LoginUserBean loggedIn = send(new TypedRequest<LoginUserBean>("http://api.donation-platform.example/user/login",
                ApiParams.addCommonParams(params), LoginUserBean.class, login), login);
        assertEquals(user.getUid(), loggedIn.getUid());
        assertEquals(user.getUser_token(), loggedIn.getUser_token());
        assertFalse(loggedIn.getCode().isEmpty());

        // MineFragment's user centre: a signed GET over https with the login's uid and token
        params = new HashMap<String, Object>();
        params.put("uid", loggedIn.getUid());
        params.put("user_token", loggedIn.getUser_token());
        Answer<MineBean> centre = new Answer<MineBean>();
        assertNotNull(send(new TypedRequest<MineBean>(ApiParams.buildSignedUrl(
                "https://api.charity-app.example/user/center", params), MineBean.class, centre), centre));
    }
}
