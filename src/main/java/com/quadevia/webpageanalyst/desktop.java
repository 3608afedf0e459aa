/*
 * Fragment for the desktop results tab: it inflates its layout, loads two banner ads and stores
 * every result widget in a static field. Because the fields are static and not private, any class
 * in the package can reach them through the class name. onCreateView only looks the widgets up;
 * nothing here writes text, scores or chart data into them. It also wires one button to open a
 * fixed Play Store listing, falling back to the web page when no store app can handle the market
 * link.
 */
package com.quadevia.webpageanalyst;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;

public class desktop extends Fragment {

    /**
     * onCreateView assigns the chart view and a fresh, empty config; nothing here adds slices or
     * applies the config to the chart.
     */
    static AnimatedPieView mAnimatedPieView;
    static AnimatedPieViewConfig config;

    /**
     * Static view references stay null until the first onCreateView runs, and each later call
     * overwrites them with the views from the newest inflation.
     */
    static TextView websiteTitle;
    static TextView siteSpeedScore;
    static TextView redirectsText;
    static TextView LPR;
    static TextView ZIPCMP;
    static TextView BROWSERCACHING;
    static TextView SERVERESPONSE;
    static TextView MCSS;
    static TextView MHTML;
    static TextView MJAVA;
    static TextView BLOCKINGRESPONSE;
    static TextView OPTIMIZEIMG;
    static TextView PRIORITYVC;
    static TextView scoreResult;

    /**
     * A second set of text views, each looked up from an S_-prefixed id that matches a field above
     * by base name.
     */
    static TextView sLPR;
    static TextView sZIPCMP;
    static TextView sBROWSERCACHING;
    static TextView sSERVERESPONSE;
    static TextView sMCSS;
    static TextView sMHTML;
    static TextView sMJAVA;
    static TextView sBLOCKINGRESPONSE;
    static TextView sOPTIMIZEIMG;
    static TextView sPRIORITYVC;

    static RoundCornerProgressBar websiteTitleRCP;

    Button SCCONSOLE;

    View view;

    private AdView mAdView1;
    private AdView mAdView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_desktop,container,false);

        // Runs on every view creation, before the two banners below request ads.
        MobileAds.initialize(view.getContext(), "ca-app-pub-0000000000000000~0000000000");


        mAdView1 = view.findViewById(R.id.adView1);
        mAdView2 = view.findViewById(R.id.adView2);
        // Both banners share one request object.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
        mAdView2.loadAd(adRequest);

        mAnimatedPieView = view.findViewById(R.id.animatedPieView);
        config=new AnimatedPieViewConfig();

        websiteTitle=view.findViewById(R.id.website_title);
        websiteTitleRCP=view.findViewById(R.id.title_corner_progress);
        siteSpeedScore=view.findViewById(R.id.site_speed_Score);
        redirectsText=view.findViewById(R.id.redirects_text);

        LPR=view.findViewById(R.id.LPR);
        ZIPCMP=view.findViewById(R.id.ZIPCMP);
        BROWSERCACHING=view.findViewById(R.id.BROWSERCACHING);
        // Field names and ids do not always match: SERVERESPONSE uses SERVERRESP, MCSS uses M_CSS,
        // and BLOCKINGRESPONSE uses BLOCK_RESOURCE, so check the layout ids when renaming.
        SERVERESPONSE=view.findViewById(R.id.SERVERRESP);
        MCSS=view.findViewById(R.id.M_CSS);
        MHTML=view.findViewById(R.id.M_HTML);
        MJAVA=view.findViewById(R.id.M_JAVASCRIPT);
        BLOCKINGRESPONSE=view.findViewById(R.id.BLOCK_RESOURCE);
        OPTIMIZEIMG=view.findViewById(R.id.OPTI_IMG);
        PRIORITYVC=view.findViewById(R.id.PRIORITY_VC);

        sLPR=view.findViewById(R.id.S_LPR);
        sZIPCMP=view.findViewById(R.id.S_ZIPCMP);
        sBROWSERCACHING=view.findViewById(R.id.S_BROWSERCACHING);
        sSERVERESPONSE=view.findViewById(R.id.S_SERVERRESP);
        sMCSS=view.findViewById(R.id.S_M_CSS);
        sMHTML=view.findViewById(R.id.S_M_HTML);
        sMJAVA=view.findViewById(R.id.S_M_JAVASCRIPT);
        sBLOCKINGRESPONSE=view.findViewById(R.id.S_BLOCK_RESOURCE);
        sOPTIMIZEIMG=view.findViewById(R.id.S_OPTI_IMG);
        sPRIORITYVC=view.findViewById(R.id.S_PRIORITY_VC);

        scoreResult=view.findViewById(R.id.score_Result);

        SCCONSOLE=view.findViewById(R.id.SC_BUTTON);

        // Listener for Play Store Application SEARCH CONSOLE//
        SCCONSOLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The market: scheme is handled only by an installed store app. Without one,
                // startActivity throws ActivityNotFoundException and the https page opens in a
                // browser instead.
                try {
                    // try to open play store
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.fimc.searchconsole")));
                } catch (ActivityNotFoundException anfe) {
                    //if google play app is not installed then use the browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.fimc.searchconsole")));
                }

            }
        });

        // The root was inflated with attachToRoot false, so the fragment manager, not the
        // inflater, adds it to the container.
        return view;
    }
}
