/*
 * Robolectric tests drive MainActivity and Menu_activity through taps, clicks and key events, then
 * check pictures, pixels, sounds, statics and the score database. setUp sends every AsyncTask to a
 * paused executor, so the countdown moves only when a test calls clock.runAll() and then idles the
 * main looper. The game keeps its state in statics, so start() resets them before each activity is
 * built. Tap points come from the activity's own mask boxes, and puzzle() looks up the current
 * level's resources, so the tests hold for whatever shuffled order is drawn.
 */
package com.zenmeza.finddifferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.finddifferences.connections.Scoredb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

// Native graphics: the game snapshots each picture view to draw its circles and boxes on.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private PausedExecutorService clock;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Without this executor the countdown would run on a real thread and the timings checked
		// below would not hold.
		clock = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(clock);
		controller = start();
		activity = controller.get();
	}

	/** A new run of the game: the process-wide statics as a fresh process has them. */
	private ActivityController<MainActivity> start() {
		// Clearing idsList makes the new activity fill it again, and levelcount 0 puts it on the
		// first slot of order.
		MainActivity.idsList.clear();
		MainActivity.levelcount = 0;
		MainActivity.add = true;
		// setup() runs create, start, postCreate, resume and visible, so the level and its
		// countdown are live on return.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private void tapAt(View picture, int x, int y) {
		// Only ACTION_DOWN is sent, and the game reacts to that press alone, so no ACTION_UP
		// follows.
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Taps the middle of the mask's box for colour index i. */
	private void tapDifference(View picture, int i) {
		// For example, a box from (100, 60) to (140, 90) is tapped at (120, 75).
		tapAt(picture, (activity.smalx[i] + activity.bigx[i]) / 2, (activity.smaly[i] + activity.bigy[i]) / 2);
	}

	private boolean played(int sound) {
		// Reads the shadow of SoundManager's static pool, which records each resource id played.
		return shadowOf(SoundManager.mSoundPool).wasResourcePlayed(sound);
	}

	/** Checks whether both pictures show the red box of colour index i. */
	private void assertBoxed(int i, boolean boxed) {
		// This point is on the box's left edge. A found difference's circle passes outside it: in
		// a 40 by 30 box the point is 20 from the centre and the radius is 25.
		int x = activity.smalx[i], y = (activity.smaly[i] + activity.bigy[i]) / 2;
		for (View picture : new View[] { MainActivity.img1, MainActivity.img2 })
			assertEquals(boxed, pixel(picture, x, y) == Color.RED);
	}

	private int pixel(View picture, int x, int y) {
		// Throws ClassCastException unless the view is an ImageView showing a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap().getPixel(x, y);
	}

	private boolean shows(Bitmap bitmap, int res) {
		return bitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), res));
	}

	private boolean shows(Drawable drawable, int res) {
		return shows(((BitmapDrawable) drawable).getBitmap(), res);
	}

	/** The colour at (x, y) of what both pictures show now. */
	private void assertDrawn(int colour, int x, int y) {
		for (View picture : new View[] { MainActivity.img1, MainActivity.img2 })
			assertEquals(colour, pixel(picture, x, y));
	}

	private int puzzle(int key) {
		// order maps the level counter to an index into idsList. Key 1 is img1's picture, 2 is
		// img2's and 3 is the mask, as the first test checks.
		return MainActivity.idsList.get(MainActivity.order[MainActivity.levelcount]).get(key);
	}

	private Menu_activity openMenu() {
		// getNextStartedActivity removes the intent it returns, so each call sees only the menu
		// started since the last one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Menu_activity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Menu_activity.class, intent).setup().get();
	}

	@Test
	public void startsOnAPuzzleOfTheShuffledOrder() {
		// Stopping at create() lets the pictures be checked before start and resume run.
		MainActivity.idsList.clear();
		ActivityController<MainActivity> fresh = Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(shows(MainActivity.img1.getDrawable(), puzzle(1)));
		assertTrue(shows(MainActivity.img2.getDrawable(), puzzle(2)));
		fresh.start().postCreate(null).resume().visible();
		MainActivity game = fresh.get();

		// Sorting must give 0, 1, 2 and so on, so the shuffle is a permutation with no repeats or
		// gaps, and slot 24 stays fixed.
		int[] sorted = MainActivity.order.clone();
		Arrays.sort(sorted);
		for (int i = 0; i < sorted.length; i++)
			assertEquals(i, sorted[i]);
		assertEquals(24, MainActivity.order[24]);

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(shows(game.mask, puzzle(3)));
		// scaledMask has img1's laid-out size, so its box coordinates are view coordinates that
		// tapDifference uses directly.
		assertEquals(MainActivity.img1.getWidth(), game.scaledMask.getWidth());
		assertEquals(MainActivity.img1.getHeight(), game.scaledMask.getHeight());
		for (int i = 0; i < 5; i++)
			assertTrue(game.smalx[i] < game.bigx[i] && game.smaly[i] < game.bigy[i]);
		assertEquals("5", game.button2.getText().toString());
		assertEquals(1600, game.progressBar1.getMax());
		assertEquals(0, game.highscore);
	}

	@Test
	public void everyResourceOfTheApkKeepsItsCommittedId() throws Exception {
		int checked = 0;
		// Only int fields are resource ids, so the int[] styleable arrays are skipped.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				if (field.getType() != int.class)
					continue;
				int id = activity.getResources().getIdentifier(field.getName(), type.getSimpleName(),
						activity.getPackageName());
				// Names that getIdentifier cannot resolve give 0 and are not counted.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), id);
					checked++;
				}
			}
		}
		// The total pins the number of resolvable resources, so adding or removing one fails here
		// until this number is changed.
		assertEquals(109, checked);
	}

	@Test
	public void aFoundDifferenceIsCircledScoredAndSaved() {
		// With hinincscore at 190, this find's 10 points are expected to add a hint, taking
		// button2 from 5 to 6.
		activity.hinincscore = 190;
		tapDifference(MainActivity.img2, 0);

		// The cast comes before the halving: a 40 by 30 box has hypot 50 and radius 25, so the
		// checked pixel is the circle's rightmost point.
		int radius = (int) Math.hypot(activity.bigx[0] - activity.smalx[0], activity.bigy[0] - activity.smaly[0]) / 2;
		assertDrawn(Color.GREEN, (activity.smalx[0] + activity.bigx[0]) / 2 + radius, (activity.smaly[0] + activity.bigy[0]) / 2);
		assertEquals("10", activity.textView1.getText().toString());
		assertEquals(View.VISIBLE, activity.textView1.getVisibility());
		assertEquals(4, activity.diff_find);
		// Row 1 of the score table holds the score as text.
		assertEquals("10", new Scoredb(activity).get_score(1));
		assertEquals("6", activity.button2.getText().toString());
		assertTrue(played(R.raw.doo));

		// The same spot again is no longer a difference.
		tapDifference(MainActivity.img1, 0);
		assertEquals(4, activity.diff_find);
		// The repeat tap is charged like a miss: 1600 less 200.
		assertEquals(1400, MainActivity.myProgress);
	}

	@Test
	public void aMissCostsTimeClampedToOneTick() {
		tapAt(MainActivity.img1, 0, 0);
		// A miss takes 200 from the full 1600.
		assertEquals(1400, MainActivity.myProgress);
		assertTrue(played(R.raw.miss));

		MainActivity.myProgress = 150;
		tapAt(MainActivity.img1, 0, 0);
		// From 150 the same 200 would go below zero, but the bar stops at 1 and diff_find stays 5,
		// so a miss alone does not end the level.
		assertEquals(1, MainActivity.myProgress);
		assertEquals(5, activity.diff_find);
	}

	@Test
	public void findingAllFiveWinsTheLevel() {
		for (int i = 0; i < 5; i++)
			tapDifference(MainActivity.img1, i);

		assertEquals(0, activity.diff_find);
		// Each difference is worth 10, so five give 50.
		assertEquals(50, activity.current_Score);
		assertEquals(View.VISIBLE, MainActivity.imageView3.getVisibility());
		assertTrue(shows(MainActivity.imageView3.getDrawable(), R.drawable.next_green));
		// The finished level sets pausebar, and the tap below then costs no time.
		assertTrue(MainActivity.pausebar);
		assertTrue(played(R.raw.level_won));

		// A tap once the level is over costs nothing.
		tapAt(MainActivity.img1, 0, 0);
		assertEquals(1600, MainActivity.myProgress);
	}

	@Test
	public void hintsBoxUnfoundDifferencesAndTheLastOneWins() {
		tapDifference(MainActivity.img1, 0);
		// The hint boxes the lowest-indexed difference not yet found: index 0 is found, so 1 gets
		// the box and 2 does not.
		activity.button2.performClick();

		assertBoxed(1, true);
		assertBoxed(2, false);
		assertEquals("4", activity.button2.getText().toString());
		// A hinted difference counts as found, which leaves 3 of 5.
		assertEquals(3, activity.diff_find);
		assertTrue(played(R.raw.hint));

		for (int i = 0; i < 3; i++)
			activity.button2.performClick();
		// Three more hints cover the rest and win the level, with one hint of the five left.
		assertEquals(0, activity.diff_find);
		assertTrue(shows(MainActivity.imageView3.getDrawable(), R.drawable.next_green));
		assertTrue(MainActivity.pausebar);
		assertEquals("1", activity.button2.getText().toString());
	}

	@Test
	public void timeRunningOutBoxesTheRestAndLosesTheLevel() {
		tapDifference(MainActivity.img1, 0);
		// Runs the whole countdown at once, and idling the main looper delivers what the task
		// posts back.
		clock.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, activity.progressBar1.getProgress());
		// The found difference keeps no box, and the four unfound ones are boxed.
		assertBoxed(0, false);
		for (int i = 1; i < 5; i++)
			assertBoxed(i, true);
		assertEquals(0, activity.diff_find);
		assertEquals(View.VISIBLE, MainActivity.imageView3.getVisibility());
		assertTrue(shows(MainActivity.imageView3.getDrawable(), R.drawable.next_red));
		assertTrue(played(R.raw.level_lost));
	}

	@Test
	public void recreatingMidLevelStartsItAfreshWithOneCountdown() {
		tapDifference(MainActivity.img1, 0);
		tapDifference(MainActivity.img1, 1);
		// recreate() destroys this activity and builds a new one over the same statics.
		activity = controller.recreate().get();

		// Four finds are one short of winning, so the level is still open when the countdown runs
		// out below.
		for (int i = 0; i < 4; i++)
			tapDifference(MainActivity.img1, i);
		assertEquals(View.GONE, MainActivity.imageView3.getVisibility());

		// The old game's countdown is stopped, so the new one runs down the new game's bar.
		clock.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.progressBar1.getProgress());
		assertTrue(shows(MainActivity.imageView3.getDrawable(), R.drawable.next_red));
	}

	@Test
	public void nextLevelShowsTheNextPuzzleAndWraps() {
		// Starting from 700 shows that the next level refills the bar to 1600.
		MainActivity.myProgress = 700;
		tapDifference(MainActivity.img1, 0);
		// The click advances even though the level is not won.
		MainActivity.imageView3.performClick();

		assertEquals(1, MainActivity.levelcount);
		assertTrue(shows(activity.mask, puzzle(3)));
		assertEquals(1600, MainActivity.myProgress);
		assertEquals(5, activity.diff_find);
		assertEquals(View.GONE, MainActivity.imageView3.getVisibility());
		assertTrue(played(R.raw.page_turn));

		// 24 is the last slot of order, so the next click wraps levelcount to 0.
		MainActivity.levelcount = 24;
		MainActivity.imageView3.performClick();
		assertEquals(0, MainActivity.levelcount);
		assertTrue(shows(activity.mask, puzzle(3)));
	}

	@Test
	public void menuOpensFromTheButtonAndTheMenuKeyAndShowsTheHighScore() {
		activity.button1.performClick();
		TextView highscore = openMenu().highscoretxt;
		// No score has been saved yet in this run, so the menu shows 0.
		assertEquals("Highscore: 0", highscore.getText().toString());
		assertTrue(played(R.raw.menu_button));

		// The menu key is consumed (true) and opens the same menu as button1.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		openMenu();
	}

	@Test
	public void menuTogglesSoundAndTimer() {
		activity.button1.performClick();
		Menu_activity menu = openMenu();

		// Each switch swaps its button's picture, and the timer switch sets pausebar while the
		// menu stays open.
		menu.soundbutton.performClick();
		assertTrue(shows(menu.soundbutton.getBackground(), R.drawable.sound_off));
		menu.timerbutton.performClick();
		assertTrue(shows(menu.timerbutton.getBackground(), R.drawable.timer_off));
		assertTrue(MainActivity.pausebar);
		assertFalse(menu.isFinishing());

		// With both off, a miss and a find play nothing and the bar keeps 1600.
		tapAt(MainActivity.img1, 0, 0);
		tapDifference(MainActivity.img1, 0);
		assertFalse(played(R.raw.miss));
		assertFalse(played(R.raw.doo));
		assertEquals(1600, MainActivity.myProgress);

		// Clicking both again restores the pictures and clears pausebar, so a miss plays its sound
		// and costs 200.
		menu.soundbutton.performClick();
		menu.timerbutton.performClick();
		assertTrue(shows(menu.soundbutton.getBackground(), R.drawable.sound));
		assertTrue(shows(menu.timerbutton.getBackground(), R.drawable.timer));
		assertFalse(MainActivity.pausebar);
		tapAt(MainActivity.img1, 0, 0);
		assertTrue(played(R.raw.miss));
		assertEquals(1400, MainActivity.myProgress);
	}

	@Test
	public void menuSkipsGivesAHintAndCloses() {
		activity.button1.performClick();
		Menu_activity menu = openMenu();
		// Skip moves to the next level and closes the menu.
		menu.skipbutton.performClick();
		assertEquals(1, MainActivity.levelcount);
		assertTrue(menu.isFinishing());

		activity.button1.performClick();
		menu = openMenu();
		// A hint from the menu uses one of the five, leaving 4.
		menu.hintbutton.performClick();
		assertEquals(4, activity.hint);
		assertTrue(menu.isFinishing());

		activity.button1.performClick();
		menu = openMenu();
		menu.okbutton.performClick();
		assertTrue(menu.isFinishing());

		activity.button1.performClick();
		menu = openMenu();
		menu.onBackPressed();
		assertTrue(menu.isFinishing());

		activity.button1.performClick();
		menu = openMenu();
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(menu.isFinishing());
	}

	// "Exit" ends the process with System.exit(0), so it is not clicked here.
	@Test
	public void backAsksForARatingWithNoAndGiveUs5Star() {
		// The negative button is Exit. The neutral button only dismisses the dialog, and the
		// positive one finishes the activity and opens the app's store page.
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zenmeza.finddifferences", store.getDataString());
	}

	@Test
	public void pauseFreezesTheCountdownAndResumeGoesOn() {
		// pause() sets pausebar, resume() clears it, and the queued countdown then runs the bar
		// down to 0.
		controller.pause();
		assertTrue(MainActivity.pausebar);
		controller.resume();
		assertFalse(MainActivity.pausebar);
		clock.runAll();
		assertEquals(0, MainActivity.myProgress);
	}

	@Test
	public void theHighScoreLastsToTheNextRun() {
		tapDifference(MainActivity.img1, 0);
		tapDifference(MainActivity.img1, 1);
		// start() resets the statics but not the score database, so the 20 from two finds becomes
		// the new run's highscore.
		activity = start().get();

		assertEquals(20, activity.highscore);
		activity.button1.performClick();
		assertEquals("Highscore: 20", openMenu().highscoretxt.getText().toString());
	}

	@Test
	public void optionsMenuInflates() {
		// RoboMenu gives a Menu to inflate into, and true means the menu is shown.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}
}
