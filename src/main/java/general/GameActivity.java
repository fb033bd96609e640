/*
 * Runs one round of a scratch-and-guess quiz: the player scratches a cover off a hidden image
 * while a countdown runs, then picks the image's name from six buttons. setNewLevel fetches the
 * sub-level asynchronously, continueSettingNewLevel resets the round and fills the buttons, and
 * the last button's entry animation starts the TimerTask countdown. A correct pick, a wrong pick
 * or the timer reaching zero goes through levelCompleted, which shows the result dialog with
 * scores and calls finishGame to stop timers, animations and buttons. Coins kept in shared
 * preferences pay for helpers; with too few coins the countdown stops and a dialog opens, and that
 * dialog's answers come back through the GenericDialogListener callbacks, which dispatch on
 * dialogShowing. secondsLeft and isGameFinish are shared between the UI thread and the countdown
 * task, and stopTask and restartTask pause and resume it around dialogs, freezes and
 * onStop/onRestart.
 */
package general;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dialog.GameMenuDialog;
import dialog.LevelCompletedDialog;

import interfaces.GameEntityListener;
import interfaces.GenericDialogListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import model.GameEntity;
import model.SubLevelEntity;

import scratch.WScratchView;

import utils.Analytics;
import utils.Arrays;
import utils.Common;
import utils.Constants;
import utils.Game;
import utils.Utils;

