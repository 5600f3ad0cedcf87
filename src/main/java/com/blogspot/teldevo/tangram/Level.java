/*
 * Holder for one level's list data: its 1-based id, name, best time in milliseconds (LevelAdapter
 * treats 0 or less as not completed), thumbnail drawable and full-size image resource id.
 */
package com.blogspot.teldevo.tangram;

import android.graphics.drawable.Drawable;

public class Level {

	public int id;
	public String name;
	private long bestTime;
	private Drawable smallImage;
	private int imageId;

	public Level(int aId, String aName, long aBestTime, Drawable aSmallImage,
			int aImageId) {
		id = aId;
		name = aName;
		setBestTime(aBestTime);
		smallImage = aSmallImage;
		imageId = aImageId;
	}

	public long getBestTime() {
		return bestTime;
	}

	public void setBestTime(long aBestTime) {
		bestTime = aBestTime;
	}

	public Drawable getSmallImage() {
		return smallImage;
	}

	public int getImageId() {
		return imageId;
	}
}
