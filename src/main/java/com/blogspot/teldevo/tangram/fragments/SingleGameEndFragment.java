/*
 * Shows the result screen after a single level: the level's image and name, this play's time and
 * the best time, plus buttons to go back to level selection or start the next level. The host
 * calls setStartTime, setLevel, showNextButton and setLevelsComplete, which store values in
 * fields. onCreateView copies those fields into the views, and the setters that touch views also
 * update them if the view already exists. Level fields and the formatted times go into the
 * saved-instance bundle and are read back in onCreateView.
 */
package com.blogspot.teldevo.tangram.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.teldevo.tangram.AppRater;
import com.blogspot.teldevo.tangram.Const;
import com.blogspot.teldevo.tangram.IExecuteCommand;
import com.blogspot.teldevo.tangram.Level;
import com.blogspot.teldevo.tangram.R;

import java.util.Date;

public class SingleGameEndFragment extends Fragment implements Const, View.OnClickListener {
    private int mLevelNumber;
    private int mLevelsComplete;
    private int mLevelImageId;
    private String mLevelName;
    private String mLevelPlayTime = "";
    private String mLevelBestTime;
    private TextView vTimeTextView;
    private View vBtnNext;
    private long mPlayTime;
    private int mBtnNextVisibility = View.VISIBLE;

    public SingleGameEndFragment() {
        mLevelBestTime = "";
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A count of 0, 3, 6 and so on asks the rate prompt to show; 0 is also the value when
        // setLevelsComplete was never called.
        if (mLevelsComplete % 3 == 0)
            AppRater.showRateApp(getActivity());
        if (savedInstanceState != null) {
            mLevelNumber = savedInstanceState.getInt(BUNDLE_LEVEL_NUMBER);
            mLevelImageId = savedInstanceState.getInt(BUNDLE_LEVEL_IMAGE_ID);
            mLevelName = savedInstanceState.getString(BUNDLE_LEVEL_NAME);
            mLevelBestTime = savedInstanceState.getString(BUNDLE_LEVEL_BEST_TIME);
            mLevelPlayTime = savedInstanceState.getString(BUNDLE_LEVEL_TIME);
        }

        final View v = inflater.inflate(R.layout.fragment_single_end, null);
        v.findViewById(R.id.buttonLevelSelect).setOnClickListener(this);
        v.findViewById(R.id.buttonNextLevel).setOnClickListener(this);
        v.findViewById(R.id.bgImage).setOnClickListener(this);

        vBtnNext = v.findViewById(R.id.buttonNextLevel);
        vBtnNext.setOnClickListener(this);
        // Applies any visibility that showNextButton set before the view existed.
        vBtnNext.setVisibility(mBtnNextVisibility);

        vTimeTextView = (TextView) v.findViewById(R.id.textViewTime);
        vTimeTextView.setText(getResources().getString(R.string.your_time) + "   " + mLevelPlayTime);
        TextView t = (TextView) v.findViewById(R.id.textViewBestTime);
        t.setText(getResources().getString(R.string.best_time) + "   " + mLevelBestTime);
        t = (TextView) v.findViewById(R.id.levelTitle);
        t.setText(mLevelName);
        ((ImageView) v.findViewById(R.id.levelImage)).setImageResource(mLevelImageId);

        return v;
    }


    public void setStartTime(long timeMillisecond) {
        Time t = new Time(Time.TIMEZONE_UTC);
        // Elapsed time is now minus the start, formatted in UTC as minutes and seconds, so 83,000
        // ms becomes "01:23".
        mPlayTime = new Date().getTime() - timeMillisecond;
        t.set(mPlayTime);
        mLevelPlayTime = t.format("%M:%S");
        if (vTimeTextView != null)
            vTimeTextView.setText(getResources().getString(R.string.your_time) + "   " + mLevelPlayTime);
    }


    private void setBestTime(long bestTime) {
        Time t = new Time(Time.TIMEZONE_UTC);
        t.set(bestTime);
        // Relies on mPlayTime, so setStartTime must run before setLevel. A stored best of 0, or
        // one no faster than this play, shows this play's time instead; with a best of 60,000 ms
        // and a play of 83,000 ms it shows "01:00".
        if (bestTime > 0 && bestTime < mPlayTime)
            this.mLevelBestTime = t.format("%M:%S");
        else
            this.mLevelBestTime = mLevelPlayTime; //  new best time

    }


    public void setLevel(final Level levelDef) {
        mLevelImageId = levelDef.getImageId();
        mLevelNumber = levelDef.id;
        mLevelName = levelDef.name;

        setBestTime(levelDef.getBestTime());

    }

    @Override
    public void onClick(View v) {
        // Clicks on bgImage match no case here.
        switch (v.getId()) {
            case R.id.buttonLevelSelect:
                getActivity().onBackPressed();
                break;
            case R.id.buttonNextLevel:
                ((IExecuteCommand) getActivity()).executeCommand(COMMAND_NEXT_LEVEL, mLevelNumber);
                break;
        }
    }

    public void showNextButton(boolean isVisible) {
        // GONE also takes the button out of the layout; the value is kept for onCreateView.
        mBtnNextVisibility = isVisible ? View.VISIBLE : View.GONE;
        if (vBtnNext != null) vBtnNext.setVisibility(mBtnNextVisibility);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(BUNDLE_LEVEL_NUMBER, mLevelNumber);
        savedInstanceState.putInt(BUNDLE_LEVEL_IMAGE_ID, mLevelImageId);
        savedInstanceState.putString(BUNDLE_LEVEL_NAME, mLevelName);
        savedInstanceState.putString(BUNDLE_LEVEL_BEST_TIME, mLevelBestTime);
        savedInstanceState.putString(BUNDLE_LEVEL_TIME, mLevelPlayTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void setLevelsComplete(int levelsComplete) {
        mLevelsComplete = levelsComplete;
    }
}
