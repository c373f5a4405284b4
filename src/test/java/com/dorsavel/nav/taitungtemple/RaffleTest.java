/*
 * Drives the raffle screens with simulated accelerometer events. Each test opens an activity with
 * a registered accelerometer, sends readings through the sensor manager's listeners, and then lets
 * the main looper run until the animated draw settles. It then checks visibility, text, sound
 * playbacks and the next started activity. SeqRandom replaces the blocks' random source, so every
 * level the blocks show is known in advance and timestamped. The helpers share Robolectric's
 * global application state, so each test reads started intents in the order its clicks produced
 * them.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The draw and the moon blocks, shaken through the sensor manager. */
@RunWith(RobolectricTestRunner.class)
public class RaffleTest {
    /**
     * One accelerometer shared by every test; open registers it and shake stamps events with it,
     * so listeners that registered for it receive them.
     */
    private static final Sensor ACCEL = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Gives nextInt the listed values in turn, so the blocks' levels are known; notes the times. */
    private static class SeqRandom extends Random {
        /**
         * Uptime of each nextInt call, which the main looper's idleFor advances. This lets tests
         * measure the spacing between level changes in simulated time.
         */
        final List<Long> times = new ArrayList<>();
        final int[] values;
        /**
         * Position in values; it only grows, and the modulo in nextInt wraps it.
         */
        int i;

        SeqRandom(int... values) {
            this.values = values;
        }

        /**
         * The bound is ignored, so every listed value must already lie inside whatever range the
         * caller asks for.
         */
        @Override
        public int nextInt(int bound) {
            times.add(SystemClock.uptimeMillis());
            // Cycles through the list: SeqRandom(0, 1, 1, 3) yields 0, 1, 1, 3, 0, 1, … so call 15
            // returns 1 and call 16 returns 3.
            return values[i++ % values.length];
        }
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Must come before setup, because the activity looks up and registers for the
        // accelerometer while it is being created and resumed.
        shadowOf(sensors()).addSensor(ACCEL);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Readings are in m/s² on the x, y and z axes. They reach every registered listener at once,
     * on the calling thread.
     */
    private static void shake(float x, float y, float z) {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(ACCEL).setValues(new float[]{x, y, z}).build());
    }

