/*
 * Robolectric tests of the app's start. One resolves the launcher activity as a home screen would
 * and checks the three level cells: numbered from 1, marked not complete, each with an image. The
 * other checks that the grid numbers use the app's own font.
 */
package com.blogspot.teldevo.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user's launcher would and looks at the level grid.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLevelGrid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolving rather than naming MainActivity checks that the manifest declares a launcher
        // entry.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Idling lets the grid lay out its cells, so getChildCount sees them.
        Player.idle();

        GridView grid = (GridView) activity.findViewById(R.id.gridViewLevels);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("" + (i + 1), ((TextView) grid.getChildAt(i).findViewById(R.id.textViewNumber)).getText());
            assertEquals("not complete", ((TextView) grid.getChildAt(i).findViewById(R.id.textViewLevel)).getText());
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.imageViewLevel)).getDrawable());
        }
    }

    @Test
    public void levelTextsUseTheCustomFont() {
        Player p = new Player();
        TextView number = (TextView) p.grid().getChildAt(0).findViewById(R.id.textViewNumber);
        // assertSame checks for the very same Typeface object, so the font must be created once
        // and shared.
        assertSame(FontFactory.Fonts.TC.getFont(), number.getTypeface());
    }
}
