/*
 * Supplies a size rule with one unbounded axis for layouts built from LayoutMetrics. Its static
 * helpers read VM memory figures through reflection, which ImageLoader uses to estimate the memory
 * left for images.
 */
package unnamed;

import android.os.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This is a convenience class for getting the layout on a page view with no size restrictions.
 */

public final class UnboundedLayoutSizer implements SizeProvider {
    private LayoutMetrics layout;

    private UnboundedLayoutSizer() {
        super();
    }

    UnboundedLayoutSizer(LayoutMetrics map) {
        layout = map;
    }

    public static long getExternalAllocatedBytes() {
        long size;
        try {
            // Any exception from the reflective call, including a missing class or method, falls
            // back to Debug.getNativeHeapAllocatedSize.
            size = (Long)invokeVmRuntimeMethod("getExternalBytesAllocated");
        } catch (Exception e) {
            // VM Runtime not available, fall back to the native heap size
            size = Debug.getNativeHeapAllocatedSize();
        }
        return size;
    }

    public static Object invokeVmRuntimeMethod(String methodName, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
        Object vm_runtime = clazz.getMethod("getRuntime").invoke(null);
        // Looked up with no parameter types, so only no-argument methods resolve.
        Method method = clazz.getMethod(methodName);
        return method.invoke(vm_runtime, args);
    }
    
    @Override
    public final int measureAlongAxis(int orientation) {
        if (orientation == 1) {
            return layout.shortSide - layout.margins.left - layout.margins.right;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public final int measureAcrossAxis(int orientation) {
        if (orientation == 1) {
            return Integer.MAX_VALUE;
        }
        // For example, shortSide 1080, insets 16 and 16 and margins 20 and 20 give 1008;
        // orientation 1 returns Integer.MAX_VALUE instead.
        return layout.shortSide - layout.startInset - layout.endInset - layout.margins.left - layout.margins.right;
    }
}
