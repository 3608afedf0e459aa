/*
 * Shows PageSpeed Insights results for one site in two tabs, Desktop and Mobile. The activity
 * reads the percent-encoded site address from the launching Intent into a static field and starts
 * two AsyncTasks. Each task calls the runPagespeed v4 endpoint on a worker thread with its own
 * strategy, then parses the JSON reply on the UI thread. The parsed title, speed score, byte-count
 * pie chart, round-trip count and ratings for ten optimization rules are written straight into
 * static views held by the desktop and mobile classes. All state passes through static fields, so
 * siteName and mycontext must be set in onCreate before the tasks run. Back, and an Intent without
 * extras, both lead to MainActivity.
 */
package com.quadevia.webpageanalyst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the two result tabs and owns the static state that its nested task classes read and write,
 * since those classes hold no reference to an Activity instance.
 */
public class Result extends AppCompatActivity{

    TabLayout tablayout;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Site address as received in the Intent, still percent-encoded. It is written in onCreate on
     * the UI thread and read in both tasks' doInBackground on a worker thread, so it must be set
     * before execute() is called.
     */
    static String siteName;
    /**
     * Appended as the key query parameter of both requests, with no encoding applied.
     */
    static final String API_KEY = "YOUR_PAGESPEED_API_KEY";
    /**
     * Desktop results kept as text after parsing: the page title and the pageStats byte counts
     * exactly as the API returned them. The mobile task keeps its values in locals, so these only
     * ever hold the most recent desktop reply.
     */
    static String title,dcssResponseBytes, dimageResponseBytes, dotherResponseBytes, djavascriptResponseBytes, dhtmlResponseBytes, doverTheWireResponseBytes, dtextResponseBytes;
    /**
     * Desktop SPEED score from the last desktop reply; the mobile task uses a local of its own and
     * leaves this value alone.
     */
    static int speedScore;
    TextView titleTop;
    /**
     * Set in onCreate so the static mobile task, which has no Activity to hand, can still show a
     * Toast when the reply carries an error object.
     */
    static Context mycontext;

