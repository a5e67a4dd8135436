package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Platform provider that forwards every query to the KitKat callback. It casts the callback's
 * plain Object results back to platform types.
 */
final class AccessibilityNodeProviderBridge extends AccessibilityNodeProvider {
    final AccessibilityNodeProviderCompatKitKat.AccessibilityNodeInfoBridge mBridge;

    AccessibilityNodeProviderBridge(AccessibilityNodeProviderCompatKitKat.AccessibilityNodeInfoBridge bridge) {
        this.mBridge = bridge;
    }

    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return (AccessibilityNodeInfo) this.mBridge.createAccessibilityNodeInfo(virtualViewId);
    }

    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // The raw List cast reuses the callback's list without copying it. Its elements are
        // expected to be AccessibilityNodeInfo.
        return (List<AccessibilityNodeInfo>) (List) this.mBridge.findAccessibilityNodeInfosByText(text, virtualViewId);
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.mBridge.performAction(virtualViewId, action, arguments);
    }

    public AccessibilityNodeInfo findFocus(int focused) {
        return (AccessibilityNodeInfo) this.mBridge.findFocus(focused);
    }
}
