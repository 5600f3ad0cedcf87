/*
 * Fills a grid with the levels it is given and, when a cell is tapped, hands that level to the
 * command executor with the start-game command. The level data and the adapter can arrive in
 * either order, because onCreateView and setLevelData both call showLevels. showLevels does
 * nothing until both are present, so whichever call comes second fills the grid.
 */
package com.blogspot.teldevo.tangram.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.blogspot.teldevo.tangram.Const;
import com.blogspot.teldevo.tangram.IExecuteCommand;
import com.blogspot.teldevo.tangram.Level;
import com.blogspot.teldevo.tangram.LevelAdapter;
import com.blogspot.teldevo.tangram.R;

/**
 * Level grid. setLevelData may run before the view exists, so the data is kept and shown once the
 * adapter is there.
 */
public class SelectLevelFragment extends Fragment implements Const, AdapterView.OnItemClickListener {
    private SparseArray<Level> mLevels;
    private IExecuteCommand mCommandExecutor;
    private LevelAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_level, null);
        mAdapter = new LevelAdapter(getActivity());
        GridView gridView = (GridView) v.findViewById(R.id.gridViewLevels);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        showLevels();
        return v;
    }

    public void setLevelData(SparseArray<Level> aLevels, IExecuteCommand aCommandExecutor) {
        mLevels = aLevels;
        mCommandExecutor = aCommandExecutor;
        showLevels();
    }

    /**
     * SparseArray keeps its keys sorted, so the levels show in id order.
     */
    private void showLevels() {
        if (mAdapter != null && mLevels != null) {
            // Clearing first keeps a second call from appending the levels twice.
            mAdapter.clear();
            for (int i = 0; i < mLevels.size(); i++) {
                mAdapter.add(mLevels.valueAt(i));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        // The adapter position maps straight to the level shown there, since showLevels adds them
        // in key order; mCommandExecutor is set only by setLevelData, so a click needs that call
        // first.
        mCommandExecutor.executeCommand(COMMAND_START_GAME, mAdapter.getItem(aPosition));
    }
}
