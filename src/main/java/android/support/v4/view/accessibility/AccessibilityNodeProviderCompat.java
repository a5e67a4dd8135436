package android.support.v4.view.accessibility;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * Compat wrapper whose node queries are meant to be overridden. The platform provider it stands
 * for is built through IMPL, chosen by API level.
 */
public class AccessibilityNodeProviderCompat {
    private static ProviderImpl IMPL;
    private final Object mProvider;

    /**
     * Below API 16 there is no platform provider, so getProvider() returns null.
     */
    static class BaseProviderImpl implements ProviderImpl {
        BaseProviderImpl() {
        }

        public Object createProvider(AccessibilityNodeProviderCompat compat) {
            return null;
        }
    }

    static class JellyBeanProviderImpl extends BaseProviderImpl {
        JellyBeanProviderImpl() {
        }

        public Object createProvider(AccessibilityNodeProviderCompat compat) {
            return AccessibilityNodeProviderCompatJellyBean.newAccessibilityNodeProviderBridge(new JellyBeanProviderBridge(this, compat));
        }
    }

    static class KitKatProviderImpl extends BaseProviderImpl {
        KitKatProviderImpl() {
        }

        public Object createProvider(AccessibilityNodeProviderCompat compat) {
            return AccessibilityNodeProviderCompatKitKat.newAccessibilityNodeProviderBridge(new KitKatProviderBridge(this, compat));
        }
    }

    interface ProviderImpl {
        Object createProvider(AccessibilityNodeProviderCompat accessibilityNodeProviderCompat);
    }

    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Overrides reached through the bridges must return a list, possibly empty, because the
     * bridges call size() on it.
     */
    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    /**
     * Builds the platform provider for this instance. That provider calls back into the
     * overridable methods above.
     */
    public AccessibilityNodeProviderCompat() {
        this.mProvider = IMPL.createProvider(this);
    }

    public AccessibilityNodeProviderCompat(Object provider) {
        this.mProvider = provider;
    }

    public Object getProvider() {
        return this.mProvider;
    }

    static {
        // IMPL is chosen once, when the class loads. Only 19 and up get the bridge that also
        // answers findFocus.
        if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new KitKatProviderImpl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new JellyBeanProviderImpl();
        } else {
            IMPL = new BaseProviderImpl();
        }
    }
}
