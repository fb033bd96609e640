/*
 * Holds app-wide constants: two colours, a font asset path, SharedPreferences key strings, tracker
 * labels and two score thresholds. Only the string values of the keys are stored on the device, so
 * renaming a field is harmless, but changing a key's value makes data already saved under the old
 * key unreachable.
 */
package utils;

public class Constants {

	/**
	 * Android ARGB ints; the leading 0xFF alpha byte makes both colours fully opaque.
	 */
	public static final int TEXT_COLOR = 0xFFFFFFFF;
	public static final int BG_COLOR = 0xFFE31F17;
	/**
	 * The path is relative to the app's assets folder.
	 */
	public static final String FONT_SECONDARY = "fonts/carterone.ttf";
	
	public static final String PREF_SOUND_ON = "pref_sound_on";
	public static final String PREF_HOME_AD = "pref_close_home_ad";
	
	public static final String PREF_USER_NAME = "pref_user_name";
	public static final String PREF_USER_WON = "pref_user_won";
	public static final String PREF_USER_LOST = "pref_user_lost";
	public static final String PREF_USER_RESIGN = "pref_user_resign";
	public static final String PREF_USER_CREATED = "pref_user_created";
	public static final String PREF_USER_URL_PICTURE = "pref_user_url_picture";	
	public static final String PREF_INSTRUCTIONS_DONE = "pref_inst_done";

	public static final String PREF_SHOW_INTERSTITIAL = "pref_show_interstitial";
	public static final String PREF_SHOW_MENU = "pref_show_menu";
	
	public static final String PREF_NEWS_SHOWN = "pref_news_shown";
	public static final String PREF_TIME_LAST_LAUNCH = "PREF_TIME_LAST_LAUNCH";

	public static final String PREF_OPEN_TIMES = "pref_open_times";
	/**
	 * The value ends in 1 and does not match the field name, so it is a different key from
	 * pref_how_to_play_shown.
	 */
	public static final String PREF_HOW_TO_PLAY_SHOWN = "pref_how_to_play_shown1";
	/**
	 * Read and written by Common.setLastAdShownTime and Common.shownAd as a millisecond timestamp.
	 */
	public static final String PREF_AD_SHOWN_AT = "PREF_AD_SHOWN_AT";
	
	public static final String PREF_FACEBOOK_DONE = "PREF_FACEBOOK_DONE";
	public static final String PREF_TWITTER_DONE = "PREF_TWITTER_DONE";
	
	public static final String PREF_DATE_SHARE_APP = "pref_date_share_app";
	
	public static final String PREF_REMOVE_ADS = "pref_remove_ads";
	public static final String PREF_COINS = "pref_coins";	
	
	public static final String PREF_DB_1_0_LOADED = "pref_db_loaded1";
	public static final String PREF_SCORE_SAVED = "pref_score_saved";	
	
	public static final String PREF_STORE_BEST = "PREF_STORE_BEST";
	/**
	 * Unlike the other keys, this value ends in an underscore, so a key built by appending to it,
	 * such as 3, would read pref_world_repeat_3.
	 */
	public static final String PREF_WORLD_REPEAT = "pref_world_repeat_";
	
	/**
	 * These are readable labels, one of which contains a space, rather than storage keys.
	 */
	public static final String TRACKER_CLICK = "Clicks";	
	public static final String TRACKER_FACEBOOK = "Facebook";
	public static final String TRACKER_GAME = "Game";
	public static final String TRACKER_RATE = "Rate";
	public static final String TRACKER_MENU = "Menu";
	public static final String TRACKER_VARIOS = "Varios";
	public static final String TRACKER_COMPRA = "Compra";
	public static final String TRACKER_SIGNIN = "Sign in";
	public static final String TRACKER_POWER = "Power-Ups";
	
	/**
	 * The second threshold is 600 above the first, which is 1.25 times it.
	 */
	public static final int ACHIV_HIGH_SCORE = 2400;
	public static final int ACHIV_VERY_HIGH_SCORE = 3000;
}
