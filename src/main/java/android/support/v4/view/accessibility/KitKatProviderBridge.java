package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Same forwarding as the Jelly Bean bridge, plus findFocus.
 */
class KitKatProviderBridge implements AccessibilityNodeProviderCompatKitKat.AccessibilityNodeInfoBridge {
    final AccessibilityNodeProviderCompat mCompat;
    final AccessibilityNodeProviderCompat.KitKatProviderImpl mImpl;

    KitKatProviderBridge(AccessibilityNodeProviderCompat.KitKatProviderImpl impl, AccessibilityNodeProviderCompat compat) {
        this.mImpl = impl;
        this.mCompat = compat;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.mCompat.performAction(virtualViewId, action, arguments);
    }

    public List<Object> findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
        // The compat provider must return a list here, even if it is empty, since size() is called
        // on it.
        List<AccessibilityNodeInfoCompat> result = this.mCompat.findAccessibilityNodeInfosByText(searched, virtualViewId);
        List<Object> nodeInfoList = new ArrayList();
        int infoCount = result.size();
        for (int i = 0; i < infoCount; i++) {
            nodeInfoList.add(((AccessibilityNodeInfoCompat) result.get(i)).getInfo());
        }
        return nodeInfoList;
    }

    public Object createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = this.mCompat.createAccessibilityNodeInfo(virtualViewId);
        // A missing node is passed on as null rather than unwrapped.
        return info == null ? null : info.getInfo();
    }

    /**
     * The focus type is passed straight through. When no node is focused, null is returned.
     */
    public Object findFocus(int focus) {
        AccessibilityNodeInfoCompat info = this.mCompat.findFocus(focus);
        return info == null ? null : info.getInfo();
    }
}