public class GameActivity extends FragmentActivity implements GenericDialogListener {
    /**
     * These codes are stored in dialogShowing so the single shared OK callback knows which dialog
     * answered. DIALOG_NULL means none is open, and OK then only restarts the countdown.
     */
    private static final int DIALOG_NULL = 0;
    private static final int DIALOG_LEAVE = 101;
    private static final int DIALOG_COINS = 102;
    private static final int DIALOG_LEVEL_COMPLETED = 103;
    private TextView txtCoins;
    private TextView txtSecondsLeft;
    private ImageView imgLogo;
    private ImageView imgFrosty;
    private WScratchView scratchView;
    private ProgressBar prgBarScratch;
    /**
     * Scratched share, in percent, the player may still reach before scratching is switched off.
     * It starts at the world's initial value and each brush purchase raises it by that value
     * again.
     */
    private int percentageScratchable;
    /**
     * Once-per-level guard for the remove-three-answers helper, cleared when a new level is built.
     */
    private boolean isLessAnswersUseThisLevel;
    /**
     * Set when a level ends or the countdown is paused. The countdown loop checks it on every
     * tick, so setting it ends the loop at its next check.
     */
    private boolean isGameFinish;
    /**
     * Set when onStop stopped a running countdown, which onRestart then starts again.
     */
    private boolean isCountdownStopped;
    private AsyncTask<Void, Integer, Boolean> timerTask;
    private AsyncTask<Void, Integer, Boolean> freezerTask;
    /**
     * Cleared only in onCreate, so finishGame re-applies the logo drawable only the first time a
     * level ends in this activity instance.
     */
    private boolean showImageActivityLoadProtection;
    private SubLevelEntity subLevelSelected;
    /**
     * Last scratched share reported by the scratch view, truncated to an int. It feeds the scratch
     * score in levelCompleted.
     */
    private int currentPercentage;
    /**
     * Seconds still left in the round. The countdown lowers it once per tick and resumes from it
     * after a pause, so it ends at -1 when the time runs out.
     */
    private int secondsLeft;
    private boolean isSoundOn;
    private MediaPlayer mediaPlayer;
    private SharedPreferences prefs;
    private Button btnResolve1;
    private Button btnResolve2;
    private Button btnResolve3;
    private Button btnResolve4;
    private Button btnResolve5;
    private Button btnResolve6;
    private Animation shakeAnimBtn1;
    private Animation shakeAnimBtn2;
    private Animation shakeAnimBtn3;
    private Animation shakeAnimBtn4;
    private Animation shakeAnimBtn5;
    private Animation shakeAnimBtn6;
    private Animation inAnimBtn1;
    private Animation inAnimBtn2;
    private Animation inAnimBtn3;
    private Animation inAnimBtn4;
    private Animation inAnimBtn5;
    private Animation inAnimBtn6;
    private View btnBrush;
    /**
     * Which coin, leave or result dialog is open, read and reset by the dialog callbacks.
     */
    private int dialogShowing;
    /**
     * Correct answer for the current level. A button is right only when its text equals this
     * string.
     */
    private String currentLogoName;
    /**
     * Hidden image for the current level. It is kept so finishGame can show it again, and if
     * loading fails the previous level's image stays.
     */
    private Drawable resource;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Analytics.trackScreenVisit(this, "GameActivity");
        Utils.setGradientBackground(findViewById(R.id.ly_main), this, 0.8F);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setViews();
        setSounds();
        // The progress bar's maximum is fixed at the world's initial allowance. Brush purchases
        // raise the allowance but not this maximum.
        percentageScratchable = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.WORLD_SELECTED];
        prgBarScratch.setMax(percentageScratchable);
        showImageActivityLoadProtection = false;
        // The interstitial is requested at start so it may be loaded by the time the player
        // leaves.
        setInterstitial();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so every view and the media player already exist when the first
        // level is built. A result dialog restored with a re-created activity starts the next
        // level itself.
        if (getSupportFragmentManager().findFragmentByTag("levelCompletedDialog") == null) {
            setNewLevel();
        }
    }

    public void setViews() {
        txtSecondsLeft = (TextView) findViewById(R.id.txtSecondsLeft);
        txtCoins = (TextView) findViewById(R.id.txtCoins);
        imgLogo = (ImageView) findViewById(R.id.imgImage);
        imgFrosty = (ImageView) findViewById(R.id.imgFrosty);
        btnBrush = findViewById(R.id.btnBrush);
        scratchView = (WScratchView) findViewById(R.id.scratch_view_element);
        // Each scratch event updates the allowance check and the progress bar, and plays the
        // scratch sound if none is playing.
        scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {
            @Override
            public void onScratch(float percentage) {
                Log.d("PERCENTAGE SCRATCH", Float.toString(percentage));
                currentPercentage = (int) percentage;
                // Example with an allowance of 30: a reported 30.5 passes this test, so scratching
                // is switched off and the brush button animates. The bar then shows 30 - 30 = 0
                // left.
                if (percentage > percentageScratchable) {
                    scratchView.setScratchable(false);
                    btnBrush.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.brush));
                }
                prgBarScratch.setProgress(percentageScratchable - (int) percentage);
                // release is false, so the rapid stream of scratch events does not restart the
                // clip while it is still playing.
                activateSound(R.raw.scratch, false);
            }

            @Override
            public void onDetach(boolean fingerDetach) {
            }

            @Override
            public void onSurfaceCreated() {
                // The hidden image is shown only once the cover surface exists, so the answer is
                // not visible before the cover is drawn.
                imgLogo.setVisibility(View.VISIBLE);
            }
        });
        prgBarScratch = (ProgressBar) findViewById(R.id.prgBarScratch);
        btnResolve1 = (Button) findViewById(R.id.btnResolve1);
        // The answer buttons start invisible and appear only through the staggered entry
        // animation.
        btnResolve1.setVisibility(View.INVISIBLE);
        btnResolve2 = (Button) findViewById(R.id.btnResolve2);
        btnResolve2.setVisibility(View.INVISIBLE);
        btnResolve3 = (Button) findViewById(R.id.btnResolve3);
        btnResolve3.setVisibility(View.INVISIBLE);
        btnResolve4 = (Button) findViewById(R.id.btnResolve4);
        btnResolve4.setVisibility(View.INVISIBLE);
        btnResolve5 = (Button) findViewById(R.id.btnResolve5);
        btnResolve5.setVisibility(View.INVISIBLE);
        btnResolve6 = (Button) findViewById(R.id.btnResolve6);
        btnResolve6.setVisibility(View.INVISIBLE);
        shakeAnimBtn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out);
        shakeAnimBtn2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out2);
        shakeAnimBtn3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out3);
        shakeAnimBtn4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out4);
        shakeAnimBtn5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out5);
        shakeAnimBtn6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out6);
        inAnimBtn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_in);
        inAnimBtn2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_in);
        inAnimBtn3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_in);
        inAnimBtn4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_in);
        inAnimBtn5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_in);
        inAnimBtn6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_in);
        // Only the sixth button's entry animation has a listener. The countdown starts when it
        // ends, after every button is on screen.
        inAnimBtn6.setAnimationListener(inAnimBtn6Listener);
        String coins = Integer.toString(prefs.getInt(Constants.PREF_COINS, 0));
        txtCoins.setText(coins);
    }

    private void setInterstitial() {
        // When ads are removed, mInterstitial stays null and showAd finishes the activity
        // directly.
        if (!Utils.isAdsRemove(getApplicationContext())) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getResources().getString(R.string.admob_id_interstitial_close));
            mInterstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                // Closing the ad, or leaving the app through it, ends the activity. Showing the ad
                // therefore still ends the game.
                public void onAdClosed() {
                    super.onAdClosed();
                    finishActivity();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    finishActivity();
                }
            });
            mInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAd() {
        // The ad is shown only if it has loaded and the shared throttle allows it, and the show
        // time is recorded for that throttle. Otherwise the activity finishes at once.
        if (mInterstitial != null && mInterstitial.isLoaded() && Common.shownAd(getApplicationContext())) {

            Common.setLastAdShownTime(getApplicationContext());
            mInterstitial.show();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        quitActivity();
    }

    private void quitActivity() {
        Intent returnIntent = new Intent();
        // The result carries one int extra under an empty key, with RESULT_OK.
        returnIntent.putExtra("", 0);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void setSounds() {
        // A blank player is created here so that the first activateSound call has an object to
        // release or query.
        mediaPlayer = new MediaPlayer();
        isSoundOn = prefs.getBoolean(Constants.PREF_SOUND_ON, true);
    }

    public void setNewLevel() {
        // The game data arrives through a callback. The sub-level is picked with the world, level
        // and sub-level indexes held in Utils, and only then is the round built.
        Game.getInstance().getGameEntity(getApplicationContext(),
                new GameEntityListener() {
                    @Override
                    public void onGameEntityGot(GameEntity gameEntity) {
                        subLevelSelected = gameEntity.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED]
                                .subLevelEntityList[Utils.SUBLEVEL_SELECTED];
                        continueSettingNewLevel();
                    }
                });
    }

    private void continueSettingNewLevel() {
        txtSecondsLeft.setVisibility(View.INVISIBLE);
        // Resets the shown seconds, the remaining seconds and the scratch allowance to the world's
        // starting values for the new level, and the scratched share for its fresh cover.
        setTimer(Arrays.secondsRound[Utils.WORLD_SELECTED]);
        txtSecondsLeft.setVisibility(View.VISIBLE);
        secondsLeft = Arrays.secondsRound[Utils.WORLD_SELECTED];
        percentageScratchable = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.WORLD_SELECTED];
        currentPercentage = 0;
        prgBarScratch.setProgress(percentageScratchable);
        findViewById(R.id.btn3answers).setEnabled(true);
        scratchView.setVisibility(View.INVISIBLE);
        imgLogo.setVisibility(View.INVISIBLE);
        isGameFinish = false;
        // Buttons are unclickable during the entry animation, and setNewLevelPostCounter enables
        // them. The texts are set while the buttons are being hidden, so they are ready when the
        // buttons animate in.
        validateButtons(false);
        setButtonsText();
        cleanButtons();
        int intLogo = subLevelSelected.position;
        try {
            // Images are read from assets named "logo_" plus the sub-level position. On an
            // IOException the previous drawable is kept.
            resource = Utils.getAssetImage(this, "logo_" + intLogo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgLogo.setImageDrawable(resource);
        isLessAnswersUseThisLevel = false;
        scratchView.setVisibility(View.VISIBLE);
        try {
            // Reset failures are ignored, and the cover is made scratchable again right after.
            scratchView.resetView();
        } catch (Exception e) {
        }
        scratchView.setScratchable(true);
        animButtons();
    }

    private void setNewLevelPostCounter() {
        // Buttons and helpers become clickable together with the countdown, so no answer can be
        // given before the timer runs.
        validateButtons(true);
        timerTask = new TimerTask().execute();
    }

    Animation.AnimationListener inAnimBtn6Listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setNewLevelPostCounter();
        }
    };

    private void animButtons() {
        // A background thread spaces the six entries 150 ms apart and posts each view change to
        // the UI thread. The buttons appear at about 0, 150, 300, 450, 600 and 750 ms.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnResolve1.setVisibility(View.VISIBLE);
                            btnResolve1.startAnimation(inAnimBtn1);
                        }
                    });
                    sleep(150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnResolve2.setVisibility(View.VISIBLE);
                            btnResolve2.startAnimation(inAnimBtn2);
                        }
                    });
                    sleep(150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnResolve3.setVisibility(View.VISIBLE);
                            btnResolve3.startAnimation(inAnimBtn3);
                        }
                    });
                    sleep(150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnResolve4.setVisibility(View.VISIBLE);
                            btnResolve4.startAnimation(inAnimBtn4);
                        }
                    });
                    sleep(150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnResolve5.setVisibility(View.VISIBLE);
                            btnResolve5.startAnimation(inAnimBtn5);
                        }
                    });
                    sleep(150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnResolve6.setVisibility(View.VISIBLE);
                            btnResolve6.startAnimation(inAnimBtn6);
                        }
                    });
                } catch (Exception e) {
                    // An interruption of the sleeps is only logged. Any buttons not yet shown stay
                    // invisible, and without the sixth animation the countdown does not start.
                    Log.i("---", "Exception in thread");
                }
            }
        };
        thread.start();
    }

    public void setTimer(int currentSeconds) {
        txtSecondsLeft.setText(Integer.toString(currentSeconds));
    }

    /**
     * Each of the six answer handlers compares its button text with currentLogoName. A wrong pick
     * also ends the level, with a zero score.
     */
    public void onClickBtnResolve1(View v) {
        if (btnResolve1.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void onClickBtnResolve2(View v) {
        if (btnResolve2.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void onClickBtnResolve3(View v) {
        if (btnResolve3.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void onClickBtnResolve4(View v) {
        if (btnResolve4.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void onClickBtnResolve5(View v) {
        if (btnResolve5.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void onClickBtnResolve6(View v) {
        if (btnResolve6.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void onClick3less(View v) {
        int coins = prefs.getInt(Constants.PREF_COINS, 0);
        // At least 3 coins are needed. If the helper was already used this level, the click does
        // nothing and costs nothing.
        if (coins > 2) {
            if (!isLessAnswersUseThisLevel) {
                isLessAnswersUseThisLevel = true;
                findViewById(R.id.btn3answers).setEnabled(false);
                coins = coins - 3;
                // commit writes the new balance synchronously before the UI shows it.
                prefs.edit().putInt(Constants.PREF_COINS, coins).commit();
                txtCoins.setText(Integer.toString(coins));
                lessAnswers(3);
            }
        } else {
            // With too few coins the countdown is paused while the coin dialog is open. OK opens
            // the shop and leaves, and cancel restarts the countdown.
            stopTask();
            dialogShowing = DIALOG_COINS;
            Utils.setGenericDialog(getString(R.string.remove_three_anwsers) + "\n(3 " + getString(R.string.coins) + ")" + "\n\n" + getString(R.string.coins_enough_new), getString(com.galvivik.moreappslib.R.string.ok),
                    getString(R.string.cancel), this, getSupportFragmentManager());
        }
    }

    public void onClickFreeze(View v) {
        int coins = prefs.getInt(Constants.PREF_COINS, 0);
        // Costs 2 coins. The task pauses the countdown for five seconds and then restarts it from
        // secondsLeft.
        if (coins > 1) {
            coins = coins - 2;
            prefs.edit().putInt(Constants.PREF_COINS, coins).commit();
            txtCoins.setText(Integer.toString(coins));
            freezerTask = new FreezerTask().execute();
        } else {
            stopTask();
            dialogShowing = DIALOG_COINS;
            Utils.setGenericDialog(getString(R.string.freezer_time) + "\n(2 " + getString(R.string.coins) + ")" + "\n\n" + getString(R.string.coins_enough_new), getString(com.galvivik.moreappslib.R.string.ok),
                    getString(R.string.cancel), this, getSupportFragmentManager());
        }
    }

    /**
     * Freezes the clock: onPreExecute pauses the countdown and shows the frost overlay on the UI
     * thread, the background only sleeps 5000 ms, and onPostExecute restarts the countdown and
     * hides the overlay.
     */
    private class FreezerTask extends AsyncTask<Void, Integer, Boolean> {
        protected Boolean doInBackground(Void... params) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            return true;
        }

        protected void onPreExecute() {
            stopTask();
            activateSound(R.raw.frost, true);
            imgFrosty.setVisibility(View.VISIBLE);
            imgFrosty.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.fade_in));
        }

        protected void onPostExecute(Boolean result) {
            restartTask();
            imgFrosty.setVisibility(View.GONE);
        }
    }

    public void onClickBrush(View v) {
        int coins = prefs.getInt(Constants.PREF_COINS, 0);
        // Costs 1 coin and turns scratching back on. Example with an initial allowance of 30,
        // scratched to 31 and a bar at 0: the bar goes to 0 + 30 = 30 and the allowance to 60, so
        // scratching stops again above 60.
        if (coins > 0) {
            scratchView.setScratchable(true);
            btnBrush.clearAnimation();
            coins--;
            prefs.edit().putInt(Constants.PREF_COINS, coins).commit();
            txtCoins.setText(Integer.toString(coins));
            prgBarScratch.setProgress(prgBarScratch.getProgress() + percentageScratchable);
            percentageScratchable = percentageScratchable + Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.WORLD_SELECTED];
        } else {
            stopTask();
            dialogShowing = DIALOG_COINS;
            Utils.setGenericDialog(getString(R.string.scratch_again) + "\n(1 " + getString(R.string.coins) + ")" + "\n\n" + getString(R.string.coins_enough_new), getString(com.galvivik.moreappslib.R.string.ok),
                    getString(R.string.cancel), this, getSupportFragmentManager());
        }
    }

    /**
     * Hides `number` wrong answers picked at random. An index is counted only if its button does
     * not hold the correct name and is not already invisible, so the correct answer always stays
     * and repeated draws of a hidden button are skipped.
     */
    private void lessAnswers(int number) {
        activateSound(R.raw.less_answers, true);
        int i = 0;
        while (i < number) {
            // A new Random is made on each draw. The loop runs until enough buttons have been
            // hidden, not for a fixed number of draws.
            int random = new Random().nextInt(6);
            switch (random) {
                case 0:
                    if (!btnResolve1.getText().equals(currentLogoName)) {
                        if (btnResolve1.getVisibility() != View.INVISIBLE) {
                            i++;
                            btnResolve1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve1.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 1:
                    if (!btnResolve2.getText().equals(currentLogoName)) {
                        if (btnResolve2.getVisibility() != View.INVISIBLE) {
                            i++;
                            btnResolve2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve2.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 2:
                    if (!btnResolve3.getText().equals(currentLogoName)) {
                        if (btnResolve3.getVisibility() != View.INVISIBLE) {
                            i++;
                            btnResolve3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve3.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 3:
                    if (!btnResolve4.getText().equals(currentLogoName)) {
                        if (btnResolve4.getVisibility() != View.INVISIBLE) {
                            i++;
                            btnResolve4.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve4.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 4:
                    if (!btnResolve5.getText().equals(currentLogoName)) {
                        if (btnResolve5.getVisibility() != View.INVISIBLE) {
                            i++;
                            btnResolve5.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve5.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 5:
                    if (!btnResolve6.getText().equals(currentLogoName)) {
                        if (btnResolve6.getVisibility() != View.INVISIBLE) {
                            i++;
                            btnResolve6.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve6.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Counts down from secondsLeft on a background thread, one tick per second, and publishes each
     * value to the UI. With secondsLeft 30 it publishes 30 through 0, about 31 seconds, and leaves
     * secondsLeft at -1.
     */
    private class TimerTask extends AsyncTask<Void, Integer, Boolean> {
        protected Boolean doInBackground(Void... params) {
            // The loop also ends early once isGameFinish is set by stopTask or finishGame. The
            // thread is interrupted by cancel(true), the sleep ends and the next check exits.
            for (int i = secondsLeft; i >= 0 && !isGameFinish; i--) {
                try {
                    // secondsLeft is lowered before publishing, so after a pause a restarted task
                    // begins one below the last shown value. If 20 was shown, it resumes at 19.
                    secondsLeft = secondsLeft - 1;
                    publishProgress(i);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            return true;
        }

        protected void onPostExecute(Boolean result) {
            // Only a countdown that reached zero without being stopped ends the level as time
            // over. A cancelled task does not get onPostExecute.
            if (!isGameFinish) {
                if (result) {
                    levelCompleted(false, true);
                }
            }
        }

        protected void onProgressUpdate(Integer... values) {
            try {
                // The last four ticks (3, 2, 1, 0) each beep, and the buttons start shaking at 3.
                if (values[0] < 4) {
                    if (values[0] == 3) {
                        startShakeAnimation();
                    }
                    activateSound(R.raw.bip, true);
                }
                setTimer(values[0]);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the result dialog's arguments and then stops the round. A correct pick scores time
     * and unused scratch allowance, while a wrong pick or a timeout scores zero.
     */
    public void levelCompleted(boolean isCorrect, boolean timeOver) {
        validateButtons(false);
        imgLogo.setVisibility(View.VISIBLE);
        scratchView.setVisibility(View.INVISIBLE);
        LevelCompletedDialog levelCompletedDialog = new LevelCompletedDialog();
        int finalSeconds = secondsLeft;
        // secondsLeft is -1 after a full countdown, so it is clamped to 0 first. Two bonus seconds
        // are then added: with 10 left, the time score is 12 × SCORE_FOR_SECOND × the world's
        // factor.
        if (finalSeconds < 0) {
            finalSeconds = 0;
        }
        finalSeconds = finalSeconds + 2;
        int currentTimeScore = finalSeconds * Utils.SCORE_FOR_SECOND;
        Bundle args = new Bundle();
        if (isCorrect) {
            activateSound(R.raw.completed, true);
            args.putInt("currentTimeScore", (Arrays.factorScoreRound[Utils.WORLD_SELECTED]) * currentTimeScore);
            // The scratch score uses the world's initial allowance, not the raised one. Example:
            // an allowance of 30 with 12 scratched gives 18 × factor, and scratching beyond 30
            // gives 0.
            int currentScratchScore = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.WORLD_SELECTED] - currentPercentage;
            if (currentScratchScore < 0) {
                currentScratchScore = 0;
            }
            args.putInt("currentScrtachScore", (Arrays.factorScoreRound[Utils.WORLD_SELECTED]) * currentScratchScore);
        } else {
            activateSound(R.raw.failed, true);
            args.putInt("currentTimeScore", 0);
            args.putInt("currentScrtachScore", 0);
        }
        // A timeout overrides the earlier branch and forces both scores to zero.
        if (timeOver) {
            activateSound(R.raw.failed, true);
            args.putInt("currentTimeScore", 0);
            args.putInt("currentScrtachScore", 0);
        }
        args.putBoolean("time_over", timeOver);
        args.putBoolean("level_completed_right", isCorrect);
        args.putString("sub_level_name", getSubLevelName());
        levelCompletedDialog.setArguments(args);
        // This tag is the one onPostCreate looks up to avoid building a second level after the
        // activity is re-created.
        levelCompletedDialog.show(getSupportFragmentManager(), "levelCompletedDialog");
        // finishGame runs after the dialog is shown. It stops the countdown and clears the
        // buttons, so no further answer or timeout can be raised.
        finishGame();
    }

    public void finishGame() {
        stopTask();
        stopShakeAnimation();
        cleanButtons();
        btnBrush.clearAnimation();
        prgBarScratch.setProgress(0);
        txtSecondsLeft.setText("0");
        // A running freeze is cancelled so that its end does not restart the countdown after the
        // level is over.
        if (freezerTask != null) {
            freezerTask.cancel(true);
            imgFrosty.setVisibility(View.GONE);
        }
        if (!showImageActivityLoadProtection) {
            showImageActivityLoadProtection = true;
            imgLogo.setImageDrawable(resource);
        }
    }

    /**
     * Buttons are set to GONE, not INVISIBLE. Clearing the animations first keeps a running
     * animation from drawing them.
     */
    public void cleanButtons() {
        btnResolve1.clearAnimation();
        btnResolve2.clearAnimation();
        btnResolve3.clearAnimation();
        btnResolve4.clearAnimation();
        btnResolve5.clearAnimation();
        btnResolve6.clearAnimation();
        btnResolve1.setVisibility(View.GONE);
        btnResolve2.setVisibility(View.GONE);
        btnResolve3.setVisibility(View.GONE);
        btnResolve4.setVisibility(View.GONE);
        btnResolve5.setVisibility(View.GONE);
        btnResolve6.setVisibility(View.GONE);
    }

    /**
     * The flag is set before the cancel, so an interrupted countdown sees it and stops at once.
     * Before the first countdown starts, timerTask is null; the flag then keeps that countdown
     * from running until restartTask.
     */
    private void stopTask() {
        try {
            isGameFinish = true;
            timerTask.cancel(true);
        } catch (Exception e) {
        }
    }

    public void restartTask() {
        // The flag is cleared before the new task starts, because the task's loop checks it on its
        // first pass. The countdown resumes from the current secondsLeft.
        isGameFinish = false;
        timerTask = new TimerTask().execute();
    }

    private void validateButtons(boolean status) {
        btnResolve1.setClickable(status);
        btnResolve2.setClickable(status);
        btnResolve3.setClickable(status);
        btnResolve4.setClickable(status);
        btnResolve5.setClickable(status);
        btnResolve6.setClickable(status);
        // The brush, clock and remove-answers helpers are enabled and disabled together with the
        // six answers.
        findViewById(R.id.btnBrush).setClickable(status);
        findViewById(R.id.btnClock).setClickable(status);
        findViewById(R.id.btn3answers).setClickable(status);
    }

    private void setButtonsText() {
        btnResolve1.setBackgroundResource(R.drawable.btn_white);
        btnResolve2.setBackgroundResource(R.drawable.btn_white);
        btnResolve3.setBackgroundResource(R.drawable.btn_white);
        btnResolve4.setBackgroundResource(R.drawable.btn_white);
        btnResolve5.setBackgroundResource(R.drawable.btn_white);
        btnResolve6.setBackgroundResource(R.drawable.btn_white);
        // The correct name is looked up by the sub-level position, the same index used for the
        // image asset.
        currentLogoName = Arrays.logo_names[subLevelSelected.position];
        Random randomGenerator = new Random();
        String[] textsRandomized = new String[6];
        for (int i = 0; i < textsRandomized.length; i++) {
            boolean isAdded = false;
            do {
                // Draws six distinct wrong names from the full list. logo_names must hold at least
                // seven distinct names, or this loop never ends.
                int random = randomGenerator.nextInt(Arrays.logo_names.length);
                if (!isNameAlreadyAdded(textsRandomized, Arrays.logo_names[random])
                        && !Arrays.logo_names[random].equals(currentLogoName)) {
                    textsRandomized[i] = Arrays.logo_names[random];
                    isAdded = true;
                }
            } while (!isAdded);
        }
        // Shuffles the six wrong names: numbers records the indexes already used, and a draw is
        // kept only if new. Button k therefore receives a distinct random entry of
        // textsRandomized.
        int buttonNumber = 0;
        ArrayList<Integer> numbers = new ArrayList<>();
        while (numbers.size() < 6) {
            int randomizeText = (int) (Math.random() * 6);
            if (!numbers.contains(randomizeText)) {
                numbers.add(randomizeText);
                switch (buttonNumber) {
                    case 0:
                        btnResolve1.setText(textsRandomized[randomizeText]);
                        break;
                    case 1:
                        btnResolve2.setText(textsRandomized[randomizeText]);
                        break;
                    case 2:
                        btnResolve3.setText(textsRandomized[randomizeText]);
                        break;
                    case 3:
                        btnResolve4.setText(textsRandomized[randomizeText]);
                        break;
                    case 4:
                        btnResolve5.setText(textsRandomized[randomizeText]);
                        break;
                    case 5:
                        btnResolve6.setText(textsRandomized[randomizeText]);
                        break;
                }
                buttonNumber++;
            }
        }
        // One random button is then overwritten with the correct name, so exactly one button
        // holds the answer.
        int randomizeButton = (int) (Math.random() * 6);
        switch (randomizeButton) {
            case 0:
                btnResolve1.setText(currentLogoName);
                break;
            case 1:
                btnResolve2.setText(currentLogoName);
                break;
            case 2:
                btnResolve3.setText(currentLogoName);
                break;
            case 3:
                btnResolve4.setText(currentLogoName);
                break;
            case 4:
                btnResolve5.setText(currentLogoName);
                break;
            case 5:
                btnResolve6.setText(currentLogoName);
                break;
        }
    }

    private boolean isNameAlreadyAdded(String[] textsRandomized, String string) {
        for (int i = 0; i < textsRandomized.length; i++) {
            // Slots not yet filled are null and are skipped, because the array is filled in order.
            if (textsRandomized[i] != null && textsRandomized[i].equals(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With release true, the current clip is always replaced by the new one. With release false, a
     * clip is started only if nothing is playing. Nothing plays when sound is off, and exceptions
     * are swallowed so a sound failure leaves the game running.
     */
    private void activateSound(int raw, boolean release) {
        try {
            if (isSoundOn) {
                if (release) {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, raw);
                    mediaPlayer.start();
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, raw);
                        mediaPlayer.start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void startShakeAnimation() {
        // Only buttons on screen shake, so those removed by the remove-three-answers helper stay
        // hidden. Each button has its own animation instance.
        if (btnResolve1.isShown()) {
            btnResolve1.startAnimation(shakeAnimBtn1);
        }
        if (btnResolve2.isShown()) {
            btnResolve2.startAnimation(shakeAnimBtn2);
        }
        if (btnResolve3.isShown()) {
            btnResolve3.startAnimation(shakeAnimBtn3);
        }
        if (btnResolve4.isShown()) {
            btnResolve4.startAnimation(shakeAnimBtn4);
        }
        if (btnResolve5.isShown()) {
            btnResolve5.startAnimation(shakeAnimBtn5);
        }
        if (btnResolve6.isShown()) {
            btnResolve6.startAnimation(shakeAnimBtn6);
        }
    }

    public void stopShakeAnimation() {
        btnResolve1.clearAnimation();
        btnResolve2.clearAnimation();
        btnResolve3.clearAnimation();
        btnResolve4.clearAnimation();
        btnResolve5.clearAnimation();
        btnResolve6.clearAnimation();
    }

    public void onClickBackButton(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The countdown is paused while the leave menu is open. The menu cannot be dismissed
        // without choosing, and its choice returns through the three dialog callbacks.
        stopTask();
        dialogShowing = DIALOG_LEAVE;
        GameMenuDialog gameMenuDialog = new GameMenuDialog();
        gameMenuDialog.setDataChangedListener(this);
        gameMenuDialog.setCancelable(false);
        gameMenuDialog.show(getSupportFragmentManager(), "gameMenuDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // The player is released when the activity is paused. The next sound played with
            // release true creates a fresh one.
            mediaPlayer.release();
        }
    }

    /**
     * A running countdown stops with the activity, flag first so its loop ends, and goes on from
     * secondsLeft when the activity comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        isCountdownStopped = !isGameFinish && timerTask != null && timerTask.getStatus() == AsyncTask.Status.RUNNING;
        if (isCountdownStopped) {
            stopTask();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isCountdownStopped) {
            restartTask();
        }
    }

    @Override
    public void onClickGenDialogBtnOk() {
        switch (dialogShowing) {
            case DIALOG_LEAVE:
                // Leaving goes through showAd, which finishes the activity directly or once the ad
                // is closed.
                showAd();
                break;
            case DIALOG_COINS:
                startActivity(new Intent(getApplicationContext(), ShopActivity.class));
                finishActivity();
                break;
            case DIALOG_LEVEL_COMPLETED:
                quitActivity();
                break;
            default:
                // With no dialog recorded, OK only resumes the countdown.
                restartTask();
                break;
        }
        dialogShowing = DIALOG_NULL;
    }

    @Override
    public void onClickGenDialogBtnCancel() {
        restartTask();
        dialogShowing = DIALOG_NULL;
    }

    @Override
    public void onClickGenDialogBtnQuit() {
        restartTask();
        if (dialogShowing == DIALOG_LEAVE) {
            // For the leave menu, the sound setting is read again from preferences when that menu
            // is dismissed.
            isSoundOn = prefs.getBoolean(Constants.PREF_SOUND_ON, true);
        }
        dialogShowing = DIALOG_NULL;
    }

    public String getSubLevelName() {
        return currentLogoName;
    }

    public void closeGameActivity() {
        // Ends the game screen through the same ad path as leaving from the menu.
        showAd();
    }

}
