/*
 * Robolectric tests of what follows a solved level: the end screen's title, times and image, how
 * best records are kept, the Next and Levels buttons and the back stack, the rating prompt and its
 * rules, and surviving activity recreation. Each test drives the app through Player, which starts
 * MainActivity and solves a level by placing every piece on its target. Records are saved through
 * SingleGameResults on the application context, so the app reads them when it starts.
 */
package com.blogspot.teldevo.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.blogspot.teldevo.tangram.fragments.GameFragment;
import com.blogspot.teldevo.tangram.fragments.SingleGameEndFragment;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndScreenTest {

    @Test
    public void endScreenShowsTimesTitleAndImage() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.solve();

        assertTrue(p.screen() instanceof SingleGameEndFragment);
        assertEquals("Square", p.text(R.id.levelTitle));
        // The time text is the label, then mm:ss; a solve inside the test takes under ten seconds,
        // so only the last digit varies.
        assertTrue(p.text(R.id.textViewTime).matches("your time   00:0\\d"));
        // no record before, so this time is the best
        assertEquals(p.text(R.id.textViewTime).replace("your", "best"), p.text(R.id.textViewBestTime));
        assertNotNull(((ImageView) p.screen().getView().findViewById(R.id.levelImage)).getDrawable());
    }

    @Test
    public void endScreenKeepsAnEarlierBetterRecord() throws Exception {
        // Level ids are one-based, so record 1 at 1000 ms belongs to grid position 0, Square.
        SingleGameResults.getInstance().saveRecord(RuntimeEnvironment.getApplication(), 1, 1000);
        Player p = new Player();
        p.pickLevel(0);
        // Sleeping past a second makes this solve slower than the saved 1000 ms, so the record
        // must stay.
        Thread.sleep(1100);
        p.solve();

        assertEquals("best time   00:01", p.text(R.id.textViewBestTime));
        assertEquals(1000, SingleGameResults.getInstance().getRecord(p.activity, 1));
    }

    @Test
    public void timesAreDurationsInAZoneWithAHalfHourOffset() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Formatting a duration as a time of day in this zone would add its half-hour offset; 1000
        // ms must still read 00:01.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SingleGameResults.getInstance().saveRecord(RuntimeEnvironment.getApplication(), 1, 1000);
            Player p = new Player();
            assertEquals("00:01", p.gridText(0, R.id.textViewLevel));
            p.pickLevel(0);
            // On the game screen the label follows the time; on the end screen it comes first.
            assertEquals("00:01   best time", p.text(R.id.textViewBestTime));
            assertTrue(p.text(R.id.textViewTime).matches("00:0\\d   your time"));
            Thread.sleep(1100);
            p.solve();
            assertTrue(p.text(R.id.textViewTime).matches("your time   00:0\\d"));
            assertEquals("best time   00:01", p.text(R.id.textViewBestTime));
        } finally {
            // Restoring the default keeps the zone change from reaching other tests in the same
            // JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void nextStartsTheNextLevelAndIsHiddenOnTheLast() throws Exception {
        Player p = new Player();
        // Position 1 is the second of three levels, so Next leads to the last one, Boat.
        p.pickLevel(1);
        p.solve();
        assertEquals(View.VISIBLE, p.screen().getView().findViewById(R.id.buttonNextLevel).getVisibility());

        p.click(R.id.buttonNextLevel);
        assertTrue(p.screen() instanceof GameFragment);
        assertEquals("Boat", p.text(R.id.levelTitle));

        p.solve();
        assertEquals(View.GONE, p.screen().getView().findViewById(R.id.buttonNextLevel).getVisibility());
        // the finished games left the back stack: Back goes straight to the grid
        p.back();
        assertNull(p.screen());
    }

    @Test
    public void levelsButtonAndBackReturnToTheGridWithTheNewBestTime() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.solve();
        p.click(R.id.buttonLevelSelect);
        assertNull(p.screen());
        // The grid text of a solved level turns from not complete into its best time.
        assertTrue(p.gridText(0, R.id.textViewLevel).matches("00:0\\d"));

        p.pickLevel(1);
        p.solve();
        p.back();
        assertNull(p.screen());
        assertTrue(p.gridText(1, R.id.textViewLevel).matches("00:0\\d"));
        assertEquals("not complete", p.gridText(2, R.id.textViewLevel));
    }

    @Test
    public void ratePromptOpensTheStorePage() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.solve();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tangram", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the click's queued dismissal and activity start run.
        Player.idle();

        assertFalse(dialog.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.blogspot.teldevo.tangram", store.getDataString());
    }

    @Test
    public void ratePromptOnlyOnMultiplesOfThreeAndNeverAfterNo() throws Exception {
        // With these two saved records, the first solve here shows no prompt and the second one
        // does.
        SingleGameResults.getInstance().saveRecord(RuntimeEnvironment.getApplication(), 2, 1000);
        SingleGameResults.getInstance().saveRecord(RuntimeEnvironment.getApplication(), 3, 1000);
        Player p = new Player();
        p.pickLevel(0);
        p.solve();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        p.back();
        p.pickLevel(0);
        p.solve();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No stores the flag, so the third solve must not open a new dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Player.idle();
        assertFalse(dialog.isShowing());

        p.back();
        p.pickLevel(0);
        p.solve();
        assertTrue(p.screen() instanceof SingleGameEndFragment);
        // getLatestAlertDialog still returns the dismissed dialog, so a dialog that is not showing
        // means no new one opened.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void recreateKeepsTheStartTimeAndTheEndScreen() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.recreate();
        p.solve();
        String time = p.text(R.id.textViewTime);
        assertTrue(time, time.matches("your time   00:0\\d"));
        String best = p.text(R.id.textViewBestTime);

        // The second recreate hits the end screen itself, whose title and both times must come
        // back unchanged.
        p.recreate();
        assertEquals("Square", p.text(R.id.levelTitle));
        assertEquals(time, p.text(R.id.textViewTime));
        assertEquals(best, p.text(R.id.textViewBestTime));
    }
}
