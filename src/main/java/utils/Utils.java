package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import dialog.GenericDialog;

import fragments.MenuFragment;

import interfaces.GameEntityListener;
import interfaces.GameScoreListener;
import interfaces.GenericDialogListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import model.GameEntity;
import model.LevelEntity;
import model.WorldEntity;

/**
 * The SIZE_* constants fix the game tree at 5 worlds × 6 levels × 30 sublevels = 900 sublevels,
 * each holding its own logo index.
 */
public class Utils {

	/**
	 * DEBUG on/off
	 */
	public static final boolean DEBUG_MODE = false;

	/**
	 * Set if want in-app debugging mode on/off
	 */
	public static final boolean DEBUG_IN_APP_MODE_ON = false;

	/**
	 * Set if Amazon mode is on/off
	 */
	public static final boolean AMAZON_MODE_ON = false;

	/**
	 * No showing splash in the beginning
	 */
	public static final boolean NO_SHOW_SPLASH = false;

	/**
	 * Back key not closing the app on FirstLevel
	 */
	public static final boolean TEST_PUSH = false;

	/**
	 * Test GAME, removes the delays
	 */
	public static final boolean TEST_GAME = false;

	/**
	 * Test ADS, ads always executes
	 */
	public static final boolean TEST_ADS = false;

	/**
	 * Test INAPP, remove min minit waiting between show an ad
	 */
	public static final boolean TEST_IN_APP = false;

	// There is no waiting time never for ads
	public static final boolean NO_WAIT_TIME_TO_SHOW_AD = false;

	// Forcing ADs off for testing
	public static final boolean FORCE_ADS_MODE_OFF_BANNER = false;
	public static final boolean FORCE_ADS_MODE_OFF_INTERSTITIAL = false;

	// Millis in an hour
	private final static int MILLIS_AN_HOUR = 3600000;

	/**
	 * Size of categories inside game
	 */
	public static final int SIZE_GAME_WORLDS = 5;
	/**
	 * * Size of categories per level INSIDE EACH WORLD
	 */
	public static final int SIZE_WORLD_LEVELS = 6;
	/**
	 * Size of total sublevels similar to pages
	 */
	public static final int SIZE_LEVEL_SUBLEVELS = 30;

	/**
	 * Current game world selected (0-4)
	 */
	public static int WORLD_SELECTED = 0;
	/**
	 * Current game level selected (0-5)
	 */
	public static int LEVEL_SELECTED = 0;
	/**
	 * Current game sublevel selected (0-29)
	 */
	public static int SUBLEVEL_SELECTED = 0;

	/**
	 * Score given per second
	 */
	public static final int SCORE_FOR_SECOND = 5;

	/**
	 * Indicates if user has no ads
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAdsRemove(Context context) {
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// returns false if it was never saved
		return preferences.getBoolean(Constants.PREF_REMOVE_ADS, false);
	}

	/**
	 * Hours elapsed since the user last shared the app
	 * 
	 * @param context
	 * @return
	 */
	public static Long timeToNextShare(Context context) {
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// When user shares it gets bonus
		Long timeToShare = (new Date().getTime()) - preferences
				.getLong(Constants.PREF_DATE_SHARE_APP, 0);
		// Integer division truncates, so 5,400,000 ms gives 1 hour. With no saved share date the
		// base is 0, and the result is the hours since the epoch.
		timeToShare = timeToShare / MILLIS_AN_HOUR;

		return timeToShare;
	}

