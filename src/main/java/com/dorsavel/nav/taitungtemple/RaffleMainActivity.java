/*
 * Shake-driven raffle screen that listens to the accelerometer while resumed. The first shake
 * above the threshold plays a Lottie animation and a loaded sound, and RaffleAnimationListener2
 * receives the animation's events. The start button stays visible and clickable throughout. The
 * sound pool lives from onCreate until onDestroy.
 */
package com.dorsavel.nav.taitungtemple;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;

public class RaffleMainActivity extends NavDrawerActivity implements SensorEventListener {
    /**
     * This is the key into soundMap for the only loaded sound.
     */
    public static int soundId = 1;
    boolean shaking = false;
    int drawIndex;
    TextView resultText;
    Button startButton;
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
        AudioManager audioManager = (AudioManager) getSystemService(RaffleMainActivity.AUDIO_SERVICE);
        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume matches the music stream's current level as a fraction of its maximum. For
        // example, level 10 of 15 gives about 0.67.
        float volume = streamVolumeCurrent / streamVolumeMax;
        streamId = soundPool.play(soundMap.get(soundIndex), volume, volume, 1, 0, speed);
    }

    public void stopSound(int soundIndex){
        // stop takes the stream that play returned, not the loaded sound's id.
        soundPool.stop(streamId);
    }

    void startRaffleAnimation() {
        LottieAnimationView animationView1 = findViewById(R.id.animation_raffle);

        // setRepeatCount(5) comes after loop(true) and sets the repeat count last, which gives 6
        // plays in all.
        animationView1.loop(true);
        animationView1.addAnimatorListener(new RaffleAnimationListener2(this));
        animationView1.setRepeatCount(5);
        animationView1.playAnimation();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raffle_main);

        resultText = findViewById(R.id.tv_result);

        startButton = findViewById(R.id.bt_start);
        startButton.setVisibility(View.VISIBLE);
        startButton.setClickable(true);
        startButton.setOnClickListener(new RaffleMainRecordListener(this));


        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Up to 4 streams can play at once on the music stream. load returns an id immediately
        // while decoding goes on in the background.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap();
        soundMap.put(soundId, soundPool.load(this, R.raw.rafflesound, 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor events stop while the screen is not in front, and onResume registers the listener
        // again.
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

        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        startButton.setVisibility(View.VISIBLE);
        startButton.setClickable(true);
        // onResume always follows onCreate, so this RaffleMainHistoryListener, not the record
        // listener set in onCreate, is the one in place whenever the button can be pressed.
        startButton.setOnClickListener(new RaffleMainHistoryListener(this));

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
                        startRaffleAnimation();
                        playSound(soundId, 1.00f);
                    }

                    Log.d("onSensorChanged", "Shake, Rattle, and Roll");
                }
            }
        }
    }
}
