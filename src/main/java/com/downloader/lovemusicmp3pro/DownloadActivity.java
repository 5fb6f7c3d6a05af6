/*
 * Shows the song that SongListActivity stored in its static songMod and, on DOWNLOAD, streams that
 * song's link into the public Music folder on a background AsyncTask. onCreate copies five fields
 * into text views and wires the button. download() shows a non-cancelable progress dialog, copies
 * the bytes, then dismisses the dialog and toasts either the saved path or a failure. The pDialog
 * field is shared by the task and by onDestroy, which closes the dialog if the screen goes away
 * mid-download.
 */
package com.downloader.lovemusicmp3pro;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Screen for the song chosen in SongListActivity (its songMod). DOWNLOAD copies the song's mp3 into
 * the phone's Music folder.
 */
public class DownloadActivity extends AppCompatActivity {

    SongModel song;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_d);

        // songMod must be set before this screen starts, because the lines below call methods on
        // it without a null check.
        song = SongListActivity.songMod;

        ((TextView) findViewById(R.id.subname)).setText(song.getName());
        ((TextView) findViewById(R.id.user)).setText(song.getUsername());
        ((TextView) findViewById(R.id.size)).setText(song.getSize());
        ((TextView) findViewById(R.id.tags)).setText(song.getTags());
        ((TextView) findViewById(R.id.licence)).setText(song.getLicence());

        Button download = findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SongListActivity leaves the link empty when the upload has no mp3 file.
                if (song.getLink().isEmpty()) {
                    Toast.makeText(DownloadActivity.this, "No mp3 for this song", Toast.LENGTH_LONG).show();
                } else {
                    download();
                }
            }
        });
    }

    void download() {

        AsyncTask<Void, Void, File> mTask = new AsyncTask<Void, Void, File>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pDialog = new ProgressDialog(DownloadActivity.this);
                pDialog.setMessage("Downloading " + song.getName());
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected File doInBackground(Void... arg0) {

                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                // The file name is the link's last path segment, so .../files/rock_lullaby.mp3
                // becomes Music/rock_lullaby.mp3, and FileOutputStream overwrites any file already
                // there.
                File file = new File(dir, Uri.parse(song.getLink()).getLastPathSegment());
                try {
                    // If the folder cannot be made, opening the output stream throws IOException
                    // and the task returns null.
                    dir.mkdirs();
                    URLConnection conn = new URL(song.getLink()).openConnection();
                    // The limit is 20 000 ms for connecting and 20 000 ms for each read; a timeout
                    // is an IOException, so it is handled as a failure.
                    conn.setConnectTimeout(1000 * 20);
                    conn.setReadTimeout(1000 * 20);

                    byte[] buffer = new byte[8192];
                    int n;
                    // Both streams are closed whether the copy ends or throws.
                    try (InputStream in = conn.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        // read gives up to 8192 bytes, or -1 at the end of the stream, and only
                        // the n bytes actually read are written.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                    // null is the failure signal that onPostExecute checks.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);

                pDialog.dismiss();

                if (file == null) {
                    Toast.makeText(DownloadActivity.this, "Download failed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DownloadActivity.this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
                }
            }
        };

        mTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing leaks with the window, and the download's later dismiss would throw.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