	/**
	 * Sets the menu fragment
	 * 
	 * @param supportFragmentManager
	 */
	public static void setMenuFragment(FragmentManager supportFragmentManager) {
		// Flushes pending commits so that findFragmentByTag also sees fragments whose transactions
		// have not run yet.
		supportFragmentManager.executePendingTransactions();

		Fragment fragment = supportFragmentManager
				.findFragmentByTag("MenuFragment");

		// The existing instance is reused when found. Both branches push a back-stack entry named
		// "MenuFragment".
		if (fragment == null) {
			FragmentTransaction fragmentTransaction = supportFragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, new MenuFragment(),
					"MenuFragment");
			fragmentTransaction.addToBackStack("MenuFragment");
			fragmentTransaction.commit();
		} else {
			supportFragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment, "MenuFragment")
					.addToBackStack("MenuFragment")
					.commit();
		}
	}

	/**
	 * Returns random number between those two limits
	 * 
	 * @param min
	 * @param max
	 * @return int
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		// Both ends are inclusive, so randInt(1, 3) yields 1, 2 or 3. If max < min, nextInt gets a
		// bound of zero or less and throws IllegalArgumentException.
		return rand.nextInt((max - min) + 1) + min;
	}

	public static void setGenericDialog(String mainText, String btn1Text,
			String btn2Text, GenericDialogListener genericDialogListener,
			FragmentManager fragmentManager) {
		GenericDialog dialog = new GenericDialog();
		// The dialog cannot be dismissed by back or outside touch, so it closes only through its
		// buttons.
		dialog.setCancelable(false);
		dialog.setDataChangedListener(mainText, btn1Text, btn2Text,
				genericDialogListener);
		dialog.show(fragmentManager, "dialog_fragment");
	}

	public static Drawable getAssetImage(Context context, String fileNam)
			throws IOException {
		AssetManager assets = context.getResources().getAssets();
		// Opens assets/drawable/<name>.jpg. A missing asset throws IOException to the caller.
		InputStream buffer = new BufferedInputStream((assets.open("drawable/"
				+ fileNam + ".jpg")));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Calculates the number of coins that user has, and set its textview
	 * 
	 * @param textView
	 */
	public static void setCoins(TextView textView, Activity activity) {
		// Shows 0 when no coin count was ever saved.
		textView.setText(Integer.toString(PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext())
				.getInt(Constants.PREF_COINS, 0)));
	}

	/**
	 * get game stars
	 * 
	 * @param context
	 * @param gameScoreListener
	 */
	public static void calculateGameStars(final Context context,
			final GameScoreListener gameScoreListener) {

		// The callback may run on the load task's worker thread if the game was not loaded yet.
		// Any exception, such as a level missing from the tree, is swallowed, and then the listener
		// is never called.
		Game.getInstance().getGameEntity(context, new GameEntityListener() {

			@Override
			public void onGameEntityGot(GameEntity gameEntity) {
				try {
					int gameStars = 0;
					// Sums stars over every level of every world. It gives 0 when there are no
					// levels.
					for (WorldEntity worldEntity : gameEntity.worldEntityList) {
						for (LevelEntity levelEntity : worldEntity.levelEntityList) {
							gameStars += levelEntity.stars;
						}
					}
					gameScoreListener.onGameScoreGot(gameStars);
				} catch (Exception e) {
				}
			}
		});
	}

	public static void gameScore(final Context context,
			final GameScoreListener gameScoreListener) {

		// This callback has no catch, so a level missing from the tree throws inside it.
		Game.getInstance().getGameEntity(context, new GameEntityListener() {

			@Override
			public void onGameEntityGot(GameEntity gameEntity) {

				int gameScore = 0;
				for (WorldEntity worldEntity : gameEntity.worldEntityList) {
					for (LevelEntity levelEntity : worldEntity.levelEntityList) {
						gameScore += levelEntity.score;
					}
				}
				gameScoreListener.onGameScoreGot(gameScore);

			}
		});
	}

	/**
	 * Sum of level scores in this world. It is 0 when the world has no levels.
	 */
	public static int worldScore(WorldEntity worldEntity) {

		int worldScore = 0;
		for (LevelEntity levelEntity : worldEntity.levelEntityList) {
			worldScore += levelEntity.score;
		}
		return worldScore;

	}

	/**
	 * Sum of logosCompleted over this world's levels. It is 0 when the world has no levels.
	 */
	public static int worldLogosCompleted(WorldEntity worldEntity) {

		int logosCompleted = 0;
		for (LevelEntity levelEntity : worldEntity.levelEntityList) {
			logosCompleted += levelEntity.logosCompleted;
		}
		return logosCompleted;

	}

	/**
	 * Sum of logosFailed over this world's levels. It is 0 when the world has no levels.
	 */
	public static int worldLogosFailed(WorldEntity worldEntity) {

		int logosFailed = 0;
		for (LevelEntity levelEntity : worldEntity.levelEntityList) {
			logosFailed += levelEntity.logosFailed;
		}
		return logosFailed;

	}

	public static boolean isItNextWeek() {
		try {
			// The literal is a float, so the current millis are widened to float for the
			// comparison.
			return (System.currentTimeMillis() > 1.4132376E12f);
		} catch (Exception e) {
			// Any exception makes the check report true.
			return true;
		}

	}

	/**
	 * Sets a radial degradation on view
	 * 
	 * @param view
	 * @param activity
	 * @param max
	 */
	public static void setGradientBackground(View view, Activity activity,
			float max) {

		// Get size of the screen to make gradient
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;

		// Three evenly spaced stops put main at the centre and at half the radius, fading to
		// main_dark at the edge.
		int[] colors = new int[3];
		colors[0] = activity.getResources().getColor(R.color.main);
		colors[1] = activity.getResources().getColor(R.color.main);
		colors[2] = activity.getResources().getColor(R.color.main_dark);

		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		// The radius scales with screen width. For example, 1080 px with max 0.8 gives 864 px.
		g.setGradientRadius(screenWidth * max);
		g.setGradientCenter(0.5f, 0.5f);
		view.setBackgroundDrawable(g);
	}
}
