/*
 * A DrawGuide that ties Android sensor listening to its own lifecycle. onCreate builds a
 * SensorGuider with the context and this object as listener, and registerSensor and
 * unregisterSensor pass through to it. onPause drops every listener registration but keeps the
 * remembered type-to-rate pairs, and onResume registers each of them again. Sensor events arrive
 * at onSensorChanged, which does nothing here.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

public class SensorDrawGuide extends DrawGuide implements SensorEventListener {

    /**
     * Set only in onCreate, so registerSensor, onPause or onResume called before onCreate hit a
     * null field.
     */
    public SensorGuider sensorGuider;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorGuider = new SensorGuider(getContext(), this);
    }

    @Override
    public void onPause() {
        // Unregistering leaves paramArray untouched, which is what lets onResume restore the same
        // sensors.
        sensorGuider.unregisterAll();
    }

    @Override
    public void onResume() {
        sensorGuider.registerAll();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static class SensorGuider {
        public Context mContext;
        public SensorEventListener mSensorEventListener;
        /**
         * Sensor type mapped to sampling rate, put only for registrations that succeeded and
         * removed only by unregisterSensor.
         */
        public SparseArray<Integer> paramArray = new SparseArray<Integer>();

        private SensorGuider(Context context, SensorEventListener listener) {
            this.mContext = context;
            this.mSensorEventListener = listener;
        }

        private void registerSensor(int type, int spacing) {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(type);
            boolean result = sensorManager.registerListener(mSensorEventListener,
                    sensor, spacing);
            // getDefaultSensor yields null when the device lacks that type, and registerListener
            // then returns false, so no entry is stored; registering type 1 at rate 3 successfully
            // stores 1 mapped to 3.
            if (result) {
                paramArray.put(type, spacing);
            }
        }

        private void unregisterSensor(int type) {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(type);
            sensorManager.unregisterListener(mSensorEventListener, sensor);
            // The key is removed even if that type was never registered.
            paramArray.remove(type);
        }

        private void unregisterAll() {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            // The listener-wide overload removes this listener from every sensor at once.
            sensorManager.unregisterListener(mSensorEventListener);
        }

        private void registerAll() {
            // Re-registering puts the same key again, which replaces the value, so the array does
            // not grow during the loop; a failed re-registration keeps its old entry.
            for (int i = 0; i < paramArray.size(); i++) {
                int sensorType = paramArray.keyAt(i);
                int spacing = paramArray.get(sensorType);
                registerSensor(sensorType, spacing);
            }
        }
    }

    /**
     * Public entry points, because SensorGuider's own methods are private and reachable only from
     * this outer class.
     */
    public void registerSensor(int type, int spacing) {
        sensorGuider.registerSensor(type, spacing);
    }

    public void unregisterSensor(int type) {
        sensorGuider.unregisterSensor(type);
    }

}
