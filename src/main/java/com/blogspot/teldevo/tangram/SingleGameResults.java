package com.blogspot.teldevo.tangram;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Class for keep single players results
 * 
 */
public class SingleGameResults {

	private static final String SHARED_LEVEL_RESULT_PREFICS = "results_level_";
	private static SingleGameResults instance = null;
	private Context context;

	public static SingleGameResults getInstance(){
		if (instance == null){
			instance = new SingleGameResults();
		}
		return instance;
	}
	/**
	 * Method save best results of single game by levels
	 * 
	 * @param time
	 */
	public void saveRecord(Context context, int lastplayedid, long time) {

		if (context != null) {
			// There is one key per level; level 7, for example, uses "results_level_7".
			String resultKey = SHARED_LEVEL_RESULT_PREFICS+lastplayedid;
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();		
			long lastTime = settings.getLong(resultKey, 0);
			// A stored 0, also returned when no key exists, means no record, so the first time is
			// always saved; after that only an equal or shorter time replaces it.
			if (lastTime <= 0 || lastTime >= time) {
				editor.putLong(resultKey, time);
				editor.commit();
			}
		}
	}
	
	/**
	 * Return best user results
	 * @param level id
	 * 
	 * @return 0 if result isn't availible
	 */
	public long getRecord(Context context, int levelId)
	{	
		this.context = context;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);			
		String resultKey = SHARED_LEVEL_RESULT_PREFICS+levelId;
		return settings.getLong(resultKey, 0);		
	}
}
