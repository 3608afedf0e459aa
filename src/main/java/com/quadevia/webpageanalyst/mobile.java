/*
 * Fragment for the mobile results tab, mirroring the desktop fragment but using its own layout and
 * m-prefixed ids and fields. onCreateView inflates fragment_mobile, loads two banner ads, creates
 * an empty pie chart config and stores each result widget in a static, package-visible field.
 * Nothing here fills those widgets with data; this class only looks them up. A button opens a
 * fixed Play Store listing and falls back to a browser page when no app can handle the market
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

public class mobile extends Fragment {

    /**
     * The doubled "mm" prefix keeps these names apart from the desktop fragment's fields; the
     * config starts empty and is never attached here.
     */
    static AnimatedPieView mmAnimatedPieView;
    static AnimatedPieViewConfig mconfig;

    /**
     * These stay null until the first onCreateView, and each later call overwrites them, so they
     * always point at the views of the most recently created instance.
     */
    static TextView mwebsiteTitle;
    static TextView msiteSpeedScore;
    static TextView mredirectsText;
    static TextView mLPR;
    static TextView mZIPCMP;
    static TextView mBROWSERCACHING;
    static TextView mSERVERESPONSE;
    static TextView mMCSS;
    static TextView mMHTML;
    static TextView mMJAVA;
    static TextView mBLOCKINGRESPONSE;
    static TextView mOPTIMIZEIMG;
    static TextView mPRIORITYVC;
    static TextView mscoreResult;


    /**
     * Looked up from mS_-prefixed ids; each matches a field above by base name.
     */
    static TextView msLPR;
    static TextView msZIPCMP;
    static TextView msBROWSERCACHING;
    static TextView msSERVERESPONSE;
    static TextView msMCSS;
    static TextView msMHTML;
    static TextView msMJAVA;
    static TextView msBLOCKINGRESPONSE;
    static TextView msOPTIMIZEIMG;
    static TextView msPRIORITYVC;

    static RoundCornerProgressBar mwebsiteTitleRCP;

    Button SCCONSOLE;

    View view;

    private AdView mmAdView1;
    private AdView mmAdView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_mobile,container,false);

        // Runs again on every onCreateView, before the banner requests that follow.
        MobileAds.initialize(view.getContext(), "ca-app-pub-0000000000000000~0000000000");


        mmAdView1 = view.findViewById(R.id.madView1);
        mmAdView2 = view.findViewById(R.id.madView2);
        // A single request object is reused for both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        mmAdView1.loadAd(adRequest);
        mmAdView2.loadAd(adRequest);

        mmAnimatedPieView = view.findViewById(R.id.manimatedPieView);
        mconfig=new AnimatedPieViewConfig();

        mwebsiteTitle=view.findViewById(R.id.mwebsite_title);
        mwebsiteTitleRCP=view.findViewById(R.id.mtitle_corner_progress);
        msiteSpeedScore=view.findViewById(R.id.msite_speed_Score);
        mredirectsText=view.findViewById(R.id.mredirects_text);

        mLPR=view.findViewById(R.id.mLPR);
        mZIPCMP=view.findViewById(R.id.mZIPCMP);
        mBROWSERCACHING=view.findViewById(R.id.mBROWSERCACHING);
        // As in the desktop layout, some ids differ from field names: mSERVERESPONSE uses
        // mSERVERRESP and mBLOCKINGRESPONSE uses mBLOCK_RESOURCE.
        mSERVERESPONSE=view.findViewById(R.id.mSERVERRESP);
        mMCSS=view.findViewById(R.id.mM_CSS);
        mMHTML=view.findViewById(R.id.mM_HTML);
        mMJAVA=view.findViewById(R.id.mM_JAVASCRIPT);
        mBLOCKINGRESPONSE=view.findViewById(R.id.mBLOCK_RESOURCE);
        mOPTIMIZEIMG=view.findViewById(R.id.mOPTI_IMG);
        mPRIORITYVC=view.findViewById(R.id.mPRIORITY_VC);

        msLPR=view.findViewById(R.id.mS_LPR);
        msZIPCMP=view.findViewById(R.id.mS_ZIPCMP);
        msBROWSERCACHING=view.findViewById(R.id.mS_BROWSERCACHING);
        msSERVERESPONSE=view.findViewById(R.id.mS_SERVERRESP);
        msMCSS=view.findViewById(R.id.mS_M_CSS);
        msMHTML=view.findViewById(R.id.mS_M_HTML);
        msMJAVA=view.findViewById(R.id.mS_M_JAVASCRIPT);
        msBLOCKINGRESPONSE=view.findViewById(R.id.mS_BLOCK_RESOURCE);
        msOPTIMIZEIMG=view.findViewById(R.id.mS_OPTI_IMG);
        msPRIORITYVC=view.findViewById(R.id.mS_PRIORITY_VC);

        mscoreResult=view.findViewById(R.id.mscore_Result);

        // The button id carries the same m prefix; with a wrong id, findViewById returns null and
        // the setOnClickListener call below throws.
        SCCONSOLE=view.findViewById(R.id.mSC_BUTTON);

// Listener for Play Store Application SEARCH CONSOLE//
        SCCONSOLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The market: link is tried first. If no installed app accepts it,
                // ActivityNotFoundException is caught and the same listing opens over https in a
                // browser.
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

        // Inflated with attachToRoot false, so the returned root is attached by the fragment
        // manager rather than by the inflater.
        return view;
    }
}
