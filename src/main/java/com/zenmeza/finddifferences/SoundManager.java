/*
 * Plays the game's seven sounds through one static SoundPool. initSounds must run before
 * loadSounds and playSound, because it creates the pool and the index map. cleanup releases the
 * pool, so playing again needs initSounds first. getInstance hands out one object, but all state
 * is static.
 */
package com.zenmeza.finddifferences;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	static SoundManager _instance;
	static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static Context mContext;

	// The game's sounds by index: 1 difference found, 2 miss, 3 hint, 4 time up or level lost,
	// 5 level won, 6 next level, 7 menu opened.
	private static final int[] SOUNDS = { R.raw.doo, R.raw.miss, R.raw.hint, R.raw.level_lost,
			R.raw.level_won, R.raw.page_turn, R.raw.menu_button };

	static synchronized public SoundManager getInstance() {
		if (_instance == null)
			_instance = new SoundManager();
		return _instance;
	}

	public static void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
	}

	public static void loadSounds() {
		for (int i = 0; i < SOUNDS.length; i++)
			mSoundPoolMap.put(i + 1, mSoundPool.load(mContext, SOUNDS[i], 1));
	}

	public static void playSound(int index, float speed) {
		// An index with no entry gives null, which fails when it is unboxed to the sample id.
		mSoundPool.play(mSoundPoolMap.get(index), 1, 1, 1, 0, speed);
	}

	public static void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		_instance = null;
	}
}
