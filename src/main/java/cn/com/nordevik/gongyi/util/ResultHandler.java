/*
 * Handles the main-thread side of ThumbnailLoader's worker loop. Each message 2 carries one
 * decoded bitmap, which is matched to the oldest in-flight request and applied only if the view
 * still shows that path.
 */
package cn.com.nordevik.gongyi.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final ThumbnailLoader owner;
    ResultHandler(ThumbnailLoader thumbnailLoader) {
        owner= thumbnailLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // loaded result from the worker thread
                case 2:
                    // The worker takes one request at a time, so the head of inFlight is the
                    // request this bitmap answers.
                    ThumbnailLoader.LoadRequest request = owner.inFlight.remove();
                    if (request != null && request.view != null && request.view.getTag() != null && request.sourcePath != null) {
                        if (msg.obj instanceof Bitmap) {
                            if (msg.obj != null) {
                                Bitmap bitmap = (Bitmap) msg.obj;
                                // A view recycled for another path keeps its new content.
                                if (request.sourcePath.equals((String) request.view.getTag())) {
                                    if (owner.setAsBackground) {
                                        owner.setBackgroundImage(request.view, request.sourcePath, bitmap, owner.fadeNext);
                                    } else {
                                        owner.setImage(request.view, request.sourcePath, bitmap, owner.fadeNext);
                                    }
                                    // Clearing the flag means only the first result applied after
                                    // a fresh crop fades in.
                                    owner.fadeNext = false;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Prepare for next thumbnail
        owner.workerIdle = true;
        // workerIdle is set just above for any message, including an empty result, so processNext
        // can hand the worker the next pending request.
        if (owner.loaderHandler != null) {
            owner.processNext();
        }
    }
}
