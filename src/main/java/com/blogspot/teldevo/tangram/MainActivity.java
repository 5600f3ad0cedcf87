/*
 * Single activity that loads every level's JSON once, builds Level summaries with stored records,
 * and swaps fragments in response to command codes. executeCommand is the hub. SHOW_LEVELS puts
 * the level list in its own container. START_GAME pushes a GameFragment into the main container on
 * the back stack. LEVEL_COMPLETE, NEXT_LEVEL and RESTART_LEVEL pop that entry first. levels and
 * levelsInfo are keyed by level id from 1 upward. startTime is set when a game starts and goes to
 * the result screen.
 */
package com.blogspot.teldevo.tangram;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;

import com.blogspot.teldevo.tangram.fragments.GameFragment;
import com.blogspot.teldevo.tangram.fragments.SelectLevelFragment;
import com.blogspot.teldevo.tangram.fragments.SingleGameEndFragment;
import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;
import com.yandex.metrica.Counter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements IExecuteCommand, Const {

    private GameFragment singleGameFragment;
    private SelectLevelFragment selectLevelFragment = null;
    private FragmentManager fm;
    /**
     * Summaries keyed by level id, rebuilt by loadLevelsInfo whenever the list is refreshed; a
     * level whose data failed to load has no entry after the first build.
     */
    private SparseArray<Level> levelsInfo = new SparseArray<Level>();
    private SparseArray<JSONObject> levels = new SparseArray<JSONObject>();
    private int levelsCount;
    private int currentLevelId = -1;
    private Level currentLevel;
    /**
     * Number of levels with a positive record, recomputed by loadLevelsInfo and passed to the
     * result screen.
     */
    private int mLevelsComplete = 0;
    /**
     * Wall-clock milliseconds at which the current game started.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Counter.initialize(getApplicationContext());
        if (Const.ANALYTIC_ENABLED) {
            Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
        }
        // FontFactory needs its AssetManager before the first getFont call.
        FontFactory.init(this.getApplicationContext());
        setContentView(R.layout.activity_game);
        // Must come before the first command, because loadLevelsInfo reads levels and levelsCount.
        loadLevelsData();
        
        // Every branch of executeCommand uses fm, so it is set before the first command.
        fm = getSupportFragmentManager();
        executeCommand(COMMAND_SHOW_LEVELS, null);
    }

    @Override
    protected void onPause() {
        Counter.sharedInstance().onPauseActivity(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Counter.sharedInstance().onResumeActivity(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void executeCommand(int aCommand, Object aParameter) {
        switch (aCommand) {
            case COMMAND_LEVEL_COMPLETE:
            	// A null parameter or a non-Integer one throws at this cast.
            	currentLevelId = (Integer) aParameter;
                currentLevel = levelsInfo.get(currentLevelId);
                Log.i("CURRENT", currentLevelId + " ");
                SingleGameEndFragment singleGameEndFragment = new SingleGameEndFragment();
                singleGameEndFragment.setStartTime(startTime);
                singleGameEndFragment.setLevel(currentLevel);
                singleGameEndFragment.setLevelsComplete(mLevelsComplete);
                // Ids run from 1 to levelsCount, so the last level gets no Next button. With 45
                // levels, id 45 gives false.
                singleGameEndFragment.showNextButton(currentLevelId < levelsCount);
                // Pops the game's entry before pushing the result screen, so back from that screen
                // does not land on the finished game.
                fm.popBackStack();
                fm.beginTransaction().replace(R.id.mainFragment, singleGameEndFragment).addToBackStack(null).commit();
                break;
            case COMMAND_NEXT_LEVEL:
            	// The parameter is the id just played. The next id must have a Level, because
            	// START_GAME reads currentLevel.id.
            	currentLevelId = (Integer) aParameter;
                currentLevelId++;
                currentLevel = levelsInfo.get(currentLevelId);
                fm.popBackStack();

                executeCommand(COMMAND_START_GAME, currentLevel);
                break;
            case COMMAND_START_GAME:
                // Restart and next level both pass through here, so each resets the timer.
                startTime = new Date().getTime();
                currentLevel = (Level) aParameter;
                currentLevelId = currentLevel.id;
                singleGameFragment = new GameFragment();
                singleGameFragment.setLevel(currentLevel);
                // Null if that level's JSON string failed to parse.
                singleGameFragment.setLevelData(levels.get(currentLevelId));
                fm.beginTransaction().replace(R.id.mainFragment, singleGameFragment).addToBackStack(null).commit();
                break;
            case COMMAND_SHOW_LEVELS:
            	// Created once and reused; levelsInfo is rebuilt so that records saved since the
            	// last show appear.
            	if (selectLevelFragment == null) {
	                selectLevelFragment = new SelectLevelFragment();
	            } 
	            loadLevelsInfo();
	            selectLevelFragment.setLevelData(levelsInfo, MainActivity.this);
	            fm.beginTransaction().replace(R.id.levelsFragment, selectLevelFragment).commit();
	            break;
            case COMMAND_RESTART_LEVEL:
                // Pops the current game, then starts the same id again through START_GAME, which
                // pushes a fresh entry.
                fm.popBackStack();
                currentLevelId = (Integer) aParameter;
                currentLevel = levelsInfo.get(currentLevelId);
                executeCommand(COMMAND_START_GAME, currentLevel);
                break;
        }
    }

    /**
     * Rebuilds each Level from the JSON name, the thumbnail, the record from SingleGameResults and
     * the full image id. Any exception for one id, such as a missing name or a null JSON entry, is
     * logged and that id is skipped.
     */
    private void loadLevelsInfo() {
        SingleGameResults gameResults = SingleGameResults.getInstance();
        mLevelsComplete = 0;
        for (int i = 1; i <= levelsCount; i++) {
            try {
                String levelName = levels.get(i).getString("name");
                Drawable image = getResources().getDrawable(levelImages[i - 1]);
                long result = gameResults.getRecord(this, i);
                levelsInfo.put(i, new Level(i, levelName, result, image, levelBg[i-1]));
                if ((result > 0)){
                    mLevelsComplete++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Array entry 0 becomes id 1. levelsCount is the full array length even when some entries fail
     * to parse, so later loops still visit those ids.
     */
    private void loadLevelsData() {
        String[] temp = getResources().getStringArray(R.array.levels);
        levelsCount = temp.length;
        for (int i = 0; i < temp.length; i++) {
            try {
                JSONObject levelData = new JSONObject(temp[i]);
                levels.put(i + 1, levelData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadLevelsInfo();
    }

    @Override
    public void onBackPressed() {
        // Refreshes the list's records before the default back handling runs.
        if (selectLevelFragment != null)
        {
            loadLevelsInfo();
            selectLevelFragment.setLevelData(levelsInfo, MainActivity.this);
        }
        super.onBackPressed();  // действие по умолчанию
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the start time is stored here, so a game's timer survives recreation.
        outState.putLong(BUNDLE_START_TIME, startTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getLong returns 0 when the key is missing.
            startTime = savedInstanceState.getLong(BUNDLE_START_TIME);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
