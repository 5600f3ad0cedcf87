/*
 * Constants shared by implementing this interface; MainActivity implements it and so reads the
 * arrays, bundle keys and command codes without qualification. The two drawable arrays run in
 * parallel and are indexed by level id minus one, so level 1 uses element 0 of each. Both hold 45
 * entries. The command codes are the first argument to IExecuteCommand.executeCommand.
 */
package com.blogspot.teldevo.tangram;

public interface Const{

	/**
	 * Interface fields are implicitly public, static and final.
	 */
	static final boolean LOG_ENABLED = false;
	/**
	 * MainActivity.onCreate checks this flag before it initialises the crash reporter.
	 */
	static final boolean ANALYTIC_ENABLED = true;
	/**
	 * Full-size level pictures; loadLevelsInfo stores levelBg[i - 1] as the image id of level i.
	 * The array must hold at least as many entries as R.array.levels. If it holds fewer, that loop
	 * throws ArrayIndexOutOfBoundsException for the extra ids, logs it and leaves those levels
	 * out.
	 */
	static final int[] levelBg = {	R.drawable.large_1,
		R.drawable.large_2,
		R.drawable.large_3,
		R.drawable.large_4,
		R.drawable.large_5,
		R.drawable.large_6,
		R.drawable.large_7,
		R.drawable.large_8,
		R.drawable.large_9,
		R.drawable.large_10,
		R.drawable.large_11,
		R.drawable.large_12,
		R.drawable.large_13,
		R.drawable.large_14,
		R.drawable.large_15,
		R.drawable.large_16,
		R.drawable.large_17,
		R.drawable.large_18,
		R.drawable.large_19,
		R.drawable.large_20,
		R.drawable.large_21,
		R.drawable.large_22,
		R.drawable.large_23,
		R.drawable.large_24,
		R.drawable.large_25,
		R.drawable.large_26,
		R.drawable.large_27,
		R.drawable.large_28,
		R.drawable.large_29,
		R.drawable.large_30,
		R.drawable.large_31,
		R.drawable.large_32,
		R.drawable.large_33,
		R.drawable.large_34,
		R.drawable.large_35,
		R.drawable.large_36,
		R.drawable.large_37,
		R.drawable.large_38,
		R.drawable.large_39,
		R.drawable.large_40,
		R.drawable.large_41,
		R.drawable.large_42,
		R.drawable.large_43,
		R.drawable.large_44,
		R.drawable.large_45};

	
	
	/**
	 * Thumbnails for the level list, in the same order and with the same indexing as levelBg.
	 * loadLevelsInfo turns levelImages[i - 1] into the Drawable kept in Level i.
	 */
	static final int[] levelImages = {	R.drawable.small_1,
                R.drawable.small_2,
                R.drawable.small_3,
                R.drawable.small_4,
                R.drawable.small_5,
                R.drawable.small_6,
                R.drawable.small_7,
                R.drawable.small_8,
                R.drawable.small_9,
                R.drawable.small_10,
                R.drawable.small_11,
                R.drawable.small_12,
                R.drawable.small_13,
                R.drawable.small_14,
                R.drawable.small_15,
                R.drawable.small_16,
                R.drawable.small_17,
                R.drawable.small_18,
                R.drawable.small_19,
                R.drawable.small_20,
                R.drawable.small_21,
                R.drawable.small_22,
                R.drawable.small_23,
                R.drawable.small_24,
                R.drawable.small_25,
                R.drawable.small_26,
                R.drawable.small_27,
                R.drawable.small_28,
                R.drawable.small_29,
                R.drawable.small_30,
                R.drawable.small_31,
                R.drawable.small_32,
                R.drawable.small_33,
                R.drawable.small_34,
                R.drawable.small_35,
                R.drawable.small_36,
                R.drawable.small_37,
                R.drawable.small_38,
                R.drawable.small_39,
                R.drawable.small_40,
                R.drawable.small_41,
                R.drawable.small_42,
                R.drawable.small_43,
                R.drawable.small_44,
                R.drawable.small_45};
	
	/**
	 * Bundle keys; MainActivity saves and restores the game start time under BUNDLE_START_TIME.
	 */
	static final String BUNDLE_X = "x";
	static final String BUNDLE_Y = "y";
	static final String BUNDLE_TYPE = "type";
	static final String BUNDLE_ROTATION = "rotation";
	static final String BUNDLE_LEVEL_NUMBER = "level_number";
	static final String BUNDLE_LEVEL_IMAGE_ID = "level_image_id";
	static final String BUNDLE_LEVEL_NAME = "level_name";
	static final String BUNDLE_IS_START_RANDOM = "random";
	static final String BUNDLE_LEVEL_CURRENT_DATA = "level_current_data";
	static final String BUNDLE_START_TIME = "level_start_time";
	static final String BUNDLE_LEVEL_TIME = "level_time";
	static final String BUNDLE_LEVEL_COMPLETE_DATA = "level_complete_data";
	static final String BUNDLE_LEVEL_BEST_TIME = "level_best_time";
	
	/**
	 * Codes dispatched by MainActivity.executeCommand, which matches exact values. START_GAME
	 * expects a Level as its parameter. NEXT_LEVEL, LEVEL_COMPLETE and RESTART_LEVEL expect an
	 * Integer id, and SHOW_LEVELS ignores the parameter.
	 */
	static final int COMMAND_START_GAME = 110;
	static final int COMMAND_SHOW_LEVELS = 100;
	static final int COMMAND_NEXT_LEVEL = 120;
	static final int COMMAND_LEVEL_COMPLETE = 130;
	static final int COMMAND_RESTART_LEVEL = 140;
}
