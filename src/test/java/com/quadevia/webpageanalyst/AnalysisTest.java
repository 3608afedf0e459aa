/*
 * Runs the app end to end under Robolectric against two loopback servers started for each test.
 * One is a site that serves a small page, its stylesheet and its script, and records every
 * User-Agent; the other is PageSpeedServer, which the app reaches through the pagespeed.url system
 * property. analyse walks MainActivity's button through to a Result, and waitFor idles the main
 * looper until the background analyses have filled the views. The third test points pagespeed.url
 * at a scripted server instead, to push each score and rule impact into every band.
 */
package com.quadevia.webpageanalyst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pagespeed.PageSpeedServer;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Both head resources lack async and defer, so PageSpeedServer counts two render-blocking
     * resources, an impact of (1 + 1) * 2 = 4, shown as MEDIUM. The HTML comment gives MinifyHTML
     * its saving, and the page has no img at all.
     */
    static final String PAGE = "<html><head><title>Tiny Page</title>\n<link rel=\"stylesheet\" href=\"a.css\">\n"
            + "<script src=\"a.js\"></script></head>\n<body>  <!-- note -->  <p>Hello</p></body></html>";

    static final String CSS = "p {  color: red;  }  /* red */";
    static final String JS = "var a = 1;\n// one\n";

    HttpServer pageSpeed;
    HttpServer site;
    final List<String> agents = new ArrayList<>();

    @Before
    public void startServers() throws IOException {
        pageSpeed = PageSpeedServer.start(0);
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            // Kept in arrival order: the first request is the desktop analysis fetching the page,
            // and the last one comes from the mobile analysis.
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            String path = exchange.getRequestURI().getPath();
            String body = path.endsWith(".css") ? CSS : path.endsWith(".js") ? JS : PAGE;
            if (path.endsWith(".css")) {
                // Only the stylesheet is cacheable, so LeverageBrowserCaching counts a.js alone:
                // an impact of 1, expected as LOW.
                exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
            }
            reply(exchange, 200, body);
        });
        site.start();
        System.setProperty("pagespeed.url", "http://127.0.0.1:" + pageSpeed.getAddress().getPort());
    }

    @After
    public void stopServers() {
        pageSpeed.stop(0);
        site.stop(0);
    }

    /**
     * The exact length is sent up front. HttpExchange would take a length of 0 to mean a chunked
     * body, but no body here is empty.
     */
    static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Types the address in the entry screen and opens Result as the closed video does. */
    static Result analyse(String typed) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.edit_text)).setText(typed);
        main.findViewById(R.id.but_ton).performClick();
        // RewardedVideoAd.show posts its callbacks to the main looper, so Result is only started
        // once this idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Result.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 20 ms, about 20 seconds, idling the main looper each round
        // so that results posted from background threads are applied. The final assertion fails
        // the test on a timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the mobile task, which runs after the desktop one, has filled this Result's last rule. */
    static void waitForRules(Result result) throws InterruptedException {
        // The identity check makes sure mobile.mPRIORITYVC is this Result's own view, not one from
        // a Result built earlier as in the third test. The text check makes sure its rule has been
        // filled.
        waitFor(() -> result.findViewById(R.id.mPRIORITY_VC) == mobile.mPRIORITYVC && text(mobile.mPRIORITYVC).length() > 0);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void bothTabsAreFilledFromTheReplacement() throws Exception {
        String address = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        Result result = analyse(address);
        assertEquals(address, text(result.titleTop));
        assertEquals("Please wait, We've started analyzing your Web Page...", ShadowToast.getTextOfLatestToast());
        waitForRules(result);

        TextView[][] tabs = {
            {desktop.websiteTitle, desktop.siteSpeedScore, desktop.scoreResult, desktop.redirectsText, desktop.LPR,
                desktop.BROWSERCACHING, desktop.BLOCKINGRESPONSE, desktop.sBLOCKINGRESPONSE},
            {mobile.mwebsiteTitle, mobile.msiteSpeedScore, mobile.mscoreResult, mobile.mredirectsText, mobile.mLPR,
                mobile.mBROWSERCACHING, mobile.mBLOCKINGRESPONSE, mobile.msBLOCKINGRESPONSE}};
        for (TextView[] tab : tabs) {
            assertEquals("Tiny Page", text(tab[0]));
            // A loose bound: on top of the caching and blocking impacts of 1 and 4 and small
            // minify savings, MainResourceServerResponseTime adds (answer ms - 200) / 100, which
            // varies with timing.
            assertTrue(Integer.parseInt(text(tab[1])) >= 80);
            assertEquals("GREAT PERFORMANCE :D", text(tab[2]));
            assertEquals("3.0", text(tab[3]));
            assertEquals("NIL", text(tab[4]));
            assertEquals("LOW", text(tab[5]));
            assertEquals("MEDIUM", text(tab[6]));
            // The reply's summary has {{NUM_SCRIPTS}} and {{NUM_CSS}} placeholders and BEGIN_LINK
            // and END_LINK markers. This expected text has "some" in each placeholder and no
            // markers.
            assertEquals("Your page has some blocking script resources and some blocking CSS resources. "
                    + "Remove render-blocking resources.", text(tab[7]));
        }
        int score = Integer.parseInt(text(desktop.siteSpeedScore));
        assertEquals(score, desktop.websiteTitleRCP.getProgress(), 0);
        assertEquals(score + 3, desktop.websiteTitleRCP.getSecondaryProgress(), 0);
        assertTrue(agents.get(0).contains("Windows"));

        // The pie: HTML, OTW, Image (left out of the reply for this page without images, so no arc),
        // JavaScript and Others, from -90 degrees round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Drawn after the two-second idle above, by which time the pie's sweep animation has ended
        // and every slice and label is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        desktop.mAnimatedPieView.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(4, drawn.getArcPaintHistoryCount());
        assertEquals(-90, drawn.getDrawnArc(0).startAngle, 0.01);
        // Over the wire (OTW) came the same bytes as HTML, JavaScript and Others together, so HTML has half its share.
        double html = PAGE.length();
        // The site sends no gzip, so OTW equals PAGE, JS and CSS together, and Others is the CSS.
        // The four slices then total 2 * (html + js + css), and HTML's arc of 360 * html over that
        // total is 180 * html / (html + js + css). All three strings are ASCII, so their lengths
        // are byte counts.
        assertEquals(180 * html / (html + JS.length() + CSS.length()), drawn.getDrawnArc(0).sweepAngle, 0.1);
        float sweep = 0;
        for (int i = 0; i < 4; i++) {
            sweep += drawn.getDrawnArc(i).sweepAngle;
        }
        assertEquals(360, sweep, 0.1);
        assertEquals("Others", drawn.getDrawnTextEvent(3).text);
        assertTrue(agents.get(agents.size() - 1).contains("Mobile"));
    }

    @Test
    public void anAddressWithoutSchemeGivesTheMobileErrorToast() throws Exception {
        analyse("example.com");
        // PageSpeedServer answers 400 for an address without http or https, and the app toasts
        // that error. String.valueOf turns a null text, before any toast exists, into "null" so
        // the check does not throw.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ERROR"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR 400 Invalid value 'example.com'"));
    }

    @Test
    public void scoresAndRuleImpactsFallIntoTheirBands() throws Exception {
        // Same order as the views after the score in each tabs row below, so rules[i] is checked
        // against column i + 1.
        String[] rules = {"AvoidLandingPageRedirects", "EnableGzipCompression", "LeverageBrowserCaching",
            "MainResourceServerResponseTime", "MinifyCss", "MinifyHTML", "MinifyJavaScript",
            "MinimizeRenderBlockingResources", "OptimizeImages", "PrioritizeVisibleContent"};
        // One impact per band, lined up with impactBands and impactColours.
        double[] impacts = {0, 1.5, 2, 101};
        String[] impactBands = {"NIL", "LOW", "MEDIUM", "HIGH"};
        String[] impactColours = {"#0c00ff", "#1bce00", "#ffa100", "#ff0000"};
        // Desktop and mobile scores per run: 59, 60 and 80 sit on both sides of the 60 and 80
        // edges that the score check below uses.
        int[][] scores = {{59, 60}, {60, 80}, {80, 59}};
        String[] scoreBands = {"POOR / LOW PERFORMANCE :(", "SATISFACTORY / MEDIUM PERFORMANCE :)", "GREAT PERFORMANCE :D"};
        // An array, so that the handler lambda, which can only capture effectively final locals,
        // sees the current run.
        int[] run = {0};
        HttpServer answers = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answers.createContext("/", exchange -> {
            int tab = exchange.getRequestURI().getQuery().contains("strategy=mobile") ? 1 : 0;
            StringBuilder json = new StringBuilder("{\"ruleGroups\":{\"SPEED\":{\"score\":" + scores[run[0]][tab]
                    + "}},\"formattedResults\":{\"ruleResults\":{");
            for (int i = 0; i < rules.length; i++) {
                // Impacts rotate with (i + run + tab) % 4. Over the six pages, run + tab covers 0
                // to 3, so each rule meets all four bands. For example, LeverageBrowserCaching (i
                // = 2) on run 1 mobile gets (2 + 1 + 1) % 4 = 0: impact 0, shown as NIL in blue.
                json.append(i == 0 ? "" : ",").append('"').append(rules[i]).append("\":{\"localizedRuleName\":\"x\",\"ruleImpact\":")
                        .append(impacts[(i + run[0] + tab) % 4]).append(",\"summary\":{\"format\":\"x\"}}");
            }
            reply(exchange, 200, json.append("}}}").toString());
        });
        answers.start();
        System.setProperty("pagespeed.url", "http://127.0.0.1:" + answers.getAddress().getPort());
        try {
            for (run[0] = 0; run[0] < scores.length; run[0]++) {
                waitForRules(analyse("http://example.com"));
                TextView[][] tabs = {
                    {desktop.scoreResult, desktop.LPR, desktop.ZIPCMP, desktop.BROWSERCACHING, desktop.SERVERESPONSE,
                        desktop.MCSS, desktop.MHTML, desktop.MJAVA, desktop.BLOCKINGRESPONSE, desktop.OPTIMIZEIMG, desktop.PRIORITYVC},
                    {mobile.mscoreResult, mobile.mLPR, mobile.mZIPCMP, mobile.mBROWSERCACHING, mobile.mSERVERESPONSE,
                        mobile.mMCSS, mobile.mMHTML, mobile.mMJAVA, mobile.mBLOCKINGRESPONSE, mobile.mOPTIMIZEIMG, mobile.mPRIORITYVC}};
                for (int tab = 0; tab < 2; tab++) {
                    int score = scores[run[0]][tab];
                    assertEquals(scoreBands[score < 60 ? 0 : score < 80 ? 1 : 2], text(tabs[tab][0]));
                    for (int i = 0; i < rules.length; i++) {
                        int band = (i + run[0] + tab) % 4;
                        assertEquals(rules[i], impactBands[band], text(tabs[tab][i + 1]));
                        assertEquals(rules[i], Color.parseColor(impactColours[band]), tabs[tab][i + 1].getCurrentTextColor());
                    }
                }
            }
        } finally {
            answers.stop(0);
        }
    }
}
