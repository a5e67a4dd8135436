/*
 * Empty serializable class that declares no fields or methods of its own.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
}