    /**
     * Builds the tabs first and starts the network tasks last, so both fragments are already
     * registered with the pager before any reply can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        titleTop = findViewById(R.id.title);
        // Stores the application context, which lives as long as the process, so this static field
        // keeps no reference to the Activity after it finishes.
        mycontext = getApplicationContext();

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragments(new desktop(),"Desktop");
        viewPagerAdapter.addFragments(new mobile(),"Mobile");


        viewPager.setAdapter(viewPagerAdapter);

        // The adapter is set on the pager just before this call, so the tabs are created from its
        // pages straight away and stay in step with swipes.
        tablayout.setupWithViewPager(viewPager);

        // getExtras() returns null only when the Intent carries no extras at all; that case alone
        // is sent back to MainActivity.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // Expected to be the percent-encoded address, for example https%3A%2F%2Fexample.com,
            // which is later placed in the request query string unchanged.
            siteName = extras.getString("SITE_NAME");
            // Decoded only for display; the encoded form is kept for the API request.
            String displayName = siteName.replaceAll("%3A",":").replaceAll("%2F","/");
            titleTop.setText(displayName);

            // Shown before the requests start; each tab fills in later, when its own task reaches
            // onPostExecute.
            Toast.makeText(Result.this, "Please wait, We've started analyzing your Web Page...", Toast.LENGTH_LONG).show();

            // On Android 3.0 and later, AsyncTask.execute() queues tasks on one shared serial
            // executor. So the mobile request below starts only after the desktop doInBackground
            // has returned, and the two replies never arrive together.
            new webAnalystDesktop().execute();
            new webAnalystMobile().execute();

        }
        else {
            // Without extras there is no site to analyse, so MainActivity is opened instead.
            // finish() is not called on this path.
            Intent intent = new Intent(Result.this,MainActivity.class);
            startActivity(intent);
        }

    }

    // Back navigation always returns to MainActivity.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. MainActivity is started and this screen finishes,
        // so Back does not stack screens.
        Intent intent2 = new Intent(Result.this,MainActivity.class);
        startActivity(intent2);
        finish();
    }

    // Desktops Code for Fetching page analysis data from API in background and update to UI
    public static class webAnalystDesktop extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread and hands the raw response body to onPostExecute. It returns
         * null only when the call throws IOException. The site comes from the static siteName, not
         * from the execute() arguments.
         */
        @Override
        protected String doInBackground(String... strings) {

            OkHttpClient client = new OkHttpClient();

            // The base URL is the googleapis.com host unless the pagespeed.url system property is
            // set, which lets the host be swapped without touching the path. siteName is joined in
            // as is, so it must already be percent-encoded: a raw & or ? would break the query
            // apart. Example: https%3A%2F%2Fexample.com yields
            // /pagespeedonline/v4/runPagespeed?url=https%3A%2F%2Fexample.com&strategy=desktop&key=
            // followed by the key.
            Request request = new Request.Builder().url(System.getProperty("pagespeed.url", "https://www.googleapis.com") + "/pagespeedonline/v4/runPagespeed?url="+ siteName + "&strategy=desktop&key=" + API_KEY).build();

            try {
                // Blocks this worker thread until the server answers. An HTTP error status does
                // not throw, so the body of an error reply is returned just like a successful one.
                Response response = client.newCall(request).execute();

                // string() reads the whole body into memory as text and closes the body once it
                // has been read.
                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a network failure. The null tells onPostExecute to return at
            // once, so the Desktop tab keeps whatever it showed before.
            return null;
        }

        /**
         * Runs on the UI thread, so it may set views directly. Each section is guarded by has(),
         * so a reply missing a section leaves that part of the tab unchanged. A single catch
         * covers the whole method, though, so a JSONException inside any section also skips every
         * section after it.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                return;
            }

            try {
                // A body that is not a JSON object, such as an HTML error page, throws here and
                // nothing on the tab is updated.
                JSONObject jsonObject = new JSONObject(s);

                // Unlike the mobile task, this one looks for no error object; only the keys below
                // are read.
                if(jsonObject.has("title")){
                    title = jsonObject.getString("title");
                    desktop.websiteTitle.setText(title);
                }

                if(jsonObject.has("ruleGroups")){
                    // Path is ruleGroups.SPEED.score. If SPEED or score is missing, this throws
                    // and skips pageStats and every rule result after it. A score that is not an
                    // int is coerced by getInt if it is numeric.
                    speedScore = jsonObject.getJSONObject("ruleGroups").getJSONObject("SPEED").getInt("score");
                    desktop.websiteTitleRCP.setProgress(speedScore);
                    // The secondary bar runs three points past the score, so a score of 72 draws
                    // primary progress 72 and secondary progress 75.
                    desktop.websiteTitleRCP.setSecondaryProgress(speedScore+3);
                    desktop.siteSpeedScore.setText(String.valueOf(speedScore));

                    // Three bands: below 60 is POOR in red, 60 to 79 is SATISFACTORY in orange,
                    // and 80 and up is GREAT in green. The score is an int, so every value falls
                    // into exactly one band; for example 59 is red, 60 orange and 80 green.
                    if(speedScore < 60){
                        desktop.scoreResult.setText("POOR / LOW PERFORMANCE :(");
                        desktop.scoreResult.setTextColor(Color.parseColor("#ff0000"));
                    }
                    else if(speedScore <80 && speedScore > 59){
                        desktop.scoreResult.setText("SATISFACTORY / MEDIUM PERFORMANCE :)");
                        desktop.scoreResult.setTextColor(Color.parseColor("#ffa100"));
                    }
                    else if(speedScore > 79){
                        desktop.scoreResult.setText("GREAT PERFORMANCE :D");
                        desktop.scoreResult.setTextColor(Color.parseColor("#1bce00"));
                    }
                }

                // pageStats must hold the HTML and over-the-wire byte counts plus numTotalRoundTrips.
                // A missing one throws JSONException and skips the pie and all rule results. The API
                // leaves out the image, JavaScript and other byte counts of a page without such
                // resources, so those read as 0.
                if(jsonObject.has("pageStats")){
                    JSONObject dpageStats = jsonObject.getJSONObject("pageStats");
                    dhtmlResponseBytes = dpageStats.getString("htmlResponseBytes");
                    doverTheWireResponseBytes = dpageStats.getString("overTheWireResponseBytes");
                    dimageResponseBytes = dpageStats.optString("imageResponseBytes", "0");
                    djavascriptResponseBytes = dpageStats.optString("javascriptResponseBytes", "0");
                    dotherResponseBytes = dpageStats.optString("otherResponseBytes", "0");

                    // Each byte count becomes one slice with a fixed colour and label, in the
                    // order HTML, OTW, Image, JavaScript, Others. Slice sizes are the raw counts,
                    // so a page with no image bytes gets an Image slice of size 0 from the default
                    // above. parseInt needs whole-number text, which is why the counts are read as
                    // strings and converted here.
                    desktop.config.startAngle(-90).addData(new SimplePieInfo(Integer.parseInt(dhtmlResponseBytes), Color.parseColor("#4A007F"), "HTML"))
                            .addData(new SimplePieInfo(Integer.parseInt(doverTheWireResponseBytes), Color.parseColor("#B44CFF"), "OTW"))
                            .addData(new SimplePieInfo(Integer.parseInt(dimageResponseBytes), Color.parseColor("#5A267F"), "Image"))
                            .addData(new SimplePieInfo(Integer.parseInt(djavascriptResponseBytes), Color.parseColor("#7700CC"), "JavaScript"))
                            .addData(new SimplePieInfo(Integer.parseInt(dotherResponseBytes), Color.parseColor("#9400FF"), "Others"))
                            .startAngle(-90)
                            .drawText(true)
                            .textSize(30)
                            .strokeWidth(35)
                            .textGravity(32)
                            .pieRadius(5)
                            .pieRadiusRatio(0.8f)
                            .autoSize(true)
                            .duration(1000);
                    // The config is applied before start(), so the animation draws the slices
                    // added just above.
                    desktop.mAnimatedPieView.applyConfig(desktop.config);
                    desktop.mAnimatedPieView.start();
                    // getDouble also accepts an integer or numeric text, so a count of 5 appears
                    // in the text view as 5.0.
                    Double numTotalRoundTrips = dpageStats.getDouble("numTotalRoundTrips");
                    desktop.redirectsText.setText(String.valueOf(numTotalRoundTrips));
                }

                // Each of the ten rules below is read only if present, and each follows the same
                // steps: read ruleImpact, clean the summary text into one view, then rate the
                // impact in another. A rule missing from ruleResults leaves both of its views
                // untouched.
                if(jsonObject.has("formattedResults")){
                    JSONObject dformattedResults = jsonObject.getJSONObject("formattedResults");
                    if(dformattedResults.has("ruleResults")){
                        JSONObject druleResults = dformattedResults.getJSONObject("ruleResults");
                        if(druleResults.has("AvoidLandingPageRedirects")){
                            JSONObject dALPR = druleResults.getJSONObject("AvoidLandingPageRedirects");
                            // ruleImpact must be numeric. If it is missing, this throws and skips
                            // this rule and all the rules after it.
                            Double ruleImpact = dALPR.getDouble("ruleImpact");
                            dALPR.getString("localizedRuleName");

                            // The summary is optional. Without it, the summary view keeps its old
                            // text while the rating below is still set.
                            if(dALPR.has("summary")){
                                JSONObject dALPRSummary = dALPR.getJSONObject("summary");
                                String summaryFormat = dALPRSummary.getString("format");
                                // Removes the link markers so only plain text is left. For
                                // example, Avoid {{BEGIN_LINK}}redirects{{END_LINK}} becomes Avoid
                                // {{}}redirects{{}} here, and then Avoid redirects once the braces
                                // go.
                                summaryFormat = summaryFormat.replaceAll("BEGIN_LINK","");
                                summaryFormat = summaryFormat.replaceAll("END_LINK","");
                                // replaceAll treats its first argument as a regex, where a bare {
                                // starts a quantifier, so it is escaped. Every { and } anywhere in
                                // the text is removed, and any other placeholder name is left
                                // behind as a bare word.
                                summaryFormat = summaryFormat.replaceAll("\\{","");
                                summaryFormat = summaryFormat.replaceAll("\\}","");
                                desktop.sLPR.setText(summaryFormat);
                            }
                            // Impact bands: exactly 0 is NIL in blue, and any other value below 2
                            // is LOW in green, negative values included. From 2 up to but not
                            // including 101 is MEDIUM in orange, and 101 or more is HIGH in red.
                            // Values between 1 and 2 are already taken by LOW, so 1.5 is LOW, 2 is
                            // MEDIUM, 100.5 is MEDIUM and 101 is HIGH.
                            if(ruleImpact == 0d){
                                desktop.LPR.setText("NIL");
                                desktop.LPR.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact < 2 && ruleImpact != 0d){
                                desktop.LPR.setText("LOW");
                                desktop.LPR.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact > 1 && ruleImpact < 101){
                                desktop.LPR.setText("MEDIUM");
                                desktop.LPR.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact > 100){
                                desktop.LPR.setText("HIGH");
                                desktop.LPR.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same read, clean and rate steps as the redirect rule; the summary goes
                        // to sZIPCMP and the rating to ZIPCMP.
                        if(druleResults.has("EnableGzipCompression")){
                            JSONObject dGZIPCMP = druleResults.getJSONObject("EnableGzipCompression");
                            Double ruleImpact1 = dGZIPCMP.getDouble("ruleImpact");
                            dGZIPCMP.getString("localizedRuleName");

                            if(dGZIPCMP.has("summary")){
                                JSONObject dGZIPCMPSummary = dGZIPCMP.getJSONObject("summary");
                                String summaryFormat1 = dGZIPCMPSummary.getString("format");
                                summaryFormat1 = summaryFormat1.replaceAll("BEGIN_LINK","");
                                summaryFormat1 = summaryFormat1.replaceAll("END_LINK","");
                                summaryFormat1 = summaryFormat1.replaceAll("\\{","");
                                summaryFormat1 = summaryFormat1.replaceAll("\\}","");
                                desktop.sZIPCMP.setText(summaryFormat1);
                            }
                            // For example, an impact of 0.4 is non-zero and below 2, so ZIPCMP
                            // shows LOW in green.
                            if(ruleImpact1 == 0d){
                                desktop.ZIPCMP.setText("NIL");
                                desktop.ZIPCMP.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact1 < 2 && ruleImpact1 != 0d){
                                desktop.ZIPCMP.setText("LOW");
                                desktop.ZIPCMP.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact1 > 1 && ruleImpact1 < 101){
                                desktop.ZIPCMP.setText("MEDIUM");
                                desktop.ZIPCMP.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact1 > 100){
                                desktop.ZIPCMP.setText("HIGH");
                                desktop.ZIPCMP.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps again; the summary goes to sBROWSERCACHING and the rating to
                        // BROWSERCACHING.
                        if(druleResults.has("LeverageBrowserCaching")){
                            JSONObject dBCACHING = druleResults.getJSONObject("LeverageBrowserCaching");
                            Double ruleImpact2 = dBCACHING.getDouble("ruleImpact");
                            dBCACHING.getString("localizedRuleName");

                            if(dBCACHING.has("summary")){
                                JSONObject dBCACHINGSummary = dBCACHING.getJSONObject("summary");
                                String summaryFormat2 = dBCACHINGSummary.getString("format");
                                summaryFormat2 = summaryFormat2.replaceAll("BEGIN_LINK","");
                                summaryFormat2 = summaryFormat2.replaceAll("END_LINK","");
                                summaryFormat2 = summaryFormat2.replaceAll("\\{","");
                                summaryFormat2 = summaryFormat2.replaceAll("\\}","");
                                desktop.sBROWSERCACHING.setText(summaryFormat2);
                            }
                            // For example, an impact of 12.7 fails the first two tests and is
                            // below 101, so it shows MEDIUM in orange.
                            if(ruleImpact2 == 0d){
                                desktop.BROWSERCACHING.setText("NIL");
                                desktop.BROWSERCACHING.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact2 < 2 && ruleImpact2 != 0d){
                                desktop.BROWSERCACHING.setText("LOW");
                                desktop.BROWSERCACHING.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact2 > 1 && ruleImpact2 < 101){
                                desktop.BROWSERCACHING.setText("MEDIUM");
                                desktop.BROWSERCACHING.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact2 > 100){
                                desktop.BROWSERCACHING.setText("HIGH");
                                desktop.BROWSERCACHING.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for the server response rule; the summary goes to
                        // sSERVERESPONSE and the rating to SERVERESPONSE.
                        if(druleResults.has("MainResourceServerResponseTime")){
                            JSONObject dSERVERESPONSE = druleResults.getJSONObject("MainResourceServerResponseTime");
                            Double ruleImpact3 = dSERVERESPONSE.getDouble("ruleImpact");
                            dSERVERESPONSE.getString("localizedRuleName");

                            if(dSERVERESPONSE.has("summary")){
                                JSONObject dSERVERESPONSESummary = dSERVERESPONSE.getJSONObject("summary");
                                String summaryFormat3 = dSERVERESPONSESummary.getString("format");
                                summaryFormat3 = summaryFormat3.replaceAll("BEGIN_LINK","");
                                summaryFormat3 = summaryFormat3.replaceAll("END_LINK","");
                                summaryFormat3 = summaryFormat3.replaceAll("\\{","");
                                summaryFormat3 = summaryFormat3.replaceAll("\\}","");
                                desktop.sSERVERESPONSE.setText(summaryFormat3);
                            }
                            // An impact of exactly 0 shows NIL in blue, which differs from the
                            // rule being absent: in that case the whole block is skipped and both
                            // views keep their earlier text.
                            if(ruleImpact3 == 0d){
                                desktop.SERVERESPONSE.setText("NIL");
                                desktop.SERVERESPONSE.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact3 < 2 && ruleImpact3 != 0d){
                                desktop.SERVERESPONSE.setText("LOW");
                                desktop.SERVERESPONSE.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact3 > 1 && ruleImpact3 < 101){
                                desktop.SERVERESPONSE.setText("MEDIUM");
                                desktop.SERVERESPONSE.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact3 > 100){
                                desktop.SERVERESPONSE.setText("HIGH");
                                desktop.SERVERESPONSE.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for CSS minification; the summary goes to sMCSS and the
                        // rating to MCSS.
                        if(druleResults.has("MinifyCss")){
                            JSONObject dMCSS = druleResults.getJSONObject("MinifyCss");
                            Double ruleImpact4 = dMCSS.getDouble("ruleImpact");
                            dMCSS.getString("localizedRuleName");

                            if(dMCSS.has("summary")){
                                JSONObject dMCSSSummary = dMCSS.getJSONObject("summary");
                                String summaryFormat4 = dMCSSSummary.getString("format");
                                summaryFormat4 = summaryFormat4.replaceAll("BEGIN_LINK","");
                                summaryFormat4 = summaryFormat4.replaceAll("END_LINK","");
                                summaryFormat4 = summaryFormat4.replaceAll("\\{","");
                                summaryFormat4 = summaryFormat4.replaceAll("\\}","");
                                desktop.sMCSS.setText(summaryFormat4);
                            }
                            // For example, an impact of 250 fails every earlier test and is above
                            // 100, so MCSS shows HIGH in red.
                            if(ruleImpact4 == 0d){
                                desktop.MCSS.setText("NIL");
                                desktop.MCSS.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact4 < 2 && ruleImpact4 != 0d){
                                desktop.MCSS.setText("LOW");
                                desktop.MCSS.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact4 > 1 && ruleImpact4 < 101){
                                desktop.MCSS.setText("MEDIUM");
                                desktop.MCSS.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact4 > 100){
                                desktop.MCSS.setText("HIGH");
                                desktop.MCSS.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for HTML minification; the summary goes to sMHTML and the
                        // rating to MHTML.
                        if(druleResults.has("MinifyHTML")){
                            JSONObject dMHTML = druleResults.getJSONObject("MinifyHTML");
                            Double ruleImpact5 = dMHTML.getDouble("ruleImpact");
                            dMHTML.getString("localizedRuleName");

                            if(dMHTML.has("summary")){
                                JSONObject dMHTMLSummary = dMHTML.getJSONObject("summary");
                                String summaryFormat5 = dMHTMLSummary.getString("format");
                                summaryFormat5 = summaryFormat5.replaceAll("BEGIN_LINK","");
                                summaryFormat5 = summaryFormat5.replaceAll("END_LINK","");
                                summaryFormat5 = summaryFormat5.replaceAll("\\{","");
                                summaryFormat5 = summaryFormat5.replaceAll("\\}","");
                                desktop.sMHTML.setText(summaryFormat5);
                            }
                            if(ruleImpact5 == 0d){
                                desktop.MHTML.setText("NIL");
                                desktop.MHTML.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact5 < 2 && ruleImpact5 != 0d){
                                desktop.MHTML.setText("LOW");
                                desktop.MHTML.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact5 > 1 && ruleImpact5 < 101){
                                desktop.MHTML.setText("MEDIUM");
                                desktop.MHTML.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact5 > 100){
                                desktop.MHTML.setText("HIGH");
                                desktop.MHTML.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for JavaScript minification; the summary goes to sMJAVA and
                        // the rating to MJAVA.
                        if(druleResults.has("MinifyJavaScript")){
                            JSONObject dMJAVA = druleResults.getJSONObject("MinifyJavaScript");
                            Double ruleImpact6 = dMJAVA.getDouble("ruleImpact");
                            dMJAVA.getString("localizedRuleName");

                            if(dMJAVA.has("summary")){
                                JSONObject dMJAVASummary = dMJAVA.getJSONObject("summary");
                                String summaryFormat6 = dMJAVASummary.getString("format");
                                summaryFormat6 = summaryFormat6.replaceAll("BEGIN_LINK","");
                                summaryFormat6 = summaryFormat6.replaceAll("END_LINK","");
                                summaryFormat6 = summaryFormat6.replaceAll("\\{","");
                                summaryFormat6 = summaryFormat6.replaceAll("\\}","");
                                desktop.sMJAVA.setText(summaryFormat6);
                            }
                            if(ruleImpact6 == 0d){
                                desktop.MJAVA.setText("NIL");
                                desktop.MJAVA.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact6 < 2 && ruleImpact6 != 0d){
                                desktop.MJAVA.setText("LOW");
                                desktop.MJAVA.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact6 > 1 && ruleImpact6 < 101){
                                desktop.MJAVA.setText("MEDIUM");
                                desktop.MJAVA.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact6 > 100){
                                desktop.MJAVA.setText("HIGH");
                                desktop.MJAVA.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for render-blocking resources, plus two extra substitutions
                        // in the summary text.
                        if(druleResults.has("MinimizeRenderBlockingResources")){
                            JSONObject dBLOCKINGRESPONSE = druleResults.getJSONObject("MinimizeRenderBlockingResources");
                            Double ruleImpact7 = dBLOCKINGRESPONSE.getDouble("ruleImpact");
                            dBLOCKINGRESPONSE.getString("localizedRuleName");

                            if(dBLOCKINGRESPONSE.has("summary")){
                                JSONObject dBLOCKINGRESPONSESummary = dBLOCKINGRESPONSE.getJSONObject("summary");
                                String summaryFormat7 = dBLOCKINGRESPONSESummary.getString("format");
                                summaryFormat7 = summaryFormat7.replaceAll("BEGIN_LINK","");
                                summaryFormat7 = summaryFormat7.replaceAll("END_LINK","");
                                summaryFormat7 = summaryFormat7.replaceAll("\\{","");
                                summaryFormat7 = summaryFormat7.replaceAll("\\}","");
                                // Once the braces are gone, the NUM_SCRIPTS and NUM_CSS
                                // placeholders are bare words, and they are replaced by the word
                                // some instead of a count. For example, {{NUM_SCRIPTS}} blocking
                                // scripts reads some blocking scripts.
                                summaryFormat7 = summaryFormat7.replaceAll("NUM_SCRIPTS","some");
                                summaryFormat7 = summaryFormat7.replaceAll("NUM_CSS","some");
                                desktop.sBLOCKINGRESPONSE.setText(summaryFormat7);
                            }
                            if(ruleImpact7 == 0d){
                                desktop.BLOCKINGRESPONSE.setText("NIL");
                                desktop.BLOCKINGRESPONSE.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact7 < 2 && ruleImpact7 != 0d){
                                desktop.BLOCKINGRESPONSE.setText("LOW");
                                desktop.BLOCKINGRESPONSE.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact7 > 1 && ruleImpact7 < 101){
                                desktop.BLOCKINGRESPONSE.setText("MEDIUM");
                                desktop.BLOCKINGRESPONSE.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact7 > 100){
                                desktop.BLOCKINGRESPONSE.setText("HIGH");
                                desktop.BLOCKINGRESPONSE.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for image optimization; the summary goes to sOPTIMIZEIMG and
                        // the rating to OPTIMIZEIMG.
                        if(druleResults.has("OptimizeImages")){
                            JSONObject dOPTIMIZEIMG = druleResults.getJSONObject("OptimizeImages");
                            Double  ruleImpact8 = dOPTIMIZEIMG.getDouble("ruleImpact");
                            dOPTIMIZEIMG.getString("localizedRuleName");

                            if(dOPTIMIZEIMG.has("summary")){
                                JSONObject dOPTIMIZEIMGSummary = dOPTIMIZEIMG.getJSONObject("summary");
                                String summaryFormat8 = dOPTIMIZEIMGSummary.getString("format");
                                summaryFormat8 = summaryFormat8.replaceAll("BEGIN_LINK","");
                                summaryFormat8 = summaryFormat8.replaceAll("END_LINK","");
                                summaryFormat8 = summaryFormat8.replaceAll("\\{","");
                                summaryFormat8 = summaryFormat8.replaceAll("\\}","");
                                desktop.sOPTIMIZEIMG.setText(summaryFormat8);
                            }
                            if(ruleImpact8 == 0d){
                                desktop.OPTIMIZEIMG.setText("NIL");
                                desktop.OPTIMIZEIMG.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact8 < 2 && ruleImpact8 != 0d){
                                desktop.OPTIMIZEIMG.setText("LOW");
                                desktop.OPTIMIZEIMG.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact8 > 1 && ruleImpact8 < 101){
                                desktop.OPTIMIZEIMG.setText("MEDIUM");
                                desktop.OPTIMIZEIMG.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact8 > 100){
                                desktop.OPTIMIZEIMG.setText("HIGH");
                                desktop.OPTIMIZEIMG.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for visible content priority, the last rule read; the summary
                        // goes to sPRIORITYVC and the rating to PRIORITYVC.
                        if(druleResults.has("PrioritizeVisibleContent")){
                            JSONObject dPRIORITYVC = druleResults.getJSONObject("PrioritizeVisibleContent");
                            Double ruleImpact9 = dPRIORITYVC.getDouble("ruleImpact");
                            dPRIORITYVC.getString("localizedRuleName");

                            if(dPRIORITYVC.has("summary")){
                                JSONObject dPRIORITYVCSummary = dPRIORITYVC.getJSONObject("summary");
                                String summaryFormat9 = dPRIORITYVCSummary.getString("format");
                                summaryFormat9 = summaryFormat9.replaceAll("BEGIN_LINK","");
                                summaryFormat9 = summaryFormat9.replaceAll("END_LINK","");
                                summaryFormat9 = summaryFormat9.replaceAll("\\{","");
                                summaryFormat9 = summaryFormat9.replaceAll("\\}","");
                                desktop.sPRIORITYVC.setText(summaryFormat9);
                            }
                            if(ruleImpact9 == 0d){
                                desktop.PRIORITYVC.setText("NIL");
                                desktop.PRIORITYVC.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(ruleImpact9 < 2 && ruleImpact9 != 0d){
                                desktop.PRIORITYVC.setText("LOW");
                                desktop.PRIORITYVC.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(ruleImpact9 > 1 && ruleImpact9 < 101){
                                desktop.PRIORITYVC.setText("MEDIUM");
                                desktop.PRIORITYVC.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(ruleImpact9 > 100){
                                desktop.PRIORITYVC.setText("HIGH");
                                desktop.PRIORITYVC.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                // Any JSONException from the sections above ends up here. Views already set keep
                // their new values, and the sections after the failing one are not applied.
                e.printStackTrace();
            }
        }
    }

    // Mobiles Code for Fetching page analysis data from API in background and update to UI
    public static class webAnalystMobile extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the same request as the desktop task, with strategy=mobile. Under the serial
         * executor it runs only after the desktop call has finished, and it returns null on
         * IOException just as the desktop task does.
         */
        @Override
        protected String doInBackground(String... strings) {

            OkHttpClient client = new OkHttpClient();

            // Builds the same URL as the desktop task apart from the strategy value, so siteName
            // must likewise already be percent-encoded.
            Request request = new Request.Builder().url(System.getProperty("pagespeed.url", "https://www.googleapis.com") + "/pagespeedonline/v4/runPagespeed?url="+ siteName + "&strategy=mobile&key=" + API_KEY).build();

            try {
                Response response = client.newCall(request).execute();

                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Mirrors the desktop handler against the mobile views, with two differences: it checks
         * for an error object first, and it keeps every parsed value in locals rather than in the
         * static fields.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(s);

                // An error object is expected to carry both message and code; if either is
                // missing, this throws and the rest of the reply is skipped. After the Toast,
                // parsing goes on, and each later section still runs only if its key is present.
                if(jsonObject.has("error")){
                    JSONObject error = jsonObject.getJSONObject("error");
                    String emessage = error.getString("message");
                    int ecode = error.getInt("code");
                    // Uses mycontext because this static class has no Activity. For example, code
                    // 400 with message Bad Request shows ERROR 400 Bad Request.
                    Toast.makeText(mycontext, "ERROR " + String.valueOf(ecode) + " " + emessage, Toast.LENGTH_LONG).show();
                }

                if(jsonObject.has("title")){
                    String mtitle = jsonObject.getString("title");
                    mobile.mwebsiteTitle.setText(mtitle);
                }

                if(jsonObject.has("ruleGroups")){
                    // Read into a local, so the static speedScore keeps the desktop value. The
                    // same 60 and 80 band limits as the desktop tab follow below.
                    int mspeedScore = jsonObject.getJSONObject("ruleGroups").getJSONObject("SPEED").getInt("score");
                    mobile.mwebsiteTitleRCP.setProgress(mspeedScore);
                    mobile.mwebsiteTitleRCP.setSecondaryProgress(mspeedScore+3);
                    mobile.msiteSpeedScore.setText(String.valueOf(mspeedScore));

                    // For example, a mobile score of 45 is below 60, so the tab shows POOR in red,
                    // whatever the desktop score was.
                    if(mspeedScore < 60){
                        mobile.mscoreResult.setText("POOR / LOW PERFORMANCE :(");
                        mobile.mscoreResult.setTextColor(Color.parseColor("#ff0000"));
                    }
                    else if(mspeedScore <80 && mspeedScore > 59){
                        mobile.mscoreResult.setText("SATISFACTORY / MEDIUM PERFORMANCE :)");
                        mobile.mscoreResult.setTextColor(Color.parseColor("#ffa100"));
                    }
                    else if(mspeedScore > 79){
                        mobile.mscoreResult.setText("GREAT PERFORMANCE :D");
                        mobile.mscoreResult.setTextColor(Color.parseColor("#1bce00"));
                    }
                }

                if(jsonObject.has("pageStats")){
                    JSONObject mpageStats = jsonObject.getJSONObject("pageStats");
                    // The same rule as desktop applies: each count comes back as text and must
                    // parse as an int, and a count the API leaves out reads as 0.
                    String mhtmlResponseBytes = mpageStats.getString("htmlResponseBytes");
                    String moverTheWireResponseBytes = mpageStats.getString("overTheWireResponseBytes");
                    String mimageResponseBytes = mpageStats.optString("imageResponseBytes", "0");
                    String mjavascriptResponseBytes = mpageStats.optString("javascriptResponseBytes", "0");
                    String mOtherResponseBytes = mpageStats.optString("otherResponseBytes", "0");

                    // Builds the same five slices as the desktop chart, with the same colours and
                    // labels, but on the mobile config object and from the mobile counts.
                    mobile.mconfig.startAngle(-90).addData(new SimplePieInfo(Integer.parseInt(mhtmlResponseBytes), Color.parseColor("#4A007F"), "HTML"))
                            .addData(new SimplePieInfo(Integer.parseInt(moverTheWireResponseBytes), Color.parseColor("#B44CFF"), "OTW"))
                            .addData(new SimplePieInfo(Integer.parseInt(mimageResponseBytes), Color.parseColor("#5A267F"), "Image"))
                            .addData(new SimplePieInfo(Integer.parseInt(mjavascriptResponseBytes), Color.parseColor("#7700CC"), "JavaScript"))
                            .addData(new SimplePieInfo(Integer.parseInt(mOtherResponseBytes), Color.parseColor("#9400FF"), "Others"))
                            .startAngle(-90)
                            .drawText(true)
                            .textSize(30)
                            .strokeWidth(35)
                            .textGravity(32)
                            .pieRadius(5)
                            .pieRadiusRatio(0.8f)
                            .autoSize(true)
                            .duration(1000);
                    // The config is applied before the animation starts, as on the desktop tab, so
                    // the mobile chart shows the slices just added.
                    mobile.mmAnimatedPieView.applyConfig(mobile.mconfig);
                    mobile.mmAnimatedPieView.start();
                    // A value of 5 is shown as 5.0, because getDouble returns a double.
                    Double numTotalRoundTrips = mpageStats.getDouble("numTotalRoundTrips");
                    mobile.mredirectsText.setText(String.valueOf(numTotalRoundTrips));
                }

                // Ten rule blocks follow. They match the desktop blocks step for step, but each
                // writes to the mobile view pair whose name has the m prefix.
                if(jsonObject.has("formattedResults")){
                    JSONObject mformattedResults = jsonObject.getJSONObject("formattedResults");
                    if(mformattedResults.has("ruleResults")){
                        JSONObject mruleResults = mformattedResults.getJSONObject("ruleResults");
                        if(mruleResults.has("AvoidLandingPageRedirects")){
                            JSONObject mALPR = mruleResults.getJSONObject("AvoidLandingPageRedirects");
                            // A missing or non-numeric ruleImpact throws here and skips this rule
                            // and every later mobile rule.
                            Double mRuleImpact = mALPR.getDouble("ruleImpact");
                            mALPR.getString("localizedRuleName");

                            if(mALPR.has("summary")){
                                JSONObject mALPRSummary = mALPR.getJSONObject("summary");
                                String mSummaryFormat = mALPRSummary.getString("format");
                                mSummaryFormat = mSummaryFormat.replaceAll("BEGIN_LINK","");
                                mSummaryFormat = mSummaryFormat.replaceAll("END_LINK","");
                                mSummaryFormat = mSummaryFormat.replaceAll("\\{","");
                                mSummaryFormat = mSummaryFormat.replaceAll("\\}","");
                                mobile.msLPR.setText(mSummaryFormat);
                            }
                            // Same bands as desktop: 0 is NIL, below 2 is LOW, 2 up to but not
                            // including 101 is MEDIUM, and 101 or more is HIGH. For example, 0.9
                            // is LOW.
                            if(mRuleImpact == 0d){
                                mobile.mLPR.setText("NIL");
                                mobile.mLPR.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact < 2 && mRuleImpact != 0d){
                                mobile.mLPR.setText("LOW");
                                mobile.mLPR.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact > 1 && mRuleImpact < 101){
                                mobile.mLPR.setText("MEDIUM");
                                mobile.mLPR.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact > 100){
                                mobile.mLPR.setText("HIGH");
                                mobile.mLPR.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for gzip compression; the summary goes to msZIPCMP and the
                        // rating to mZIPCMP.
                        if(mruleResults.has("EnableGzipCompression")){
                            JSONObject mGZIPCMPRule = mruleResults.getJSONObject("EnableGzipCompression");
                            Double mRuleImpact1 = mGZIPCMPRule.getDouble("ruleImpact");
                            mGZIPCMPRule.getString("localizedRuleName");

                            if(mGZIPCMPRule.has("summary")){
                                JSONObject mGZIPCMPSummary = mGZIPCMPRule.getJSONObject("summary");
                                String mSummaryFormat1 = mGZIPCMPSummary.getString("format");
                                mSummaryFormat1 = mSummaryFormat1.replaceAll("BEGIN_LINK","");
                                mSummaryFormat1 = mSummaryFormat1.replaceAll("END_LINK","");
                                mSummaryFormat1 = mSummaryFormat1.replaceAll("\\{","");
                                mSummaryFormat1 = mSummaryFormat1.replaceAll("\\}","");
                                mobile.msZIPCMP.setText(mSummaryFormat1);
                            }
                            if(mRuleImpact1 == 0d){
                                mobile.mZIPCMP.setText("NIL");
                                mobile.mZIPCMP.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact1 < 2 && mRuleImpact1 != 0d){
                                mobile.mZIPCMP.setText("LOW");
                                mobile.mZIPCMP.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact1 > 1 && mRuleImpact1 < 101){
                                mobile.mZIPCMP.setText("MEDIUM");
                                mobile.mZIPCMP.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact1 > 100){
                                mobile.mZIPCMP.setText("HIGH");
                                mobile.mZIPCMP.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for browser caching; the summary goes to msBROWSERCACHING and
                        // the rating to mBROWSERCACHING.
                        if(mruleResults.has("LeverageBrowserCaching")){
                            JSONObject mBCACHING = mruleResults.getJSONObject("LeverageBrowserCaching");
                            Double mRuleImpact2 = mBCACHING.getDouble("ruleImpact");
                            mBCACHING.getString("localizedRuleName");

                            if(mBCACHING.has("summary")){
                                JSONObject mBCACHINGSummary = mBCACHING.getJSONObject("summary");
                                String mSummaryFormat2 = mBCACHINGSummary.getString("format");
                                mSummaryFormat2 = mSummaryFormat2.replaceAll("BEGIN_LINK","");
                                mSummaryFormat2 = mSummaryFormat2.replaceAll("END_LINK","");
                                mSummaryFormat2 = mSummaryFormat2.replaceAll("\\{","");
                                mSummaryFormat2 = mSummaryFormat2.replaceAll("\\}","");
                                mobile.msBROWSERCACHING.setText(mSummaryFormat2);
                            }
                            // For example, an impact of 3.2 is MEDIUM in orange, and an impact of
                            // 120 is HIGH in red.
                            if(mRuleImpact2 == 0d){
                                mobile.mBROWSERCACHING.setText("NIL");
                                mobile.mBROWSERCACHING.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact2 < 2 && mRuleImpact2 != 0d){
                                mobile.mBROWSERCACHING.setText("LOW");
                                mobile.mBROWSERCACHING.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact2 > 1 && mRuleImpact2 < 101){
                                mobile.mBROWSERCACHING.setText("MEDIUM");
                                mobile.mBROWSERCACHING.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact2 > 100){
                                mobile.mBROWSERCACHING.setText("HIGH");
                                mobile.mBROWSERCACHING.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for server response time; the summary goes to msSERVERESPONSE
                        // and the rating to mSERVERESPONSE.
                        if(mruleResults.has("MainResourceServerResponseTime")){
                            JSONObject mSERVERESPONSERule = mruleResults.getJSONObject("MainResourceServerResponseTime");
                            Double mRuleImpact3 = mSERVERESPONSERule.getDouble("ruleImpact");
                            mSERVERESPONSERule.getString("localizedRuleName");

                            if(mSERVERESPONSERule.has("summary")){
                                JSONObject mSERVERESPONSESummary = mSERVERESPONSERule.getJSONObject("summary");
                                String mSummaryFormat3 = mSERVERESPONSESummary.getString("format");
                                mSummaryFormat3 = mSummaryFormat3.replaceAll("BEGIN_LINK","");
                                mSummaryFormat3 = mSummaryFormat3.replaceAll("END_LINK","");
                                mSummaryFormat3 = mSummaryFormat3.replaceAll("\\{","");
                                mSummaryFormat3 = mSummaryFormat3.replaceAll("\\}","");
                                mobile.msSERVERESPONSE.setText(mSummaryFormat3);
                            }
                            if(mRuleImpact3 == 0d){
                                mobile.mSERVERESPONSE.setText("NIL");
                                mobile.mSERVERESPONSE.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact3 < 2 && mRuleImpact3 != 0d){
                                mobile.mSERVERESPONSE.setText("LOW");
                                mobile.mSERVERESPONSE.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact3 > 1 && mRuleImpact3 < 101){
                                mobile.mSERVERESPONSE.setText("MEDIUM");
                                mobile.mSERVERESPONSE.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact3 > 100){
                                mobile.mSERVERESPONSE.setText("HIGH");
                                mobile.mSERVERESPONSE.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for CSS minification; the summary goes to msMCSS and the
                        // rating to mMCSS.
                        if(mruleResults.has("MinifyCss")){
                            JSONObject mMCSSRule = mruleResults.getJSONObject("MinifyCss");
                            Double mRuleImpact4 = mMCSSRule.getDouble("ruleImpact");
                            mMCSSRule.getString("localizedRuleName");

                            if(mMCSSRule.has("summary")){
                                JSONObject mMCSSSummary = mMCSSRule.getJSONObject("summary");
                                String mSummaryFormat4 = mMCSSSummary.getString("format");
                                mSummaryFormat4 = mSummaryFormat4.replaceAll("BEGIN_LINK","");
                                mSummaryFormat4 = mSummaryFormat4.replaceAll("END_LINK","");
                                mSummaryFormat4 = mSummaryFormat4.replaceAll("\\{","");
                                mSummaryFormat4 = mSummaryFormat4.replaceAll("\\}","");
                                mobile.msMCSS.setText(mSummaryFormat4);
                            }
                            if(mRuleImpact4 == 0d){
                                mobile.mMCSS.setText("NIL");
                                mobile.mMCSS.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact4 < 2 && mRuleImpact4 != 0d){
                                mobile.mMCSS.setText("LOW");
                                mobile.mMCSS.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact4 > 1 && mRuleImpact4 < 101){
                                mobile.mMCSS.setText("MEDIUM");
                                mobile.mMCSS.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact4 > 100){
                                mobile.mMCSS.setText("HIGH");
                                mobile.mMCSS.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for HTML minification; the summary goes to msMHTML and the
                        // rating to mMHTML.
                        if(mruleResults.has("MinifyHTML")){
                            JSONObject mMHTMLRule = mruleResults.getJSONObject("MinifyHTML");
                            Double mRuleImpact5 = mMHTMLRule.getDouble("ruleImpact");
                            mMHTMLRule.getString("localizedRuleName");

                            if(mMHTMLRule.has("summary")){
                                JSONObject mMHTMLSummary = mMHTMLRule.getJSONObject("summary");
                                String mSummaryFormat5 = mMHTMLSummary.getString("format");
                                mSummaryFormat5 = mSummaryFormat5.replaceAll("BEGIN_LINK","");
                                mSummaryFormat5 = mSummaryFormat5.replaceAll("END_LINK","");
                                mSummaryFormat5 = mSummaryFormat5.replaceAll("\\{","");
                                mSummaryFormat5 = mSummaryFormat5.replaceAll("\\}","");
                                mobile.msMHTML.setText(mSummaryFormat5);
                            }
                            if(mRuleImpact5 == 0d){
                                mobile.mMHTML.setText("NIL");
                                mobile.mMHTML.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact5 < 2 && mRuleImpact5 != 0d){
                                mobile.mMHTML.setText("LOW");
                                mobile.mMHTML.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact5 > 1 && mRuleImpact5 < 101){
                                mobile.mMHTML.setText("MEDIUM");
                                mobile.mMHTML.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact5 > 100){
                                mobile.mMHTML.setText("HIGH");
                                mobile.mMHTML.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for JavaScript minification; the summary goes to msMJAVA and
                        // the rating to mMJAVA.
                        if(mruleResults.has("MinifyJavaScript")){
                            JSONObject mMJAVARule = mruleResults.getJSONObject("MinifyJavaScript");
                            Double mRuleImpact6 = mMJAVARule.getDouble("ruleImpact");
                            mMJAVARule.getString("localizedRuleName");

                            if(mMJAVARule.has("summary")){
                                JSONObject mMJAVASummary = mMJAVARule.getJSONObject("summary");
                                String mSummaryFormat6 = mMJAVASummary.getString("format");
                                mSummaryFormat6 = mSummaryFormat6.replaceAll("BEGIN_LINK","");
                                mSummaryFormat6 = mSummaryFormat6.replaceAll("END_LINK","");
                                mSummaryFormat6 = mSummaryFormat6.replaceAll("\\{","");
                                mSummaryFormat6 = mSummaryFormat6.replaceAll("\\}","");
                                mobile.msMJAVA.setText(mSummaryFormat6);
                            }
                            if(mRuleImpact6 == 0d){
                                mobile.mMJAVA.setText("NIL");
                                mobile.mMJAVA.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact6 < 2 && mRuleImpact6 != 0d){
                                mobile.mMJAVA.setText("LOW");
                                mobile.mMJAVA.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact6 > 1 && mRuleImpact6 < 101){
                                mobile.mMJAVA.setText("MEDIUM");
                                mobile.mMJAVA.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact6 > 100){
                                mobile.mMJAVA.setText("HIGH");
                                mobile.mMJAVA.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for render-blocking resources, including the extra
                        // placeholder substitutions.
                        if(mruleResults.has("MinimizeRenderBlockingResources")){
                            JSONObject mBLOCKINGRESPONSERule = mruleResults.getJSONObject("MinimizeRenderBlockingResources");
                            Double mRuleImpact7 = mBLOCKINGRESPONSERule.getDouble("ruleImpact");
                            mBLOCKINGRESPONSERule.getString("localizedRuleName");

                            if(mBLOCKINGRESPONSERule.has("summary")){
                                JSONObject mBLOCKINGRESPONSESummary = mBLOCKINGRESPONSERule.getJSONObject("summary");
                                String mSummaryFormat7 = mBLOCKINGRESPONSESummary.getString("format");
                                mSummaryFormat7 = mSummaryFormat7.replaceAll("BEGIN_LINK","");
                                mSummaryFormat7 = mSummaryFormat7.replaceAll("END_LINK","");
                                mSummaryFormat7 = mSummaryFormat7.replaceAll("\\{","");
                                mSummaryFormat7 = mSummaryFormat7.replaceAll("\\}","");
                                // As on desktop, the bare NUM_SCRIPTS and NUM_CSS words left once
                                // the braces are removed are replaced by the word some.
                                mSummaryFormat7 = mSummaryFormat7.replaceAll("NUM_SCRIPTS","some");
                                mSummaryFormat7 = mSummaryFormat7.replaceAll("NUM_CSS","some");
                                mobile.msBLOCKINGRESPONSE.setText(mSummaryFormat7);
                            }
                            if(mRuleImpact7 == 0d){
                                mobile.mBLOCKINGRESPONSE.setText("NIL");
                                mobile.mBLOCKINGRESPONSE.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact7 < 2 && mRuleImpact7 != 0d){
                                mobile.mBLOCKINGRESPONSE.setText("LOW");
                                mobile.mBLOCKINGRESPONSE.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact7 > 1 && mRuleImpact7 < 101){
                                mobile.mBLOCKINGRESPONSE.setText("MEDIUM");
                                mobile.mBLOCKINGRESPONSE.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact7 > 100){
                                mobile.mBLOCKINGRESPONSE.setText("HIGH");
                                mobile.mBLOCKINGRESPONSE.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Same steps for image optimization; the summary goes to msOPTIMIZEIMG and
                        // the rating to mOPTIMIZEIMG.
                        if(mruleResults.has("OptimizeImages")){
                            JSONObject mOPTIMIZEIMGRule = mruleResults.getJSONObject("OptimizeImages");
                            Double  mRuleImpact8 = mOPTIMIZEIMGRule.getDouble("ruleImpact");
                            mOPTIMIZEIMGRule.getString("localizedRuleName");

                            if(mOPTIMIZEIMGRule.has("summary")){
                                JSONObject mOPTIMIZEIMGSummary = mOPTIMIZEIMGRule.getJSONObject("summary");
                                String mSummaryFormat8 = mOPTIMIZEIMGSummary.getString("format");
                                mSummaryFormat8 = mSummaryFormat8.replaceAll("BEGIN_LINK","");
                                mSummaryFormat8 = mSummaryFormat8.replaceAll("END_LINK","");
                                mSummaryFormat8 = mSummaryFormat8.replaceAll("\\{","");
                                mSummaryFormat8 = mSummaryFormat8.replaceAll("\\}","");
                                mobile.msOPTIMIZEIMG.setText(mSummaryFormat8);
                            }
                            if(mRuleImpact8 == 0d){
                                mobile.mOPTIMIZEIMG.setText("NIL");
                                mobile.mOPTIMIZEIMG.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact8 < 2 && mRuleImpact8 != 0d){
                                mobile.mOPTIMIZEIMG.setText("LOW");
                                mobile.mOPTIMIZEIMG.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact8 > 1 && mRuleImpact8 < 101){
                                mobile.mOPTIMIZEIMG.setText("MEDIUM");
                                mobile.mOPTIMIZEIMG.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact8 > 100){
                                mobile.mOPTIMIZEIMG.setText("HIGH");
                                mobile.mOPTIMIZEIMG.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                        // Last rule read for the mobile tab; the summary goes to msPRIORITYVC and
                        // the rating to mPRIORITYVC.
                        if(mruleResults.has("PrioritizeVisibleContent")){
                            JSONObject mPRIORITYVCRule = mruleResults.getJSONObject("PrioritizeVisibleContent");
                            Double mRuleImpact9 = mPRIORITYVCRule.getDouble("ruleImpact");
                            mPRIORITYVCRule.getString("localizedRuleName");

                            if(mPRIORITYVCRule.has("summary")){
                                JSONObject mPRIORITYVCSummary = mPRIORITYVCRule.getJSONObject("summary");
                                String mSummaryFormat9 = mPRIORITYVCSummary.getString("format");
                                mSummaryFormat9 = mSummaryFormat9.replaceAll("BEGIN_LINK","");
                                mSummaryFormat9 = mSummaryFormat9.replaceAll("END_LINK","");
                                mSummaryFormat9 = mSummaryFormat9.replaceAll("\\{","");
                                mSummaryFormat9 = mSummaryFormat9.replaceAll("\\}","");
                                mobile.msPRIORITYVC.setText(mSummaryFormat9);
                            }
                            // For example, an impact of exactly 2 is not below 2, so it skips LOW
                            // and shows MEDIUM in orange.
                            if(mRuleImpact9 == 0d){
                                mobile.mPRIORITYVC.setText("NIL");
                                mobile.mPRIORITYVC.setTextColor(Color.parseColor("#0c00ff"));
                            }
                            else if(mRuleImpact9 < 2 && mRuleImpact9 != 0d){
                                mobile.mPRIORITYVC.setText("LOW");
                                mobile.mPRIORITYVC.setTextColor(Color.parseColor("#1bce00"));
                            }
                            else if(mRuleImpact9 > 1 && mRuleImpact9 < 101){
                                mobile.mPRIORITYVC.setText("MEDIUM");
                                mobile.mPRIORITYVC.setTextColor(Color.parseColor("#ffa100"));
                            }
                            else if(mRuleImpact9 > 100){
                                mobile.mPRIORITYVC.setText("HIGH");
                                mobile.mPRIORITYVC.setTextColor(Color.parseColor("#ff0000"));
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                // Any JSONException in the mobile handler ends up here. Mobile views already
                // updated keep their values, and the Desktop tab is not affected.
                e.printStackTrace();
            }
        }
    }
}
