package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 修改资料的结果（不读取任何字段）
 */
public class UpdateBean implements Serializable {
}
