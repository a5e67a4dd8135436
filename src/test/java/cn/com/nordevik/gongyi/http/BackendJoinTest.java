/*
 * Runs one ordered sequence against the stub BackendServer, covering a signed GET, a form POST
 * registration, a POST login and a signed https GET. Each call goes through AppFlow.send, which
 * blocks on an Answer until the parsed bean arrives. The later steps depend on earlier results,
 * because the user centre request reuses the uid and token that login returned. The requests use
 * three different host names, so each one must map to the same local server.
 */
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

import cn.com.nordevik.gongyi.AppFlow.Answer;
import static cn.com.nordevik.gongyi.AppFlow.send;

/**
 * The app's requests, sent through RequestManager to the app's host names over http and https,
 * reach the backend replacement through the setting app.hosts and come back parsed into the app's
 * beans.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJoinTest {

    @Test
    @SuppressWarnings("unchecked")
    public void signedGetAndFormPostReachTheBackend() throws Exception {
        // The stub must be up before the first send, or no request has a backend to reach.
        BackendServer.start();
        // FristActivity's food list: a signed GET
        Answer<FoodListBean> food = new Answer<FoodListBean>();
        // Even an empty parameter map gets the common parameters and a sign added to its URL.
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
        // The true flag makes this a POST, and its form body is set afterwards through setParams.
        TypedRequest<LoginUserBean> register = new TypedRequest<LoginUserBean>(true,
                "http://api.charitysteps.example/user/reg", LoginUserBean.class, reg);
        register.setParams(ApiParams.addCommonParams(params));
        LoginUserBean user = send(register, reg);

        params = new HashMap<String, Object>();
        params.put("mobile", "13912345678");
        params.put("password", "secret");
        Answer<LoginUserBean> login = new Answer<LoginUserBean>();
        // This constructor takes the form parameters directly instead of through setParams.
        LoginUserBean loggedIn = send(new TypedRequest<LoginUserBean>("http://api.donation-platform.example/user/login",
                ApiParams.addCommonParams(params), LoginUserBean.class, login), login);
        // Logging in with the registered mobile and password must return the same uid and token,
        // so the stub keeps the user between calls.
        assertEquals(user.getUid(), loggedIn.getUid());
        assertEquals(user.getUser_token(), loggedIn.getUser_token());
        assertFalse(loggedIn.getCode().isEmpty());

        // MineFragment's user centre: a signed GET over https with the login's uid and token
        params = new HashMap<String, Object>();
        // The uid and token come from the login answer, so this step fails if login did.
        params.put("uid", loggedIn.getUid());
        params.put("user_token", loggedIn.getUser_token());
        Answer<MineBean> centre = new Answer<MineBean>();
        assertNotNull(send(new TypedRequest<MineBean>(ApiParams.buildSignedUrl(
                "https://api.charity-app.example/user/center", params), MineBean.class, centre), centre));
    }
}