    /**
     * Alternates 100 ms of simulated main-looper time with 10 ms of real sleep, so that work
     * posted from other threads can also arrive. The check fails after 30 real seconds.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static int plays(Activity a, int res) {
        // Reads the activity's private soundPool field by name, so renaming that field breaks
        // these checks. The shadow counts playbacks per raw resource id.
        SoundPool pool = ReflectionHelpers.getField(a, "soundPool");
        return shadowOf(pool).getResourcePlaybacks(res).size();
    }

    /**
     * Each call removes one entry from the application's queue of started activities, so calls
     * must follow the order of the starts.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shakeDrawsANumberAndOpensTheBlocks() throws Exception {
        RaffleMainActivity a = open(RaffleMainActivity.class, null);
        TextView result = a.findViewById(R.id.tv_result);
        LottieAnimationView animation = a.findViewById(R.id.animation_raffle);
        // Before any draw, the start button opens the record screen; the same button later turns
        // into the link to the blocks.
        a.startButton.performClick();
        assertEquals(RaffleRecordActivity.class.getName(), next().getComponent().getClassName());

        // Magnitude √(81+81+9) ≈ 13.1 m/s² must not start a draw. The later shakes give
        // √(81+81+100) ≈ 16.2 and must start one.
        shake(9, 9, 3);
        TestSupport.idle();
        assertFalse(animation.isAnimating());
        assertEquals(0, plays(a, R.raw.rafflesound));

        // The second shake of the pair still leaves one playback, so a shake during a running draw
        // does not restart the sound.
        shake(9, 9, 10);
        shake(9, 9, 10);
        assertTrue(animation.isAnimating());
        assertEquals(1, plays(a, R.raw.rafflesound));
        assertEquals(View.INVISIBLE, result.getVisibility());

        // The result stays hidden while the animation runs and appears only when the draw
        // finishes.
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        // drawIndex is read straight from the activity; the shown text and the extra passed on
        // must both use this same number.
        int n = a.drawIndex;
        assertTrue(n >= 1 && n <= 60);
        assertEquals(a.getString(R.string.raffle_result_0, n), result.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_steps).getVisibility());
        assertEquals(a.getString(R.string.polling_start), a.startButton.getText().toString());

        // After the draw the same button reads polling_start, and clicking it hands the drawn
        // number on as RaffleNo and closes this screen.
        a.startButton.performClick();
        Intent polling = next();
        assertEquals(PollingStartActivity.class.getName(), polling.getComponent().getClassName());
        assertEquals(n, polling.getIntExtra("RaffleNo", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shakeNeedsAccelerationAboveThresholdOnceASecond() throws Exception {
        // An empty intent is enough here, because the test only checks the shake threshold and
        // timing, not the raffle number.
        PollingStartActivity a = open(PollingStartActivity.class, new Intent());
        // 15.0 less gravity 9.81 is 5.19, below 5.25; 15.1 gives 5.29.
        shake(0, 0, 15.0f);
        assertEquals(View.VISIBLE, a.reminderLayout.getVisibility());
        // Marks a shake as just having happened, so the next strong reading falls inside the
        // one-second pause and is ignored.
        ReflectionHelpers.setField(a, "lastShakeTime", System.currentTimeMillis());
        shake(0, 0, 15.1f);
        assertEquals(View.VISIBLE, a.reminderLayout.getVisibility());
        assertEquals(0, plays(a, R.raw.pollingsound));
        // 1100 ms of real time passes, because the pause is measured with
        // System.currentTimeMillis, not with the looper clock.
        Thread.sleep(1100);
        shake(0, 0, 15.1f);
        assertEquals(View.INVISIBLE, a.reminderLayout.getVisibility());
        assertEquals(1, plays(a, R.raw.pollingsound));
    }

    @Test
    public void blocksShakeAndShowTheResult() throws Exception {
        // RaffleNo 12 is the number the blocks screen must show in its result and forward to the
        // result screen.
        PollingStartActivity a = open(PollingStartActivity.class, new Intent().putExtra("RaffleNo", 12));
        TextView result = a.findViewById(R.id.tv_result);
        ImageView block1 = a.findViewById(R.id.imageViewAn1);
        ImageView block2 = a.findViewById(R.id.imageViewAn2);
        assertEquals(View.VISIBLE, a.reminderLayout.getVisibility());
        assertEquals(View.INVISIBLE, result.getVisibility());
        assertEquals(View.INVISIBLE, a.startButton.getVisibility());
        // Sixteen calls cycle through this list twice, so the final pair of levels is 1 and 3, as
        // checked below.
        SeqRandom random = new SeqRandom(0, 1, 1, 3);
        a.random = random;

        shake(9, 9, 10);
        assertEquals(View.INVISIBLE, a.reminderLayout.getVisibility());
        assertNotNull(block1.getAnimation());
        assertNotNull(block2.getAnimation());
        assertEquals(1, plays(a, R.raw.pollingsound));
        // Simulated uptime at the shake; the first level change must come at least 200 ms after
        // it.
        long shaken = SystemClock.uptimeMillis();
        idleUntil(() -> a.startButton.getVisibility() == View.VISIBLE);
        // Eight level changes (both blocks each time), 200 ms apart, the last one shown.
        assertEquals(16, random.times.size());
        for (int i = 0; i < 16; i += 2) {
            // Only every second timestamp is compared, because both blocks draw their level in the
            // same step. Entry i is measured against entry i − 2, and entry 0 against the shake.
            assertTrue(random.times.get(i) - (i == 0 ? shaken : random.times.get(i - 2)) >= 200);
        }
        // The levels left on the drawables are the ones from the last pair of random values.
        assertEquals(1, block1.getDrawable().getLevel());
        assertEquals(3, block2.getDrawable().getLevel());
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(a.getString(R.string.raffle_result_0, 12), result.getText().toString());
        a.startButton.performClick();
        Intent shown = next();
        assertEquals(RaffleResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(12, shown.getIntExtra("RaffleNo", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void blocksOnTheSameSideAskForAnotherDraw() throws Exception {
        // Levels 0 and 1 are one side of a block, 2 and 3 the other; the third value 1 means again.
        int[][] cases = {{0, 1, 1}, {2, 3, 1}, {2, 1, 0}, {1, 2, 0}};
        // A fresh activity per case, because each run finishes the screen it used.
        for (int[] c : cases) {
            boolean again = c[2] == 1;
            PollingStartActivity a = open(PollingStartActivity.class, new Intent().putExtra("RaffleNo", 5));
            // With two values every draw repeats the same pair, so the final sides are c[0] and
            // c[1] whatever the number of steps.
            a.random = new SeqRandom(c[0], c[1]);
            shake(9, 9, 10);
            // The start button appears in both outcomes; only its label, the result's visibility
            // and the screen it opens differ.
            idleUntil(() -> a.startButton.getVisibility() == View.VISIBLE);
            assertEquals(again ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.tv_result).getVisibility());
            assertEquals(a.getString(again ? R.string.raffle_again : R.string.result), a.startButton.getText().toString());
            a.startButton.performClick();
            // A same-side pair sends the user back to draw again; a mixed pair goes on to the
            // result screen.
            assertEquals((again ? RaffleMainActivity.class : RaffleResultActivity.class).getName(),
                    next().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
