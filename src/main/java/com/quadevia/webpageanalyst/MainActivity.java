/*
 * Reads a website address from a text field, percent-encodes its colons and slashes, and passes it
 * to the Result screen. When a rewarded video has finished loading, the video plays first.
 * onCreate wires up the views, loads a banner ad and starts loading the rewarded video. A button
 * click then either shows that video or calls onRewardedVideoAdClosed directly. Either way,
 * onRewardedVideoAdClosed reads the encoded address from the static siteAddress field and opens
 * Result.
 */
package com.quadevia.webpageanalyst;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    FirebaseAnalytics mFirebaseAnalytics;

    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Static, so it is shared across instances; it holds the last submitted address in its encoded
     * form until onRewardedVideoAdClosed puts it into the intent.
     */
    static String siteAddress;
    EditText editText;
    Button button;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        editText = findViewById(R.id.edit_text);
        button = findViewById(R.id.but_ton);
        progressBar = findViewById(R.id.progressBar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Setting Up Rewarded Ad
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

        // The listener must be registered before show() is called, because the closing callback is
        // what opens the result screen.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        //Setting Up Simple Add
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        // A plain request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loading Rewarded AD
        loadRewardedVideoAd();


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; input made only of spaces passes
                // through.
                if (!editText.getText().toString().equals("")) {
                    // Result is started from onRewardedVideoAdClosed when a loaded video is shown
                    // here. Without one (still loading, or no network) it is started below at once.
                    boolean videoShown = mRewardedVideoAd.isLoaded();
                    if (videoShown) {
                        mRewardedVideoAd.show();
                    }

                    siteAddress = editText.getText().toString();

                    siteAddress = siteAddress.replaceAll(":", "%3A");
                    siteAddress = siteAddress.replaceAll("/", "%2F");

                    if (!videoShown) {
                        onRewardedVideoAdClosed();
                    }
                }

                else {
                    Toast.makeText(MainActivity.this, "Missing Website URL", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Only shows a toast; opening the result does not depend on this callback.
     */
    @Override
    public void onRewarded(RewardItem item) {
        // Reward the user.
        Toast.makeText(this, "Thank you for your patience, your Results are Ready!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Also called directly from the click handler when no video was ready; finish() removes this
     * screen from the back stack, so pressing Back from Result does not return here.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Intent intent=new Intent(MainActivity.this,Result.class);
        intent.putExtra("SITE_NAME",siteAddress);
        startActivity(intent);
        finish();
    }

    /**
     * No retry is made, so isLoaded stays false and later clicks take the direct path to Result.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Called once from onCreate, so each activity instance loads at most one video.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

}
