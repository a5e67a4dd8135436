// Stand-in for the QQ Open SDK (not available here): an error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    /**
     * This stub keeps only a message, while the QQ SDK's UiError also carries an error code and a
     * detail.
     */
    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "UiError: " + errorMessage;
    }
}
