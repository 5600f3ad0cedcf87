/*
 * Robolectric tests of the game screen, driven through Player. They cover opening a level with its
 * pieces and hidden targets, touch selection, dragging and turning, and the rules for when pieces
 * count as matching. They also cover the arrow, position, restart and levels buttons, and keeping
 * pieces across recreation. Piece and target views both use the piece type 1 to 7 as their id, one
 * set under the content view and one under the figure view. A piece's x is half the content width
 * plus the level data value divided by 50.
 */
package com.blogspot.teldevo.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blogspot.teldevo.tangram.fragments.GameFragment;
import com.blogspot.teldevo.tangram.fragments.SingleGameEndFragment;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen. Level 1 (Square) has every piece movable; level 2 (House) keeps piece 3 fixed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    @Test
    public void pickingLevelOpensItsGame() throws Exception {
        Player p = new Player();
        p.pickLevel(1);

        assertEquals("House", p.text(R.id.levelTitle));
        assertEquals("00:00   best time", p.text(R.id.textViewBestTime));
        assertNotNull(((ImageView) p.screen().getView().findViewById(R.id.imageLevelTask)).getDrawable());
        ViewGroup figure = (ViewGroup) p.screen().getView().findViewById(R.id.figure);
        assertEquals(7, figure.getChildCount());
        assertEquals(7, p.content().getChildCount());
        for (int type = 1; type <= 7; type++) {
            assertEquals(View.INVISIBLE, p.target(type).getVisibility());
            assertFalse(p.target(type).isEnabled());
            // The cast to int before % 45 drops any fraction, so only whole-degree turns are
            // checked.
            assertEquals(0, (int) p.piece(type).getRotation() % 45);
        }
        // the fixed piece lies on its spot, turned as its target
        assertEquals(p.target(3).getX(), p.piece(3).getX(), 0);
        assertEquals(p.target(3).getY(), p.piece(3).getY(), 0);
        assertEquals(p.target(3).getRotation(), p.piece(3).getRotation(), 0);
        // the same data that the level gives: piece 3 of House at (-1600, 97), turned 0
        JSONArray tan = new JSONObject(p.activity.getResources().getStringArray(R.array.levels)[1])
                .getJSONArray("tans").getJSONArray(2);
        // getJSONArray(2) is the third listed tan; with x = -1600 in the data, the target sits 32
        // pixels left of the content's centre, width / 2 - 32.
        assertEquals(p.content().getWidth() / 2 + tan.getInt(1) / 50f, p.target(3).getX(), 0.01);

        String time = p.text(R.id.textViewTime);
        assertTrue(time, time.matches("00:0\\d   your time"));
        // Past one second the timer's text must change; the extra idle lets its tick run on the
        // main looper.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(time, p.text(R.id.textViewTime));
    }

    @Test
    public void touchSelectsDragMovesAndTapsAndButtonsTurn() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.spreadPieces();
        Detail piece = p.piece(1);

        // a touch on a see-through corner of the triangle selects nothing
        p.touch(MotionEvent.ACTION_DOWN, piece.getX() + 2, piece.getY() + 2);
        p.touch(MotionEvent.ACTION_UP, piece.getX() + 2, piece.getY() + 2);
        assertFalse(p.screen().getView().findViewById(R.id.clockwise).isEnabled());

        float x = piece.getX(), y = piece.getY(), rotation = piece.getRotation();
        // Waiting 15 ms keeps this touch from being dropped as too close to the last one.
        Thread.sleep(15);
        p.touch(MotionEvent.ACTION_DOWN, x + 32, y + 32);
        assertTrue(piece.isPressed());
        assertTrue(p.screen().getView().findViewById(R.id.clockwise).isEnabled());
        assertTrue(p.screen().getView().findViewById(R.id.counterclockwise).isEnabled());
        // A move of 15 by 10 from the touch point shifts the piece by the same amount and leaves
        // its turn as it was.
        p.touch(MotionEvent.ACTION_MOVE, x + 47, y + 42);
        p.touch(MotionEvent.ACTION_UP, x + 47, y + 42);
        assertEquals(x + 15, piece.getX(), 0.01);
        assertEquals(y + 10, piece.getY(), 0.01);
        assertEquals(rotation, piece.getRotation(), 0);

        // A tap without movement turns the piece 45 degrees clockwise, as one press of the
        // clockwise button does; two counterclockwise presses undo both.
        p.tap(piece);
        assertEquals((rotation + 45) % 360, piece.getRotation(), 0);
        p.click(R.id.clockwise);
        assertEquals((rotation + 90) % 360, piece.getRotation(), 0);
        p.click(R.id.counterclockwise);
        p.click(R.id.counterclockwise);
        assertEquals(rotation, piece.getRotation(), 0);
    }

    @Test
    public void everyPieceOnItsTargetCompletesTheLevel() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.solve();

        assertTrue(p.screen() instanceof SingleGameEndFragment);
        assertTrue(SingleGameResults.getInstance().getRecord(p.activity, 1) > 0);
    }

    @Test
    public void matchRules() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        GameFragment game = (GameFragment) p.screen();
        // Square's targets turn 1: 90, 2: 180, 4: 270, 5: 0, square 6: 45, parallelogram 7: 0
        int[][][] wrong = {
                {{1, 1, 0}},
                {{6, 6, 0}},
                {{7, 7, 90}},
                {{4, 4, 270, 21}},
                {{1, 2, 180}},
                {{4, 5, 0}},
        };
        for (int[][] placements : wrong) {
            p.arrangeAndCheck(placements);
            assertFalse(game.isComplete);
        }
        assertTrue(p.screen() instanceof GameFragment);

        // 1/2 and 4/5 swapped, the square a quarter turn on, the parallelogram half a turn on,
        // piece 3 off by the tolerance
        p.arrangeAndCheck(new int[][] {{1, 2, 180}, {2, 1, 90}, {4, 5, 0}, {5, 4, 270},
                {6, 6, 135}, {7, 7, 180}, {3, 3, 135, 20}});
        // Pieces 1/2 and 4/5 are interchangeable, the square matches every 90 degrees and the
        // parallelogram every 180, so this arrangement counts as complete.
        assertTrue(game.isComplete);
        assertTrue(p.screen() instanceof SingleGameEndFragment);
    }

    @Test
    public void arrowButtonsMoveAllPiecesOrTheSelectedOne() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.spreadPieces();
        float[] xs = new float[8], ys = new float[8];
        for (int type = 1; type <= 7; type++) {
            xs[type] = p.piece(type).getX();
            ys[type] = p.piece(type).getY();
        }

        // With no selection, each arrow press moves every piece 10 pixels.
        p.click(R.id.buttonRight);
        p.click(R.id.buttonDown);
        for (int type = 1; type <= 7; type++) {
            assertEquals(xs[type] + 10, p.piece(type).getX(), 0.01);
            assertEquals(ys[type] + 10, p.piece(type).getY(), 0.01);
        }

        // The toggle switches the arrows to move only the selected piece, by half a pixel: right
        // and down gave +10, then left and up give -0.5, leaving +9.5.
        p.click(R.id.toggleButton);
        p.tap(p.piece(2));
        p.click(R.id.buttonLeft);
        p.click(R.id.buttonUp);
        assertEquals(xs[2] + 9.5f, p.piece(2).getX(), 0.01);
        assertEquals(ys[2] + 9.5f, p.piece(2).getY(), 0.01);
        assertEquals(xs[1] + 10, p.piece(1).getX(), 0.01);
    }

    @Test
    public void positionButtonPutsLevelDataOnClipboard() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.spreadPieces();
        p.click(R.id.buttonPosition);

        ClipboardManager clipboard = (ClipboardManager) p.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clip text carries the literal marker newline between rows; removing it leaves one
        // JSON array of [type, x, y, rotation] rows.
        JSONArray rows = new JSONArray(text.replace("newline", ""));
        assertEquals(7, rows.length());
        for (int i = 0; i < 7; i++) {
            JSONArray row = rows.getJSONArray(i);
            Detail piece = p.piece(row.getInt(0));
            // the level data puts the piece back where it lies
            assertEquals(piece.getX(), p.content().getWidth() / 2 + row.getInt(1) / 50f, 0.02);
            assertEquals(piece.getY(), p.content().getHeight() / 2 + row.getInt(2) / 50f, 0.02);
            assertEquals(piece.getRotation(), row.getInt(3), 0);
        }
    }

    @Test
    public void restartAndLevelsButtons() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.spreadPieces();
        GameFragment first = (GameFragment) p.screen();

        p.click(R.id.buttonRestart);
        // Restart builds a new game fragment for the same level, and piece 1 leaves the place that
        // spreadPieces gave it.
        assertNotSame(first, p.screen());
        assertEquals("Square", p.text(R.id.levelTitle));
        assertEquals(7, p.content().getChildCount());
        assertNotEquals(8f, p.piece(1).getX());

        p.click(R.id.buttonLevels);
        assertNull(p.screen());
        assertTrue(p.grid().isShown());
        // the timer of the game that was left stops: nothing stays queued on the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void recreateKeepsThePieces() throws Exception {
        Player p = new Player();
        p.pickLevel(0);
        p.spreadPieces();
        float[] rotations = new float[8];
        for (int type = 1; type <= 7; type++) {
            rotations[type] = p.piece(type).getRotation();
        }

        p.recreate();
        assertEquals("Square", p.text(R.id.levelTitle));
        for (int type = 1; type <= 7; type++) {
            // Recreation restores the spread places, not the level's start places.
            assertEquals(8 + (type - 1) % 4 * 76, p.piece(type).getX(), 0.05);
            assertEquals(8 + (type - 1) / 4 * 110, p.piece(type).getY(), 0.05);
            assertEquals(rotations[type], p.piece(type).getRotation(), 0);
        }

        // a level whose pieces are listed in another order than 1..7
        p.back();
        // The activity's levels field is edited in place by reflection, so the next pick uses the
        // reversed list; restoring must match saved pieces by type, not by list index.
        SparseArray<JSONObject> levels = ReflectionHelpers.getField(p.activity, "levels");
        JSONArray tans = levels.get(1).getJSONArray("tans");
        JSONArray reversed = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            reversed.put(tans.get(i));
        }
        levels.get(1).put("tans", reversed);
        p.pickLevel(0);
        p.spreadPieces();
        for (int type = 1; type <= 7; type++) {
            rotations[type] = p.piece(type).getRotation();
        }
        p.recreate();
        for (int type = 1; type <= 7; type++) {
            assertEquals(8 + (type - 1) % 4 * 76, p.piece(type).getX(), 0.05);
            assertEquals(rotations[type], p.piece(type).getRotation(), 0);
        }
    }

    @Test
    public void recreateBeforeTheFirstLayoutStartsTheLevelAfresh() throws Exception {
        Player p = new Player();
        // Picking without idling leaves the game fragment attached but not yet laid out, so
        // content has no pieces.
        p.grid().performItemClick(p.grid().getChildAt(0), 0, 0);
        p.activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, p.content().getChildCount());

        // Recreating at that point must start the level anew with all seven pieces.
        p.recreate();
        assertEquals("Square", p.text(R.id.levelTitle));
        assertEquals(7, p.content().getChildCount());
    }
}
