/*
 * Fetches ccMixter uploads for a search term, lists them, and hands the tapped one to the download
 * screen. onCreate reads the "tag" extra into key, binds the adapter to songlist and starts
 * fetchSong. fetchSong's background task builds the query URL, reads the JSON reply and turns each
 * upload into a SongModel. A tap stores its item in the static songMod before any navigation, so
 * DownloadActivity finds it whether it is opened directly or after the interstitial closes.
 */
package com.downloader.lovemusicmp3pro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * Lists up to 100 ccMixter uploads matching the "tag" extra. Tapping one stores it in songMod and
 * opens DownloadActivity.
 */
public class SongListActivity extends AppCompatActivity {


    ListView mListView;
    ArrayList<SongModel>songlist=new ArrayList<>();

    /**
     * Only a default: onCreate overwrites it with the "tag" extra, which is null when the extra is
     * absent.
     */
    String key= "love";

    EasyAdapter<SongModel> songAdapter;
    int count=0;
    /**
     * Static so that DownloadActivity can read the chosen song. It holds the last tapped item.
     */
    public static SongModel songMod;
    /**
     * Base of the ccMixter query API that fetchSong builds on. A setting, so a run can point the
     * app at another server.
     */
    static String apiUrl = "https://ccmixter.org/api/query?";
    private ProgressDialog pDialog;
    String sname;

    InterstitialAd mInterstitialAd;

    /**
     * Loads a fresh ad into mInterstitialAd; it is called once in onCreate and again after each
     * close, so a later tap can show another ad.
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
        setContentView(R.layout.a_i);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        // This listener carries the navigation when an ad is shown, because the tap handler then
        // only calls show() and does not start DownloadActivity itself.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent intent= new Intent(SongListActivity.this,DownloadActivity.class);
                startActivity(intent);
            }
        });


        key=getIntent().getStringExtra("tag");

        mListView = findViewById(R.id.listview);

        // The adapter is bound to songlist, so fetchSong refills that same list and calls
        // notifyDataSetChanged rather than handing the adapter a new list.
        songAdapter = new EasyAdapter<>(this, SongViewHolder.class, songlist);
        mListView.setAdapter(songAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Set before either branch, so songMod is already in place when DownloadActivity
                // starts, whether from here or from onAdClosed.
                songMod = songlist.get(i);

                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    Intent intent= new Intent(SongListActivity.this,DownloadActivity.class);
                    startActivity(intent);
                }



            }
        });


        fetchSong();

    }


    /**
     * Each call runs one query; onPreExecute clears songlist first, so results from an earlier
     * call are not kept alongside the new ones.
     */
    void fetchSong(){

        AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {

            // Filled off the UI thread; songlist, which the adapter shows, takes it in onPostExecute.
            final ArrayList<SongModel> found = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                songlist.clear();

                pDialog = new ProgressDialog(SongListActivity.this);
                pDialog.setMessage("Getting Song List");
                // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
                // dialog.
                pDialog.setCancelable(false);
                pDialog.show();

            }


            @Override
            protected Void doInBackground(Void... arg0) {

                // apiUrl ends in "?", so each parameter is appended as is; for key "hip hop" the
                // URL ends with &search=hip+hop&search_type=any.
                StringBuilder url = new StringBuilder(apiUrl);
                url.append("lic=open");
                url.append("&limit=100");
                url.append("&f=js");
                url.append("&reqtags=remix");
                url.append("&search=");
                try {
                    // String.valueOf turns a null key into the text "null", so a missing extra
                    // searches for that word; the fallback below does not run in practice, because
                    // every Java runtime supports UTF-8.
                    url.append(URLEncoder.encode(String.valueOf(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    url.append(key);
                }
                url.append("&search_type=any");

                try {

                    URL urlt = new URL(url.toString());
                    URLConnection conn = urlt.openConnection();
                    // Twenty-second limits on connecting and on each read; a timeout raises an
                    // IOException, which is caught below and leaves found empty.
                    conn.setConnectTimeout(1000 * 20);

                    conn.setReadTimeout(1000 * 20);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;
                    try {
                        // Lines are joined without separators, which the JSON parser accepts,
                        // since line breaks between JSON tokens are only whitespace.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        reader.close();
                    }

                    // The reply must be a top-level JSON array; anything else throws a
                    // JSONException here, and no songs are added.
                    JSONArray array = new JSONArray(sb.toString());

                    for (int i = 0; i < array.length(); i++) {
                        // A missing field or files array in one upload drops only that upload, and
                        // the loop goes on with the next one.
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            Log.d("DATA1", obj.toString());
                            String name = obj.getString("upload_name");
                            String image = obj.getString("license_logo_url");
                            // Both stay empty when no download_url contains ".mp3", and the song
                            // is still added with an empty link and size.
                            String link = "";
                            String size = "";
                            String licence = obj.getString("license_url");
                            String username = obj.getString("user_name");
                            String tags = obj.getString("upload_tags");
                            JSONArray filesarray = obj.getJSONArray("files");

                            // The last mp3 file of the upload is used
                            for (int j = 0; j < filesarray.length(); j++) {

                                JSONObject fileobj = filesarray.getJSONObject(j);

                                Log.d("DATA2", fileobj.toString());

                                String downloadUrl = fileobj.getString("download_url");
                                // Each later match overwrites an earlier one: with files a.mp3,
                                // b.zip and c.mp3, the song gets c.mp3 and c.mp3's size.
                                if (downloadUrl.contains(".mp3")) {
                                    link = downloadUrl;
                                    size = fileobj.getString("file_filesize");
                                }
                            }

                            found.add(new SongModel(name, image, link,licence,tags,username,size));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                pDialog.dismiss();
                songlist.addAll(found);

                // An empty list covers both a search with no matches and any network or parse
                // failure, because doInBackground catches those and returns normally.
                if (songlist.isEmpty()){

                    Toast.makeText(SongListActivity.this,"change song keyword and try again",Toast.LENGTH_LONG).show();
                }

                songAdapter.notifyDataSetChanged();
            }


        };

        mTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing leaks with the window, and the fetch's later dismiss would throw.
        pDialog.dismiss();
    }


}
