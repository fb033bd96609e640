/*
 * Builds a screen that pages through the game's worlds, with a five-dot page indicator, a coin
 * count and a total-stars label. The outer fragment inflates the layout, attaches an adapter that
 * creates one WorldFragment page per world, and on each page change records the index in
 * Utils.WORLD_SELECTED and redraws the dots. On resume it totals the stars through
 * Utils.calculateGameStars, unlocks worlds in the shared GameEntity whose thresholds in
 * Arrays.UNLOCK_WORLD_STARS are met, then refreshes the coins and stars. Each page loads its own
 * world from the Game singleton on resume and draws that world's level stars, lock icons, scores
 * and locked overlay. Tapping a level tile records it in Utils.LEVEL_SELECTED and opens the level
 * info dialog.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import dialog.InfoLevelDialog;
import dialog.UnlockLevelDialog;

import general.MenuActivity;

import interfaces.GameEntityListener;
import interfaces.GameScoreListener;

import model.GameEntity;
import model.LevelEntity;
import model.WorldEntity;

import utils.Arrays;
import utils.Game;
import utils.Utils;

/**
 * This fragment shows all the worlds
 */
public class WorldsFragment extends Fragment {

	public static final String TAG = "WorldsFragment";
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private ImageView imgDot0, imgDot1, imgDot2, imgDot3, imgDot4;
	/**
	 * Static so the nested static WorldFragment pages can refresh the coin count after an unlock;
	 * it holds the view from the most recent onCreateView of this fragment.
	 */
	static TextView txtCoins;
    /**
     * Total stars across all worlds, written by the score callback in onResume and compared
     * against the unlock thresholds; it is 0 until that callback first runs.
     */
    private int starsAllWorlds;
	/**
	 * Root view kept in a field so the score callback in getStars can reach the stars label after
	 * onCreateView has returned.
	 */
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		v = inflater.inflate(R.layout.fragment_new_game, container, false);

		imgDot0 = (ImageView) v.findViewById(R.id.imgDot0);
		imgDot1 = (ImageView) v.findViewById(R.id.imgDot1);
		imgDot2 = (ImageView) v.findViewById(R.id.imgDot2);
		imgDot3 = (ImageView) v.findViewById(R.id.imgDot3);
		imgDot4 = (ImageView) v.findViewById(R.id.imgDot4);
		txtCoins = (TextView) v.findViewById(R.id.txtCoins);

		// The child fragment manager is used because the world pages are nested inside this
		// fragment rather than the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

