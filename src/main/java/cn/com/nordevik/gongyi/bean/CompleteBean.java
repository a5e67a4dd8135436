/*
 * Empty class that declares no fields, methods or interfaces.
 */
package cn.com.nordevik.gongyi.bean;

public class CompleteBean {
}
