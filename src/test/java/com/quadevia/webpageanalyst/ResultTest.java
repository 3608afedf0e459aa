/*
 * Opens Result on its own under Robolectric, with no address extra. Result then starts
 * MainActivity at once, without a toast, yet still builds its Desktop and Mobile tabs. The
 * SC_BUTTON and mSC_BUTTON buttons are checked first with only an https handler installed, then
 * with a market handler as well.
 */
package com.quadevia.webpageanalyst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * The buttons open STORE when some activity handles it, and WEB otherwise.
     */
    static final String STORE = "market://details?id=com.fimc.searchconsole";
    static final String WEB = "https://play.google.com/store/apps/details?id=com.fimc.searchconsole";

    @Test
    public void withoutAnAddressItAsksNothingShowsBothTabsAndGoesBack() {
        Result result = Robolectric.setupActivity(Result.class);
        // A Result with no address sends the user back to MainActivity during setup.
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", ((TextView) result.findViewById(R.id.title)).getText().toString());

        TabLayout tabs = result.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Desktop", tabs.getTabAt(0).getText().toString());
        assertEquals("Mobile", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting a tab moves the pager, which shows that the tabs are wired to viewPager.
        assertEquals(1, result.viewPager.getCurrentItem());

        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchConsoleButtonsOpenTheStoreOrElseItsWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes startActivity throw ActivityNotFoundException when no registered activity matches,
        // which is what pushes the buttons onto the https page.
        shadowOf(app).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"), browser);

        Result result = Robolectric.setupActivity(Result.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the MainActivity intent that Result starts without an address, so the next intent
        // read is the button's.
        shadowOf(result).getNextStartedActivity();
        for (int button : new int[] {R.id.SC_BUTTON, R.id.mSC_BUTTON}) {
            result.findViewById(button).performClick();
            // So far only the browser handles https, so each button ends on the web page.
            assertEquals(Uri.parse(WEB), shadowOf(result).getNextStartedActivity().getData());
        }

        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addCategory(Intent.CATEGORY_DEFAULT);
        store.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("store", "Store"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("store", "Store"), store);
        // Now a market handler exists, so the store URI is opened.
        for (int button : new int[] {R.id.SC_BUTTON, R.id.mSC_BUTTON}) {
            result.findViewById(button).performClick();
            assertEquals(Uri.parse(STORE), shadowOf(result).getNextStartedActivity().getData());
        }
    }
}
