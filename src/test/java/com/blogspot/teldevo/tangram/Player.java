package com.blogspot.teldevo.tangram;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a player would: starts it, picks levels, touches pieces and presses buttons.
 */
class Player {
    final ActivityController<MainActivity> controller;
    MainActivity activity;

    Player() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs what the main looper has due, layout passes and a few timer ticks included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    GridView grid() {
        return (GridView) activity.findViewById(R.id.gridViewLevels);
    }

    String gridText(int position, int id) {
        return ((TextView) grid().getChildAt(position).findViewById(id)).getText().toString();
    }

    void pickLevel(int position) {
        grid().performItemClick(grid().getChildAt(position), position, position);
        idle();
    }

    /** The game or end screen over the grid, or null when the grid shows. */
    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }

    String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    void click(int id) {
        screen().getView().findViewById(id).performClick();
        idle();
    }

    ViewGroup content() {
        return (ViewGroup) screen().getView().findViewById(R.id.content);
    }

    Detail piece(int type) {
        return (Detail) content().findViewById(type);
    }

    Detail target(int type) {
        return (Detail) screen().getView().findViewById(R.id.figure).findViewById(type);
    }

    /** Lays the pieces out in two rows, clear of each other, so a touch reaches only the one aimed at. */
    void spreadPieces() {
        for (int type = 1; type <= 7; type++) {
            piece(type).setX(8 + (type - 1) % 4 * 76);
            piece(type).setY(8 + (type - 1) / 4 * 110);
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        content().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the middle of the piece's box, where every piece is opaque, and lets go at once. */
    void tap(Detail piece) throws InterruptedException {
        // the game ignores a touch that comes within 10 ms of the one before
        Thread.sleep(15);
        float x = piece.getX() + piece.getWidth() / 2f;
        float y = piece.getY() + piece.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Puts a piece on a target's spot, turned by rotation, shifted right by dx pixels. */
    void place(int pieceType, int targetType, int rotation, float dx) {
        piece(pieceType).setX(target(targetType).getX() + dx);
        piece(pieceType).setY(target(targetType).getY());
        piece(pieceType).setRotation(rotation);
    }

    /**
     * Selects piece 1 (movable in every level), lays every piece on its own target as placed
     * there (piece 1 a turn of 45 short), then turns piece 1 with the clockwise button, which
     * checks the level.
     */
    void arrangeAndCheck(int[][] placements) throws InterruptedException {
        spreadPieces();
        tap(piece(1));
        for (int type = 1; type <= 7; type++) {
            place(type, type, (int) target(type).getRotation(), 0);
        }
        for (int[] p : placements) {
            place(p[0], p[1], p[2], p.length > 3 ? p[3] : 0);
        }
        piece(1).setRotation((piece(1).getRotation() + 315) % 360);
        click(R.id.clockwise);
    }

    void solve() throws InterruptedException {
        arrangeAndCheck(new int[0][]);
    }
}
