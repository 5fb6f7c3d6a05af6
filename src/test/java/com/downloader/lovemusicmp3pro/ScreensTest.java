/*
 * Robolectric tests that drive SplashActivity and TagActivity and check, through the shadows,
 * which activity each one starts next and with what tag extra. The main looper is advanced by hand
 * to time the splash. Permission state is changed on the application shadow. The stub
 * interstitial's private listener is reached by reflection to act out an ad closing.
 */
package com.downloader.lovemusicmp3pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 4 and 8: the splash, the tag screen and its ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next started intent off the shadow's record, so each call checks the one after the
     * last; if nothing was started it is null and the assertion line throws NullPointerException.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void splashTurnsReadyAfterThreeSecondsAndGoOpensTags() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView go = splash.findViewById(R.id.go);

        // Together the two waits pin the text change to between 2900 and 3000 ms after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotEquals("READY TO GO", go.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("READY TO GO", go.getText().toString());

        go.performClick();
        next(splash, TagActivity.class);
        // GO also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenWriteIsNotGranted() {
        TagActivity asked = Robolectric.buildActivity(TagActivity.class).setup().get();
        // Array equality checks the order too: with WRITE not granted, all three permissions are
        // asked for in this order.
        assertArrayEquals(new String[]{Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(asked).getLastRequestedPermission().requestedPermissions);

        // Granting WRITE alone is enough for no request to be made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TagActivity granted = Robolectric.buildActivity(TagActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void presetTagsAreListedInOrderAndATapSendsThatTag() {
        TagActivity tags = Robolectric.buildActivity(TagActivity.class).setup().get();
        ListView list = tags.findViewById(R.id.listview);

        // There are 65 presets; the first four and the last are checked as shown, and the last is
        // "techno " with its trailing space.
        assertEquals(65, list.getAdapter().getCount());
        String[] expected = {"fast", "love", "downtempo", "funky"};
        for (int i = 0; i < expected.length; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tagname);
            assertEquals(expected[i], row.getText().toString());
        }
        TextView last = list.getAdapter().getView(64, null, list).findViewById(R.id.tagname);
        assertEquals("techno ", last.getText().toString());

        // Position 44 is the preset hard_rock, which is sent unchanged, underscore included.
        shadowOf(list).performItemClick(44);
        assertEquals("hard_rock", next(tags, SongListActivity.class).getStringExtra("tag"));
    }

    @Test
    public void searchSendsTheTypedTextEvenWhenEmpty() {
        TagActivity tags = Robolectric.buildActivity(TagActivity.class).setup().get();
        EditText field = tags.findViewById(R.id.editText);

        field.setText("hard rock");
        tags.findViewById(R.id.searchgo).performClick();
        assertEquals("hard rock", next(tags, SongListActivity.class).getStringExtra("tag"));

        field.setText("");
        tags.findViewById(R.id.searchgo).performClick();
        // An empty field still navigates, with "" as the tag.
        assertEquals("", next(tags, SongListActivity.class).getStringExtra("tag"));
    }

    @Test
    public void closingAShownInterstitialNavigatesWithTheChosenTag() throws Exception {
        TagActivity tags = Robolectric.buildActivity(TagActivity.class).setup().get();
        // The stub interstitial never loads, so nothing would call onAdClosed; the test reads the
        // stub's private listener field to call it directly, and it depends on that field name.
        Field listener = tags.mInterstitialAd.getClass().getDeclaredField("listener");
        listener.setAccessible(true);

        // Set just before the close, so the test shows the handler sends the activity's current
        // tag field.
        tags.tag = "jazz";
        ((AdListener) listener.get(tags.mInterstitialAd)).onAdClosed();
        assertEquals("jazz", next(tags, SongListActivity.class).getStringExtra("tag"));
    }
}