			@Override
			public void onPageSelected(int worldSelected){
				// Stores the 0-based page index, whereas each page's own world number is 1-based,
				// so page 0 is world 1.
				Utils.WORLD_SELECTED = worldSelected;

				// Exactly one dot is set to the selected image and the other four to the
				// unselected one; an index above 4 falls to default and leaves the dots as they
				// were.
				switch (worldSelected){
					case 0:
						imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
						imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot4.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						break;
					case 1:
						imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
						imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot4.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						break;
					case 2:
						imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
						imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot4.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						break;
					case 3:
						imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
						imgDot4.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						break;
					case 4:
						imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
						imgDot4.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
						break;
					default:
						break;
				}
			}
			@Override
			public void onPageScrollStateChanged(int state){}
		});

		// Fills the stars label when the view is first built; onResume fills it again through
		// reloadWorldsFragment.
		getStars();

		return v;
	}

	private void getStars(){
		Utils.calculateGameStars(getActivity().getApplicationContext(), new GameScoreListener(){
			@Override
			public void onGameScoreGot(Integer score){
				// The label shows the score over a fixed denominator, so a score of 42 reads
				// "42/90 ". The stars row only becomes visible once a score has arrived.
				int maxStars = 90;
				((TextView) v.findViewById(R.id.txtStars)).setText(score + "/" + maxStars + " ");
				v.findViewById(R.id.lyStars).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to one of
	 * the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm){
			super(fm);
		}

		@Override
		public Fragment getItem(int position){
			// Each case builds a page whose world number is the position plus one, so position 2
			// becomes world 3; positions outside 0 to 4 match no case.
			Fragment fragment = null;

			switch (position){
				case 0:
					fragment = new WorldFragment();
					((WorldFragment) fragment).setWorldNumber(1);
					break;
				case 1:
					fragment = new WorldFragment();
					((WorldFragment) fragment).setWorldNumber(2);
					break;
				case 2:
					fragment = new WorldFragment();
					((WorldFragment) fragment).setWorldNumber(3);
					break;
				case 3:
					fragment = new WorldFragment();
					((WorldFragment) fragment).setWorldNumber(4);
					break;
				case 4:
					fragment = new WorldFragment();
					((WorldFragment) fragment).setWorldNumber(5);
					break;
				default:
					break;
			}

			return fragment;
		}

		@Override
		public int getCount(){
			// The page count comes from Utils.SIZE_GAME_WORLDS, while getItem and the dots cover
			// only positions 0 to 4.
			return Utils.SIZE_GAME_WORLDS;
		}

		@Override
		public CharSequence getPageTitle(int position){
			// Pages have empty titles; the dot row is the only position indicator.
			return "";
		}
	}

	/**
	 * Shows the levels, stars and score of a single world.
	 */
	public static class WorldFragment extends Fragment implements View.OnClickListener{
		/**
		 * 1-based world number, used to index the world list (minus one) and the unlock thresholds
		 * (minus two).
		 */
		int sectionNumber;
		View rootView;

		public WorldFragment(){}

		public void setWorldNumber(int sectionNum){
			sectionNumber = sectionNum;
			// Kept in the arguments too, which the system hands back when it re-creates the page.
			Bundle args = new Bundle();
			args.putInt("sectionNumber", sectionNum);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			rootView = inflater.inflate(R.layout.fragment_worlds, container, false);
			// Taking the number from the arguments rather than the field gives the right world
			// even when the system re-created the page through the no-argument constructor.
			sectionNumber = getArguments().getInt("sectionNumber");

			TextView txtWorld = (TextView) rootView.findViewById(R.id.txtWorld);
			txtWorld.setText(getActivity().getString(R.string.world) + " " + sectionNumber);

			// All six level tiles share this fragment's onClick, which tells them apart by view
			// id.
			rootView.findViewById(R.id.lySubWorld1).setOnClickListener(this);
			rootView.findViewById(R.id.lySubWorld2).setOnClickListener(this);
			rootView.findViewById(R.id.lySubWorld3).setOnClickListener(this);
			rootView.findViewById(R.id.lySubWorld4).setOnClickListener(this);
			rootView.findViewById(R.id.lySubWorld5).setOnClickListener(this);
			rootView.findViewById(R.id.lySubWorld6).setOnClickListener(this);

			return rootView;
		}

		@Override
		public void onResume(){
			super.onResume();
			// Reloading on every resume redraws stars, locks and scores after the player comes
			// back from a level or a dialog.
			loadFragment();
		}

		public void loadFragment(){
			// A world number above Utils.SIZE_GAME_WORLDS skips loading, and the page keeps its
			// inflated layout.
			if (sectionNumber <= Utils.SIZE_GAME_WORLDS){
				Game.getInstance().getGameEntity(getActivity(), new GameEntityListener(){
					@Override
					public void onGameEntityGot(final GameEntity gameEntity){
						// A world number of 0 is clamped to 1, which stops index -1 below.
						if ((sectionNumber - 1) < 0){
							sectionNumber = 1;
						}
						// Converts the 1-based world number to an array index, e.g. world 3 reads
						// worldEntityList[2].
						final WorldEntity worldSelected = gameEntity.worldEntityList[sectionNumber - 1];

						rootView.findViewById(R.id.btnUnlock).setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v){
								UnlockLevelDialog dialog = new UnlockLevelDialog();
								dialog.setCancelable(true);
								dialog.setParams(worldSelected, new UnlockLevelDialog.OnCloseDialogUnlockListener(){
									@Override
									public void onReloadWorld(){
										// When the unlock dialog asks for a reload, the page
										// redraws from the game entity and the shared coin view is
										// refreshed.
										loadFragment();
                                        Utils.setCoins(txtCoins, getActivity());
									}
								});
								dialog.show(getActivity().getSupportFragmentManager(), "unlockLevelDialog");
							}
						});

						setLevels(worldSelected);

						((TextView) rootView.findViewById(R.id.txtWorldScore)).setText(Integer.toString(Utils.worldScore(worldSelected)));
						((TextView) rootView.findViewById(R.id.txtLogosCompletedWorld)).setText(Integer.toString(Utils.worldLogosCompleted(worldSelected)));
						((TextView) rootView.findViewById(R.id.txtLogosFailedWorld)).setText(Integer.toString(Utils.worldLogosFailed(worldSelected)));

						// For a locked world the required stars come from index sectionNumber - 2,
						// so world 2 shows threshold 0 and world 5 shows threshold 3, the same
						// thresholds onResume uses to unlock those worlds.
						if (worldSelected.isBlock()){
							((TextView) rootView.findViewById(R.id.txtStarsNeeded))
									.setText(Integer.toString(Arrays.UNLOCK_WORLD_STARS[sectionNumber - 2]));
							rootView.findViewById(R.id.ly_world_block).setVisibility(View.VISIBLE);
						} else{
							rootView.findViewById(R.id.ly_world_block).setVisibility(View.GONE);
						}
					}
				});
			}
		}

		public void setLevels(WorldEntity worldSelected){
			// Level indices 0 to 5 map to the six tiles; level 0 has no lock icon to update, and
			// any level past index 5 is not drawn.
			for (int i = 0; i < worldSelected.levelEntityList.length; i++){
				switch (i){
					case 0:
						setStars(rootView.findViewById(R.id.imgStar1_1), rootView.findViewById(R.id.imgStar1_2),
								rootView.findViewById(R.id.imgStar1_3), worldSelected.levelEntityList[i].stars);
						break;
					case 1:
						setBlocked(worldSelected.levelEntityList[i], R.id.imgBlock2);
						setStars(rootView.findViewById(R.id.imgStar2_1), rootView.findViewById(R.id.imgStar2_2),
								rootView.findViewById(R.id.imgStar2_3), worldSelected.levelEntityList[i].stars);
						break;
					case 2:
						setBlocked(worldSelected.levelEntityList[i], R.id.imgBlock3);
						setStars(rootView.findViewById(R.id.imgStar3_1), rootView.findViewById(R.id.imgStar3_2),
								rootView.findViewById(R.id.imgStar3_3), worldSelected.levelEntityList[i].stars);
						break;
					case 3:
						setBlocked(worldSelected.levelEntityList[i], R.id.imgBlock4);
						setStars(rootView.findViewById(R.id.imgStar4_1), rootView.findViewById(R.id.imgStar4_2),
								rootView.findViewById(R.id.imgStar4_3), worldSelected.levelEntityList[i].stars);
						break;
					case 4:
						setBlocked(worldSelected.levelEntityList[i], R.id.imgBlock5);
						setStars(rootView.findViewById(R.id.imgStar5_1), rootView.findViewById(R.id.imgStar5_2),
								rootView.findViewById(R.id.imgStar5_3), worldSelected.levelEntityList[i].stars);
						break;
					case 5:
						setBlocked(worldSelected.levelEntityList[i], R.id.imgBlock6);
						setStars(rootView.findViewById(R.id.imgStar6_1), rootView.findViewById(R.id.imgStar6_2),
								rootView.findViewById(R.id.imgStar6_3), worldSelected.levelEntityList[i].stars);
						break;
					default:
						break;
				}
			}
		}

		/**
		 * Only ever hides the lock icon; nothing here makes it visible again, so a hidden icon
		 * stays hidden for the life of this view.
		 */
		public void setBlocked(LevelEntity levelEntity, int view){
			if (!levelEntity.isBlock()){
				rootView.findViewById(view).setVisibility(View.GONE);
			}
		}

		private void setStars(View star1, View star2, View star3, int stars){
			ImageView imgStar1 = (ImageView) star1;
			ImageView imgStar2 = (ImageView) star2;
			ImageView imgStar3 = (ImageView) star3;

			// Stars are drawn as lit from the left: 2 lights the first two and dims the third,
			// while any value other than 1 to 3, such as 0, dims all three.
			switch (stars){
				case 1:
					imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
					imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
					imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
					break;
				case 2:
					imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
					imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
					imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
					break;
				case 3:
					imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
					imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
					imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
					break;
				default:
					imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
					imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
					imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
					break;
			}
		}

		@Override
		public void onClick(View v){
			// Maps tile ids to 0-based level indices; the dialog below is shown without
			// parameters, so this static field and Utils.WORLD_SELECTED are the only selection
			// state set before it opens.
			switch (v.getId()){
				case R.id.lySubWorld1:
					Utils.LEVEL_SELECTED = 0;
					break;
				case R.id.lySubWorld2:
					Utils.LEVEL_SELECTED = 1;
					break;
				case R.id.lySubWorld3:
					Utils.LEVEL_SELECTED = 2;
					break;
				case R.id.lySubWorld4:
					Utils.LEVEL_SELECTED = 3;
					break;
				case R.id.lySubWorld5:
					Utils.LEVEL_SELECTED = 4;
					break;
				case R.id.lySubWorld6:
					Utils.LEVEL_SELECTED = 5;
					break;
				default:
					break;
			}

			InfoLevelDialog dialog = new InfoLevelDialog();
			dialog.setCancelable(true);
			dialog.show(getActivity().getSupportFragmentManager(), "infoLevelDialog");
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// If totalling the stars throws, the app returns to MenuActivity and finishes the current
		// activity instead of drawing this screen.
		try{
			Utils.calculateGameStars(getActivity(), new GameScoreListener(){
				@Override
				public void onGameScoreGot(Integer score){
					starsAllWorlds = score;
				}
			});
		} catch (Exception e){
			getActivity().startActivity(new Intent(getActivity(), MenuActivity.class));
			getActivity().finish();
		}

		Game.getInstance().getGameEntity(getActivity(), new GameEntityListener(){
			@Override
			public void onGameEntityGot(GameEntity gameEntity){
				// Thresholds are checked from the highest index down, so the first one met unlocks
				// its world and every world below it; e.g. meeting index 2 but not index 3 unlocks
				// worldEntityList[1] to [3]. World 0 is never changed here, and no branch locks a
				// world again.
				if (starsAllWorlds >= Arrays.UNLOCK_WORLD_STARS[3]){
					gameEntity.worldEntityList[4].setBlock(false);
					gameEntity.worldEntityList[3].setBlock(false);
					gameEntity.worldEntityList[2].setBlock(false);
					gameEntity.worldEntityList[1].setBlock(false);
				} else if (starsAllWorlds >= Arrays.UNLOCK_WORLD_STARS[2]){
					gameEntity.worldEntityList[3].setBlock(false);
					gameEntity.worldEntityList[2].setBlock(false);
					gameEntity.worldEntityList[1].setBlock(false);
				} else if (starsAllWorlds >= Arrays.UNLOCK_WORLD_STARS[1]){
					gameEntity.worldEntityList[2].setBlock(false);
					gameEntity.worldEntityList[1].setBlock(false);
				} else if (starsAllWorlds >= Arrays.UNLOCK_WORLD_STARS[0]){
					gameEntity.worldEntityList[1].setBlock(false);
				}
				// Refreshes the coins and the stars label after unlocking; the pages redraw their
				// own lock state in their own onResume.
				reloadWorldsFragment();
			}
		});
	}

    /**
     * Shared refresh step called after the unlock check; it updates the static coin view and
     * starts a new star count for the label.
     */
    public void reloadWorldsFragment(){
        Utils.setCoins(txtCoins, getActivity());
		getStars();
    }
}
