/*
 * Splash screen whose "go" view leads to TagActivity, showing an interstitial first when one has
 * loaded. If the ad is shown, onAdClosed does the navigation; otherwise the click handler does it
 * directly. Both paths call finish, so pressing Back in TagActivity does not return here.
 */
package com.downloader.lovemusicmp3pro;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent intent= new Intent(SplashActivity.this,TagActivity.class);
                startActivity(intent);
                finish();
            }
        });

        final TextView go=findViewById(R.id.go);
        TextView ll=findViewById(R.id.ll);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    Intent intent= new Intent(SplashActivity.this,TagActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });


        // The click listener works from the start; after 3000 ms the timer only changes the label,
        // and its 500 ms ticks do nothing.
        new CountDownTimer(3000, 500) {

            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {

                go.setText("READY TO GO");
            }

        }.start();



    }
}
