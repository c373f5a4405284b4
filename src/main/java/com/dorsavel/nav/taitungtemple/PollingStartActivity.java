/*
 * Shake-driven screen for the result of the raffle number passed in as RaffleNo. It listens to the
 * accelerometer only while resumed. The first shake above the threshold starts a shake animation
 * on two images, plays a loaded sound and sends a delayed message to PollingHandler, and the
 * shaking flag keeps later shakes from starting these again. The result text and start button are
 * created hidden while the reminder is shown, and the sound pool is released in onDestroy.
 */
package com.dorsavel.nav.taitungtemple;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;

public class PollingStartActivity extends NavDrawerActivity implements SensorEventListener {
    /**
     * This is the key into soundMap for the one loaded sound; onCreate stores the sound under it
     * and playSound looks it up.
     */
    public static int soundId = 2;
    boolean shaking = false;
    int raffleNo;
    int resultIndex;
    int pendingIndex;
    Random random = new Random();
    Button startButton;
    LinearLayout reminderLayout;
    PollingHandler handler = new PollingHandler(this);
    private SensorManager sensorManager;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundMap;
    /**
     * Time of the last reading that passed the threshold; every reading within the next 1000 ms is
     * skipped entirely.
     */
    private long lastShakeTime;
    private int streamId;


    public void playSound(int soundIndex, float speed){
        AudioManager audioManager = (AudioManager) getSystemService(PollingStartActivity.AUDIO_SERVICE);
        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is the music stream's current level as a fraction of its maximum, used for
        // both channels. For example, level 6 of 15 gives 0.4.
        float volume = streamVolumeCurrent / streamVolumeMax;
        streamId = soundPool.play(soundMap.get(soundIndex), volume, volume, 1, 0, speed);
    }

    public void stopSound(int soundIndex){
        // stop takes the stream that play returned, not the loaded sound's id.
        soundPool.stop(streamId);
    }

    void startShakeAnimation() {
        ImageView animationView1 = findViewById(R.id.imageViewAn1);
        ImageView animationView2 = findViewById(R.id.imageViewAn2);

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The animation runs once and then repeats 20 times, giving 21 runs of 1800 ms, about 37.8
        // s in all. RaffleAnimationListener receives its start, repeat and end callbacks.
        shake.setRepeatCount(20);
        shake.setDuration(1800);

        reminderLayout.setVisibility(View.INVISIBLE);
        shake.setAnimationListener(new RaffleAnimationListener(this));
        animationView2.startAnimation(shake);
        animationView1.startAnimation(shake);

        // Sends what 0 with the object 7 to PollingHandler, delivered after 200 ms.
        handler.sendMessageDelayed(Message.obtain(handler,0,Integer.valueOf(7)), 200L);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_start);
        raffleNo = getIntent().getIntExtra("RaffleNo", -1);
        String result = getResources().getString(R.string.raffle_result_0,raffleNo);
        TextView textView = findViewById(R.id.tv_result);

        textView.setVisibility(View.INVISIBLE);
        textView.setText(result);
        startButton = findViewById(R.id.bt_start);
        startButton.setClickable(false);
        startButton.setVisibility(View.INVISIBLE);

        reminderLayout = findViewById(R.id.ll_reminder);
        reminderLayout.setVisibility(View.VISIBLE);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap();
        // load returns a sound id at once while decoding continues in the background, so a play
        // call made before loading finishes gives no sound.
        soundMap.put(soundId, soundPool.load(this, R.raw.pollingsound, 1));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here and registering again in onResume keeps sensor events to the time the
        // screen is in front.
        sensorManager.unregisterListener(this);
        stopSound(soundId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent) {
        if (sensorevent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long now = System.currentTimeMillis();
            if ((now - lastShakeTime) > 1000) {
                float x, y, z;
                x = sensorevent.values[0];
                y = sensorevent.values[1];
                z = sensorevent.values[2];
                // Magnitude of the acceleration minus gravity
                double currentAcceleration = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2)) - SensorManager.GRAVITY_EARTH;
                Log.d("onSensorChanged", "Acceleration is " + currentAcceleration + "m/s^2");
                if (currentAcceleration > 5.25) {
                    lastShakeTime = now;
                    // While shaking stays true, only the first qualifying shake starts the
                    // animation and sound; later ones just move lastShakeTime forward.
                    if (shaking == false) {
                        shaking = true;
                        startShakeAnimation();
                        playSound(soundId, 1.00f);
                    }

                    Log.d("onSensorChanged", "Shake, Rattle, and Roll");
                }
            }
        }
    }
}
