/*
 * Detects phone shakes from accelerometer samples. For each accepted shake it calls the listener,
 * vibrates and plays a sound, vibrates again, and then ends a cooldown. getInstance returns one
 * shared manager. start2 creates the handler, sound pool and sensor registration; stop unregisters
 * the sensor and drops queued messages; release frees the vibrator, sound pool and sensor and
 * clears the instance. setPause toggles isStop, and start2 does nothing while that flag is set.
 * The sensor callback starts a worker thread that paces the feedback through ShakeHandler messages
 * 1, 2 and 3.
 */
package com.taobao.tdvideo.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.taobao.tdvideo.core.R;

public class ShakeManager {

    private static final String TAG = ShakeManager.class.getSimpleName();
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeHandler handler;
    private Vibrator vibrator;
    /**
     * Cleared by release, so the next getInstance call builds a new manager.
     */
    private static ShakeManager instance;
    private SoundPool soundPool;
    private int soundId;


    public interface OnShakeListener {
        public void onShakeListener();
    }

    private OnShakeListener shakeListener;
    //上次加速度更新
    private long lastShakeTime;
    //上次加速度
    private float lastX, lastY, lastZ;

    //是否有冷却，如果有的话，就不重启任务
    private boolean inCooldown = false;

    /**
     * Set by setPause(true); while it is true, start2 returns without registering anything.
     */
    private boolean isStop = false;

    /**
     * Compared with the scaled speed from onSensorChanged; a higher value requires a harder shake.
     */
    private int shakeThreshold = 4000;

    public static synchronized ShakeManager getInstance() {
        if (instance == null) {
            instance = new ShakeManager();
        }
        return instance;
    }

    public void start2(Context context) {
        if (!isStop) {
            // Built on the calling thread, so that thread needs a Looper for the Handler
            // constructor to succeed.
            handler = new ShakeHandler();


            // The pool is created and the sample loaded only once, and then again only after
            // release has nulled the pool.
            if (soundPool == null) {
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
                soundId = soundPool.load(context, R.raw.weichat_audio, 1);
            }
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    // onSensorChanged additionally drops samples that arrive less than 100 ms
                    // apart.
                    sensorManager.registerListener(sensorListener, accelerometer,
                            SensorManager.SENSOR_DELAY_UI);
                }
            }

        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (handler != null) {
            // A null token removes every queued message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorManager = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Resuming runs start2 again, which registers the sensor again and replaces the handler, while
     * an existing sound pool is reused.
     */
    public void setPause(Context context, boolean pause) {
        if (pause) {
            isStop = true;
            stop();
        } else {
            isStop = false;
            start2(context);
        }
    }

    class ShakeHandler extends Handler {

        private ShakeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message 1 vibrates and plays the sound, message 2 only vibrates, and message 3
                // ends the cooldown so a new shake can be accepted.
                switch (msg.what) {
                    case 1:
                        if (vibrator != null) {
                            vibrator.vibrate(300);
                        }
                        if (soundPool != null) {
                            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        break;
                    case 2:
                        if (vibrator != null) {
                            vibrator.vibrate(300);
                        }

                        break;
                    case 3:
                        inCooldown = false;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currentTime = System.currentTimeMillis();
                // lastShakeTime is updated on every accepted sample, not only on shakes, so this
                // is the time since the previous accepted sample.
                long deltaTimeMillis = currentTime - lastShakeTime;
                // Dropping samples under 100 ms apart also keeps deltaTimeMillis at 100 or more,
                // so the division below never divides by zero.
                if (deltaTimeMillis < 100) {
                    return;
                }
                lastShakeTime = currentTime;
                float currentX = sensorEvent.values[0];
                float currentY = sensorEvent.values[1];
                float currentZ = sensorEvent.values[2];
                float deltaX = currentX - lastX;
                float deltaY = currentY - lastY;
                float deltaZ = currentZ - lastZ;

                // Stored before the threshold test, so each sample is compared with the previous
                // accepted one. On the first sample lastShakeTime is 0, so the elapsed time is
                // huge and the speed comes out near zero.
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;

                // Length of the change vector, divided by the elapsed milliseconds, times 10000.
                // Example: a change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, well
                // below 4000. A change of length 40 over 100 ms gives exactly 4000, which still
                // does not pass.
                float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                        * deltaZ) / deltaTimeMillis * 10000.0);
                if (speed > shakeThreshold) {
                    // Set before the worker starts and cleared only by message 3, so one shake
                    // produces at most one feedback sequence, lasting about 1.1 s.
                    if (!inCooldown) {
                        inCooldown = true;
                        new Thread(){

                            @Override
                            public void run() {
                                super.run();
                                try {


                                    Log.d(TAG, "onSensorChanged: 摇动");
                                    if(shakeListener!=null){
                                        // The listener runs on this worker thread before any
                                        // feedback is posted.
                                        shakeListener.onShakeListener();
                                    }
                                    handler.obtainMessage(1).sendToTarget();
                                    // After message 1 there is a 500 ms gap before the second
                                    // vibration, and then 600 ms more before the cooldown ends.
                                    Thread.sleep(500);
                                    handler.obtainMessage(2).sendToTarget();
                                    Thread.sleep(600);
                                    handler.obtainMessage(3).sendToTarget();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    public void setOnShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }
}
