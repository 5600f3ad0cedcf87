/*
 * Binds Level items to list rows with a view holder. A row is inflated only when no recycled view
 * is passed in, and its three child views are looked up once and kept in the tag. Each call then
 * fills the best time, the id and the thumbnail.
 */
package com.blogspot.teldevo.tangram;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LevelAdapter extends ArrayAdapter<Level> {

	private static class ViewHolder {

		private ImageView levelImage;
		private TextView levelName;
		private TextView levelNumber;
	}

	public LevelAdapter(Context aContext) {
		super(aContext, 0);
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		View v = aConvertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.level_item,
                    null);
			ViewHolder holder = new ViewHolder();
			holder.levelImage = (ImageView) v.findViewById(R.id.imageViewLevel);
			holder.levelName = (TextView) v.findViewById(R.id.textViewLevel);
			holder.levelNumber = (TextView) v.findViewById(R.id.textViewNumber);
			v.setTag(holder);
		}
		Level level = getItem(aPosition);
		ViewHolder holder = (ViewHolder) v.getTag();
		// UTC stops the device's time zone offset from shifting the duration, so 83000 ms formats
		// as 01:23.
		Time t = new Time(Time.TIMEZONE_UTC);
		t.set(level.getBestTime());
		// Only a positive time is formatted; 0 or less shows the not-complete string.
		if (level.getBestTime() > 0) {
			holder.levelName.setText(t.format("%M:%S"));
		} else {
			holder.levelName.setText(R.string.level_not_complete_time);
		}
		holder.levelNumber.setText("" + level.id);
		holder.levelImage.setImageDrawable(level.getSmallImage());
		return v;
	}
}
