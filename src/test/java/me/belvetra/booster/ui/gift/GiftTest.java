/*
 * Checks the gift button on the main screen: it starts GiftActivity, whose confetti view runs one
 * particle system, and that screen finishes by itself about ten seconds later or at once when its
 * close icon is tapped. The advance helper moves the main looper clock in 16 ms steps, so timers
 * and frames fire in order as time passes. Each GiftActivity is destroyed before the next one is
 * built, and the main activity is destroyed last.
 */
package me.belvetra.booster.ui.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import me.belvetra.booster.MainActivity;
import me.belvetra.booster.R;
import nl.dionsegijn.konfetti.KonfettiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void giftButtonStreamsConfettiAndClosesAfterTenSecondsOrOnClose() {
        // Paused, the Choreographer does not run setup's clock through the 10 s timer; frames then
        // come only as the clock moves, so it moves in frame steps.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        assertTrue(main.get().findViewById(R.id.gift_btn_lav).performClick());
        Intent gift = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());

        ActivityController<GiftActivity> first = Robolectric.buildActivity(GiftActivity.class, gift).setup();
        KonfettiView konfetti = first.get().findViewById(R.id.viewKonfetti);
        assertTrue(konfetti.isActive());
        assertEquals(1, konfetti.getActiveSystems().size());
        // The interstitial stand-in answers no fill, so the 10 s timer closes the screen.
        advance(9900);
        // advance rounds up to whole 16 ms steps, so 9900 becomes 9904 ms and the next 300 becomes
        // 304 ms. The close therefore falls between 9.904 s and 10.208 s after setup.
        assertFalse(first.get().isFinishing());
        advance(300);
        assertTrue(first.get().isFinishing());
        first.destroy();

        ActivityController<GiftActivity> second = Robolectric.buildActivity(GiftActivity.class, gift).setup();
        advance(32);
        // The second screen is closed by its icon about 32 ms after setup, long before the timer
        // could fire.
        assertTrue(second.get().findViewById(R.id.close_gift_iv_two).performClick());
        assertTrue(second.get().isFinishing());
        // Lets ButterKnife's debouncer (static, shared by later tests) enable clicks again.
        advance(32);
        second.destroy();
        main.destroy();
    }

    private static void advance(long millis) {
        // Runs whole 16 ms steps until millis is reached or passed: 32 gives 2 steps and 9900
        // gives 619 steps (9904 ms).
        for (long t = 0; t < millis; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
