package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 报名结果（不读取任何字段）
 */
public class RegistrationBean implements Serializable {
}
