/*
 * Holds two integers, a running total and the number of users ranked ahead. TotalCallback stores
 * this object on HomeFragment and shows its total as text.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

public class TotalBean implements Serializable {
    
    private int total;//"total":累计幸福爱心
    private int user_count;//user_count:排在用户前的人数
    
    
    public int getTotal() {        
        return total;
    }
    
    public void setTotal(int total) {        
        this.total = total;
    }
    
    public int getUser_count() {        
        return user_count;
    }
    
    public void setUser_count(int user_count) {        
        this.user_count = user_count;
    }        
    
}
