// Stand-in for the SMS code service's result callback (the SDK is not available).
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
