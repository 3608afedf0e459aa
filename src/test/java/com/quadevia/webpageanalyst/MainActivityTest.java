/*
 * Clicks MainActivity's button under Robolectric. An empty field gives a toast and no navigation,
 * and a typed address starts Result only after the rewarded video's posted callbacks have run.
 * With no video loaded, Result starts during the click itself.
 */
package com.quadevia.webpageanalyst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void emptyAddressIsRefusedAndAnAddressOpensResultAfterTheVideo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.but_ton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Missing Website URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("https://example.com/a");
        activity.findViewById(R.id.but_ton).performClick();
        // RewardedVideoAd.show posts its callbacks, so nothing has closed the video yet.
        assertNull("Result waits for the video to close", shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thank you for your patience, your Results are Ready!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Result.class.getName(), next.getComponent().getClassName());
        // Percent-encoded on this path, while the no-video path below passes the text exactly as
        // typed.
        assertEquals("https%3A%2F%2Fexample.com%2Fa", next.getStringExtra("SITE_NAME"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALoadedVideoResultOpensAtOnce() {
        // Static, so it is reset in finally; left true, it would stop videos loading in later
        // tests in the same JVM.
        RewardedVideoAd.noNetwork = true;
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ((EditText) activity.findViewById(R.id.edit_text)).setText("example.com");
            activity.findViewById(R.id.but_ton).performClick();
            // No looper idle comes before this: Result is expected straight from the click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Result.class.getName(), next.getComponent().getClassName());
            assertEquals("example.com", next.getStringExtra("SITE_NAME"));
            assertTrue(activity.isFinishing());
        } finally {
            RewardedVideoAd.noNetwork = false;
        }
    }
}
