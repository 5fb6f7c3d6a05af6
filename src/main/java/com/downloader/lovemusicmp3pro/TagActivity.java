package com.downloader.lovemusicmp3pro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * Screen offering preset tags plus free-text search. Either choice opens SongListActivity with the
 * chosen text in the "tag" extra.
 */
public class TagActivity extends AppCompatActivity{

    private ImageView txtEnter;

    private EditText edtSearch;
    private ListView listview;

    /**
     * Each ttm is drawn by TagViewHolder in list order. The entry's getId() value is what gets
     * sent as the tag.
     */
    ArrayList<ttm> tagArrayList=new ArrayList<>();
    EasyAdapter<ttm> tagEasyAdapter;
    /**
     * Set just before navigating, so onAdClosed can forward the same value once the interstitial
     * is dismissed.
     */
    String tag;

    InterstitialAd mInterstitialAd;
    /**
     * Loads the next interstitial. It is called at start and again after every close, so show() is
     * only reached once a load has finished.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_s);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading is asynchronous. Until it completes, isLoaded() is false and clicks navigate
        // straight away.
        requestNewInterstitial();
        // Navigation continues here once a shown interstitial is closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent intent= new Intent(TagActivity.this,SongListActivity.class);
                intent.putExtra("tag",tag);
                startActivity(intent);
            }
        });





        askPermi();

        edtSearch=(EditText)findViewById(R.id.editText);
        txtEnter=(ImageView)findViewById(R.id.searchgo);

        listview=(ListView) findViewById(R.id.listview);


        txtEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time. An empty field still navigates, with an empty tag.
                tag=edtSearch.getText().toString();

                // Both branches end by starting SongListActivity: either directly, or from
                // onAdClosed after the ad is dismissed.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    Intent intent= new Intent(TagActivity.this,SongListActivity.class);
                    intent.putExtra("tag",tag);
                    startActivity(intent);

                }


            }
        });




        tagArrayList.add(new ttm("fast"));
        tagArrayList.add(new ttm("love"));
        tagArrayList.add(new ttm("downtempo"));
        tagArrayList.add(new ttm("funky"));
        tagArrayList.add(new ttm("guitar"));
        tagArrayList.add(new ttm("jazz"));
        tagArrayList.add(new ttm("male_vocals"));

        tagArrayList.add(new ttm("love_song"));
        tagArrayList.add(new ttm("rock"));
        tagArrayList.add(new ttm("female_vocals"));

        tagArrayList.add(new ttm("piano"));
        tagArrayList.add(new ttm("love"));
        tagArrayList.add(new ttm("vocals"));


        tagArrayList.add(new ttm("trip_hop"));
        tagArrayList.add(new ttm("spoken_word"));
        tagArrayList.add(new ttm("bluesy"));

        tagArrayList.add(new ttm("christmas"));
        tagArrayList.add(new ttm("country"));
        tagArrayList.add(new ttm("dubstep"));
        tagArrayList.add(new ttm("dub"));
        tagArrayList.add(new ttm("dreamy"));
        tagArrayList.add(new ttm("electronica"));
        tagArrayList.add(new ttm("texas"));
        tagArrayList.add(new ttm("synthesizer"));
        tagArrayList.add(new ttm("303"));
        tagArrayList.add(new ttm("4nsic"));
        tagArrayList.add(new ttm("acid"));
        tagArrayList.add(new ttm("acid_jazz"));
        tagArrayList.add(new ttm("africa"));
        tagArrayList.add(new ttm("alternate"));
        tagArrayList.add(new ttm("analogpartisans"));



        tagArrayList.add(new ttm("techno"));
        tagArrayList.add(new ttm("electro"));
        tagArrayList.add(new ttm("1980s"));


        tagArrayList.add(new ttm("2012"));
        tagArrayList.add(new ttm("2_step"));
        tagArrayList.add(new ttm("ballad"));


        tagArrayList.add(new ttm("blues"));
        tagArrayList.add(new ttm("french"));
        tagArrayList.add(new ttm("groove"));
        tagArrayList.add(new ttm("funny"));

        tagArrayList.add(new ttm("fusion"));
        tagArrayList.add(new ttm("happy"));
        tagArrayList.add(new ttm("hardcore"));
        tagArrayList.add(new ttm("hard_rock"));
        tagArrayList.add(new ttm("harmonica"));
        tagArrayList.add(new ttm("telecaster"));
        tagArrayList.add(new ttm("violin"));
        tagArrayList.add(new ttm("original_song"));
        tagArrayList.add(new ttm("retro"));



        tagArrayList.add(new ttm("kick"));
        tagArrayList.add(new ttm("marimba"));
        tagArrayList.add(new ttm("traditional"));
        tagArrayList.add(new ttm("underground "));
        tagArrayList.add(new ttm("trance"));
        tagArrayList.add(new ttm("xenomania"));
        tagArrayList.add(new ttm("wars"));
        tagArrayList.add(new ttm("soft"));
        tagArrayList.add(new ttm("pads"));
        tagArrayList.add(new ttm("party"));
        tagArrayList.add(new ttm("relaxation"));
        tagArrayList.add(new ttm("snowflake"));
        tagArrayList.add(new ttm("tabla"));
        tagArrayList.add(new ttm("tech"));
        tagArrayList.add(new ttm("techno "));



        // EasyAdapter inflates TagViewHolder rows over tagArrayList. Any later change to the list
        // needs notifyDataSetChanged.
        tagEasyAdapter=new EasyAdapter<>(this, TagViewHolder.class, tagArrayList);

        listview.setAdapter(tagEasyAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>parent, View view, int position, long id) {


                // position indexes tagArrayList directly, because the adapter was built over this
                // same list.
                tag=tagArrayList.get(position).getId();
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    Intent i = new Intent(TagActivity.this, SongListActivity.class);
                    i.putExtra("tag", tag);
                    startActivity(i);


                }



            }
        });

    }


    /**
     * Asks only when write storage is not yet granted. The result is not acted on here, so the
     * screen behaves the same whether the user grants or denies.
     */
    void askPermi(){

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {



            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

    }

}
