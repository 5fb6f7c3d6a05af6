/*
 * Robolectric tests that run SongListActivity and DownloadActivity against a local QueryApi
 * server. Before each test the server starts on a free loopback port, the static apiUrl is pointed
 * at it, and AsyncTasks run their background work as soon as they are executed. Some tests swap in
 * their own executor to hold tasks back. Helpers build the list for a tag, read a row's three text
 * views, and tap a row to build the song screen from the intent that tap starts.
 */
package com.downloader.lovemusicmp3pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ccmixter.QueryApi;

/** Jobs 5 to 7 against the local ccMixter stand-in in stubs/ccmixter. */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /**
     * The path is relative, so the tests must run with the working directory that holds
     * stubs/ccmixter.
     */
    private static final File STUB = new File("stubs/ccmixter");
    private QueryApi api;

    @Before
    public void startApi() throws Exception {
        api = new QueryApi(STUB);
        // apiUrl is static and one test repoints it, so it is set again before every test.
        SongListActivity.apiUrl = api.base() + "/api/query?";
        // The fetch and the download run at once, so their results are in when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopApi() {
        // stop(0) closes the server at once, freeing its port.
        api.stop();
    }

    private SongListActivity songList(String tag) {
        Intent intent = new Intent().putExtra("tag", tag);
        return Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
    }

    /**
     * Builds a fresh row view (there is no view to reuse) and returns its name, size and user, in
     * that order.
     */
    private static String[] row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return new String[]{((TextView) view.findViewById(R.id.subname)).getText().toString(),
                ((TextView) view.findViewById(R.id.size)).getText().toString(),
                ((TextView) view.findViewById(R.id.user)).getText().toString()};
    }

    /**
     * Returns the controller, not the activity, so tests can recreate the song screen.
     */
    private ActivityController<DownloadActivity> chosen(SongListActivity songs, int position) {
        shadowOf((ListView) songs.findViewById(R.id.listview)).performItemClick(position);
        Intent next = shadowOf(songs).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, next).setup();
    }

    @Test
    public void songListShowsTheMatchingCompleteUploads() {
        ListView list = songList("hard rock").findViewById(R.id.listview);

        assertEquals(2, list.getAdapter().getCount());
        assertArrayEquals(new String[]{"Rock Lullaby", "4.37MB", "alice"}, row(list, 0));
        // The second upload shows an empty size, as an upload with no mp3 does.
        assertArrayEquals(new String[]{"Hard Stems", "", "bob"}, row(list, 1));
    }

    @Test
    public void noMatchOrAnAnswerThatIsNoJsonArrayAsksForAnotherKeyword() {
        ListView list = songList("polka").findViewById(R.id.listview);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("change song keyword and try again", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // This path returns the mp3's bytes, which are not a JSON array, and it gets the same
        // toast as no match.
        SongListActivity.apiUrl = api.base() + "/files/rock_lullaby.mp3?";
        list = songList("rock").findViewById(R.id.listview);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("change song keyword and try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListChangesOnlyWhenTheFetchHasEndedOnTheUiThread() {
        List<Runnable> fetches = new ArrayList<>();
        // Tasks are only collected here; running the fetch by hand then shows the adapter is
        // unchanged until the main looper runs its result.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ListView list = songList("rock").findViewById(R.id.listview);

        fetches.get(0).run();
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void rotatingWhileTheListLoadsClosesItsProgressDialog() {
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<SongListActivity> songs = Robolectric.buildActivity(SongListActivity.class,
                new Intent().putExtra("tag", "rock")).setup();
        Dialog progress = ShadowDialog.getLatestDialog();

        // recreate destroys the screen while its fetch is still pending. The stalled fetch is then
        // finished, so its late result runs against the destroyed activity, and any exception from
        // that fails the test.
        songs.recreate();
        assertFalse(progress.isShowing());
        fetches.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotatingWhileTheSongDownloadsClosesItsProgressDialog() {
        ActivityController<DownloadActivity> song = chosen(songList("rock"), 0);
        // This executor is swapped in after the list has loaded, so only the download is held back
        // and its dialog stays up.
        ShadowPausedAsyncTask.overrideExecutor(download -> { });
        song.get().findViewById(R.id.download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();

        song.recreate();
        // DownloadActivity.onDestroy dismisses it.
        assertFalse(progress.isShowing());
    }

    @Test
    public void tappingARowStoresItAndOpensTheSongScreen() {
        SongListActivity songs = songList("rock");
        DownloadActivity song = chosen(songs, 0).get();

        // assertSame shows that the tapped row's own object is stored in the static songMod, not a
        // copy.
        assertSame(songs.songlist.get(0), SongListActivity.songMod);
        assertEquals("Rock Lullaby", ((TextView) song.findViewById(R.id.subname)).getText().toString());
        assertEquals("alice", ((TextView) song.findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void downloadSavesTheMp3InMusicAndAnUploadWithoutOneGetsNothing() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

        chosen(songList("rock"), 0).get().findViewById(R.id.download).performClick();
        // The background copy already ran at execute; idling runs onPostExecute, which shows the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(music, "rock_lullaby.mp3");
        assertArrayEquals(Files.readAllBytes(new File(STUB, "files/rock_lullaby.mp3").toPath()),
                Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());

        // "hard" lists Hard Stems first, which has no mp3, so its empty link gives the toast and
        // no file is written.
        chosen(songList("hard"), 0).get().findViewById(R.id.download).performClick();
        assertEquals("No mp3 for this song", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(music, "hard_stems.zip").exists());
    }
}
