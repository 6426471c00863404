/*
 * Resolves the pointer-2-down action code and builds the multi-touch engine by reflection. The
 * static block keeps 261 unless the SDK is above 4 and the field lookup succeeds; a failure is
 * only logged.
 */
package unnamed;

import com.qo.logger.Log;

import java.lang.reflect.Field;

public final class MultiTouchEngineFactory
{
    public static int ACTION_POINTER_2_DOWN;
    
    static {
        ACTION_POINTER_2_DOWN = 261;
        if (DeviceInfoUtils.getSdkVersion() > 4) {
            try {
                final Field field = Class.forName("android.view.MotionEvent").getField("ACTION_POINTER_2_DOWN");
                MultiTouchEngineFactory.ACTION_POINTER_2_DOWN = field.getInt(null);
            }
            catch (Exception ex) {
                Log.error(ex);
            }
        }
    }
    
    public static MultiTouchEngine createEngine() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (FeatureFlags.hasMultiTouch) {
            // pv is loaded by name only when the flag is set; otherwise IllegalStateException is
            // thrown.
            return (MultiTouchEngine)Class.forName("unnamed.pv").newInstance();
        }
        throw new IllegalStateException("MultiTouchEngine not available for this version");
    }
}
