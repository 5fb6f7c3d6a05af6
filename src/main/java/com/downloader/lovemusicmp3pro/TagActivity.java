/*
 * Start screen for picking a search term, either typed into edtSearch or tapped from a fixed list
 * of tag names; it then opens SongListActivity with the term as the "tag" extra. Both entry points
 * store the choice in the tag field first. When an interstitial is ready, the handler only shows
 * it, and onAdClosed later reads tag to build the intent. When no ad is loaded, the handler starts
 * SongListActivity itself. onCreate also asks for storage permissions before it wires the views.
 */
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

public class TagActivity extends AppCompatActivity{

    private ImageView imgEnter;

    private EditText edtSearch;
    private ListView listview;

    /**
     * Each TagModel is drawn by TagViewHolder in list order. The entry's getId() value is what gets
     * sent as the tag.
     */
    ArrayList<TagModel> tagArrayList=new ArrayList<>();
    EasyAdapter<TagModel> tagEasyAdapter;
    /**
     * Written by both click handlers just before an ad may be shown, and read in onAdClosed, so it
     * always holds the most recent choice.
     */
    String tag;

    InterstitialAd mInterstitialAd;
    /**
     * Called at creation and again after each close, so a later choice can show another ad.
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





        // The permission prompt is asynchronous, so onCreate goes on wiring the views while the
        // prompt is on screen.
        askPermi();

        edtSearch=findViewById(R.id.editText);
        imgEnter=findViewById(R.id.searchgo);

        listview=findViewById(R.id.listview);


        imgEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken as typed: an empty box sends an empty string, and spaces reach
                // SongListActivity, which URL-encodes them.
                tag=edtSearch.getText().toString();

                // When the ad is shown, this handler does not start the activity; onAdClosed does,
                // so SongListActivity opens once.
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




        // List order is display order, and each string is sent to the search exactly as written,
        // underscores included.
        tagArrayList.add(new TagModel("fast"));
        tagArrayList.add(new TagModel("love"));
        tagArrayList.add(new TagModel("downtempo"));
        tagArrayList.add(new TagModel("funky"));
        tagArrayList.add(new TagModel("guitar"));
        tagArrayList.add(new TagModel("jazz"));
        tagArrayList.add(new TagModel("male_vocals"));

        tagArrayList.add(new TagModel("love_song"));
        tagArrayList.add(new TagModel("rock"));
        tagArrayList.add(new TagModel("female_vocals"));

        tagArrayList.add(new TagModel("piano"));
        tagArrayList.add(new TagModel("love"));
        tagArrayList.add(new TagModel("vocals"));


        tagArrayList.add(new TagModel("trip_hop"));
        tagArrayList.add(new TagModel("spoken_word"));
        tagArrayList.add(new TagModel("bluesy"));

        tagArrayList.add(new TagModel("christmas"));
        tagArrayList.add(new TagModel("country"));
        tagArrayList.add(new TagModel("dubstep"));
        tagArrayList.add(new TagModel("dub"));
        tagArrayList.add(new TagModel("dreamy"));
        tagArrayList.add(new TagModel("electronica"));
        tagArrayList.add(new TagModel("texas"));
        tagArrayList.add(new TagModel("synthesizer"));
        tagArrayList.add(new TagModel("303"));
        tagArrayList.add(new TagModel("4nsic"));
        tagArrayList.add(new TagModel("acid"));
        tagArrayList.add(new TagModel("acid_jazz"));
        tagArrayList.add(new TagModel("africa"));
        tagArrayList.add(new TagModel("alternate"));
        tagArrayList.add(new TagModel("analogpartisans"));



        tagArrayList.add(new TagModel("techno"));
        tagArrayList.add(new TagModel("electro"));
        tagArrayList.add(new TagModel("1980s"));


        tagArrayList.add(new TagModel("2012"));
        tagArrayList.add(new TagModel("2_step"));
        tagArrayList.add(new TagModel("ballad"));


        tagArrayList.add(new TagModel("blues"));
        tagArrayList.add(new TagModel("french"));
        tagArrayList.add(new TagModel("groove"));
        tagArrayList.add(new TagModel("funny"));

        tagArrayList.add(new TagModel("fusion"));
        tagArrayList.add(new TagModel("happy"));
        tagArrayList.add(new TagModel("hardcore"));
        tagArrayList.add(new TagModel("hard_rock"));
        tagArrayList.add(new TagModel("harmonica"));
        tagArrayList.add(new TagModel("telecaster"));
        tagArrayList.add(new TagModel("violin"));
        tagArrayList.add(new TagModel("original_song"));
        tagArrayList.add(new TagModel("retro"));



        tagArrayList.add(new TagModel("kick"));
        tagArrayList.add(new TagModel("marimba"));
        tagArrayList.add(new TagModel("traditional"));
        tagArrayList.add(new TagModel("underground "));
        tagArrayList.add(new TagModel("trance"));
        tagArrayList.add(new TagModel("xenomania"));
        tagArrayList.add(new TagModel("wars"));
        tagArrayList.add(new TagModel("soft"));
        tagArrayList.add(new TagModel("pads"));
        tagArrayList.add(new TagModel("party"));
        tagArrayList.add(new TagModel("relaxation"));
        tagArrayList.add(new TagModel("snowflake"));
        tagArrayList.add(new TagModel("tabla"));
        tagArrayList.add(new TagModel("tech"));
        tagArrayList.add(new TagModel("techno "));



        // Built after every tag has been added, so the first layout already shows the full list.
        tagEasyAdapter=new EasyAdapter<>(this, TagViewHolder.class, tagArrayList);

        listview.setAdapter(tagEasyAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>parent, View view, int position, long id) {


                // position indexes tagArrayList directly, which holds because the adapter is built
                // on this same list and the list has no header rows.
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
     * Checks only WRITE_EXTERNAL_STORAGE; when it is missing, one prompt asks for all three
     * permissions under request code 1. When it is already granted, nothing is requested,
     * READ_EXTERNAL_STORAGE included.
     */
    void askPermi(){

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {



            // INTERNET is a normal permission, granted at install when the manifest declares it,
            // so in practice the prompt concerns the two storage permissions.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

    }

}
