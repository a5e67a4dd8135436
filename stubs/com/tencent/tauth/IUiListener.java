// Stand-in for the QQ Open SDK (not available here): the callback of login, user info and shares.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
