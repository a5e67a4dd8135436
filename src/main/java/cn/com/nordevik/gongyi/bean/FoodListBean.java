/*
 * Wraps the food list from a response; the list is null when the food key is absent.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 食物列表
 */
public class FoodListBean implements Serializable {

    private List<FoodBean> food;

    public List<FoodBean> getFood() {
        return food;
    }
}
