/*
 * Runs the MediaStore image query on whatever thread executes it and sends the resulting
 * ImageBean, possibly null, to the handler as Message.obj, with what left at 0.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class QueryImagesTask implements Runnable {

    final Handler handler;
    final Context context;

    QueryImagesTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        message.obj = ImageQuery.queryImages(context);
        handler.sendMessage(message);
    }
}
