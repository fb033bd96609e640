package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import db.GameDB;
import db.UtilsDB;

import interfaces.GameEntityListener;
import interfaces.LoadGameListener;

import java.util.Comparator;
import java.util.Random;

import model.GameEntity;
import model.LevelEntity;
import model.SubLevelEntity;
import model.WorldEntity;

/**
 * Game class. Is a singleton
 * 
 */
public class Game {
	/**
	 * Instance of Game
	 */
	private static Game instance = null;

	/**
	 * Object containing all the game info
	 */
	private GameEntity gameEntity;

	/**
	 * Comparator of worlds
	 */
	static Comparator<WorldEntity> comparatorWorld = new Comparator<WorldEntity>() {
		@Override
		public int compare(WorldEntity lhs, WorldEntity rhs) {
			return lhs.order - rhs.order;
		}
	};

	/**
	 * Comparator of levels
	 */
	static Comparator<LevelEntity> comparatorLevel = new Comparator<LevelEntity>() {
		@Override
		public int compare(LevelEntity lhs, LevelEntity rhs) {
			return lhs.order - rhs.order;
		}
	};

	/**
	 * Comparator of sublevels
	 */
	static Comparator<SubLevelEntity> comparatorSubLevel = new Comparator<SubLevelEntity>() {
		@Override
		public int compare(SubLevelEntity lhs, SubLevelEntity rhs) {
			return lhs.order - rhs.order;
		}
	};

	/**
	 * Constructor
	 */
	protected Game() {
	}

	/**
	 * Get the instance of the Game singleton
	 * 
	 * @return Game
	 */
	public static Game getInstance() {
		if (instance == null) {
			instance = new Game();
		}
		return instance;
	}

	/**
	 * Method that trigger the proccess of loading the game
	 * 
	 * @param context
	 */
	public void loadGame(Context context, LoadGameListener loadGameListener) {
		// The task reads the context from position 0 and the listener from position 1, so the
		// argument order here must match doInBackground.
		new LoadGameTask().execute(context, loadGameListener);
	}

	/**
	 * Gets gameEntity and notify object through interface callback
	 * 
	 * @param gameEntityListener
	 */
	public void getGameEntity(final Context applicationContext,
			final GameEntityListener gameEntityListener) {

		// If game was previosly load, notify is finished, if not load it before
		if (gameEntity != null) {
			// Here the listener runs on the calling thread. In the other branch it runs on the
			// task's worker thread, because onGameLoaded is called from doInBackground.
			gameEntityListener.onGameEntityGot(gameEntity);
		} else {
			// We load game and wait for notify to be completed
			loadGame(applicationContext, new LoadGameListener() {

				@Override
				public void onProgress(int progress) {
					// Don´t care
				}

				@Override
				public void onGameLoaded(Integer errorCode) {
					// Reads the field the task assigned. A game that could not be read comes with
					// an error code and is handed to no listener; the next call loads it again.
					if (errorCode == null) {
						gameEntityListener.onGameEntityGot(gameEntity);
					}
				}
			});
		}
	}

	/**
	 * Check if one logo has been used previously in game. Every logo can only
	 * be used once
	 * 
	 * @param logosUsed
	 * @param rand
	 * @return true, if is used.
	 */
	public static boolean isAlreadyInList(Boolean[] logosUsed, int rand) {
		// A null entry counts as unused, so a freshly allocated Boolean array means no logo is
		// taken yet. rand must be a valid index.
		return (logosUsed[rand] != null && logosUsed[rand]);
	}

	/**
	 * Just make an order of all the lists inside gameEntityObject
	 * 
	 * @param gameEntity
	 */
	public void orderLists(GameEntity gameEntity) {
		// Sorts in place by order: worlds first, then the levels of each world, then the sublevels
		// of each level. Every array in the tree must be non-null.
		java.util.Arrays.sort(gameEntity.worldEntityList, comparatorWorld);

		for (WorldEntity worldEntity : gameEntity.worldEntityList) {
			java.util.Arrays.sort(worldEntity.levelEntityList, comparatorLevel);

			for (LevelEntity levelEntity : worldEntity.levelEntityList) {
				java.util.Arrays.sort(levelEntity.subLevelEntityList, comparatorSubLevel);
			}
		}
	}

	/**
	 * Asynctask to load all the information inside the DB
	 * 
	 */
	public class LoadGameTask extends
			AsyncTask<Object, Float, Long> {
		Context context;
		private int progressValue = 0;
		SharedPreferences preferences;
		LoadGameListener loadGameListener;
		/**
		 * 1 once loading the saved game has failed, null otherwise.
		 */
		Integer errorCode = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Long doInBackground(Object... objects) {
			// Positions match the execute call in Game.loadGame: a Context, then a
			// LoadGameListener.
			context = (Context) objects[0];
			loadGameListener = (LoadGameListener) objects[1];

			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			boolean db_1_0_loaded = preferences.getBoolean(
					Constants.PREF_DB_1_0_LOADED, false);

			// The flag is written only after createSystem returns. A run that stops partway leaves
			// it false, and createSystem runs again on the next load.
			if (db_1_0_loaded) {
				// DB is already load, just make a loading
				loadGame();
			} else {
				// First time we use the game, we dont have a DB, create it
				createSystem();
				preferences.edit()
						.putBoolean(Constants.PREF_DB_1_0_LOADED, true).commit();
			}

			// Reports the error code, null when the game is in memory, on the worker thread.
			loadGameListener.onGameLoaded(errorCode);

			return null;
		}

		/**
		 * Load game from DB
		 */
		public void loadGame() {
			// If the GameDB constructor throws, gameDB stays null. The close in finally then fails
			// inside its own catch.
			GameDB gameDB = null;

			try {
				// Load configuration of how the game works
				gameDB = new GameDB(context);
				// Load the current state of the previous/current gameplay
				gameEntity = gameDB.getGameEntity(loadGameListener);
				// Order all lists
				orderLists(gameEntity);

				debugDB();

			} catch (Exception e) {
				log("The saved game could not be read: " + e);
				gameEntity = null;
				errorCode = 1;
			} finally {
				try {
					gameDB.close();
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Game DB is created for first time, we make a inserts and the creation
		 * of basic game controller element This method also generate the random
		 * logo in every sublevel
		 * 
		 */
		private void createSystem() {
			// Objects needed to make the random selection of images
			Random rand = new Random();
			// The range runs from startRandom to finishRandom, inclusive. It starts as 0..29 and
			// moves forward once per level across all worlds, without resetting per world.
			int startRandom = 0;
			int finishRandom = Utils.SIZE_LEVEL_SUBLEVELS - 1;

			// Objects needed to create all worlds/levels/sublevels
			int idSubLevel;
			SubLevelEntity subLevelEntity;

			boolean isAlreadyInList = false;

			// Create game
			Boolean[] logosUsed = new Boolean[Arrays.logo_names.length];
			// Create worlds
			WorldEntity[] worldEntityList = new WorldEntity[Utils.SIZE_GAME_WORLDS];
			WorldEntity worldEntity;
			for (int i = 0; i < worldEntityList.length; i++) {
				worldEntity = new WorldEntity("WORLD_" + i, 1, i, null);
				worldEntityList[i] = worldEntity;
				// First world by default is active
				if (i == 0)
					worldEntity.isBlock = 0;
				// The levels below read this world's id only after this insert has run.
				UtilsDB.addWorld(context, worldEntity);

				// Create levels
				LevelEntity[] levelEntityList = new LevelEntity[Utils.SIZE_WORLD_LEVELS];
				LevelEntity levelEntity;
				for (int j = 0; j < levelEntityList.length; j++) {
					levelEntity = new LevelEntity(
							"LEVEL_" + i + "_"+ j , worldEntityList[i].id, 1, 0, 0, 0,
							0, null, j);
					levelEntityList[j] = levelEntity;
					// First level of each world by default is active
					if (j == 0)
						levelEntity.isBlock = 0;

					// The sublevels below read this level's id only after this insert has run.
					UtilsDB.addLevel(context, levelEntity);

					// Create sublevels
					SubLevelEntity[] subLevelEntityList = new SubLevelEntity[Utils.SIZE_LEVEL_SUBLEVELS];

					for (int k = 0; k < subLevelEntityList.length; k++) {

						do {
							// nextInt(n) + start gives start..finish inclusive. For the first
							// level that is nextInt(30) + 0, so 0..29.
							idSubLevel = rand.nextInt(finishRandom - startRandom
									+ 1)
									+ startRandom;
							isAlreadyInList = isAlreadyInList(logosUsed,
									idSubLevel);
						} while (isAlreadyInList);

						// Marking the index keeps it from being drawn again anywhere in the game.
						// This matters because consecutive ranges share one boundary index.
						logosUsed[idSubLevel] = true;

						subLevelEntity = new SubLevelEntity(
								"SUBLEVEL_" + i + "_" + j + "_" + k,
								levelEntityList[j].id, 2, idSubLevel, k);
						subLevelEntityList[k] = subLevelEntity;

						UtilsDB.addSubLevel(context, subLevelEntity);

						// Trigger loadgame listener progress event
						progressValue++;
						// Counts sublevels created. It reaches 5 × 6 × 30 = 900 on a full first
						// run.
						loadGameListener.onProgress(progressValue);
					}

					// The next range starts at the old end, so the ranges are 0..29, then 29..59,
					// then 59..89. Level m (m ≥ 1) covers 30m-1..30m+29. That leaves at least 30
					// free indices, so the do-while always ends. The last level reaches index 899,
					// so logo_names needs at least 900 entries.
					startRandom = finishRandom;
					finishRandom = finishRandom + Utils.SIZE_LEVEL_SUBLEVELS;
					levelEntityList[j].subLevelEntityList = subLevelEntityList;
				}
				worldEntityList[i].levelEntityList = levelEntityList;
			}

			// Assign to world the levels array
			gameEntity = new GameEntity(worldEntityList);
			// Order all lists
			orderLists(gameEntity);

			debugDB();
		}

		/**
		 * Old method to create game.
		 */
		private void createSystemOLD() {
			int finishRandom = Utils.SIZE_LEVEL_SUBLEVELS;

			WorldEntity[] worldEntityList = new WorldEntity[Utils.SIZE_GAME_WORLDS];
			WorldEntity worldEntity;
			for (int i = 0; i < worldEntityList.length; i++) {
				worldEntity = new WorldEntity("WORLD_" + i, 1, i, null);
				worldEntityList[i] = worldEntity;

				// First world by default is active
				if (i == 0)
					worldEntity.isBlock = 0;
				UtilsDB.addWorld(context, worldEntity);

				LevelEntity[] levelEntityList = new LevelEntity[Utils.SIZE_WORLD_LEVELS];
				LevelEntity levelEntity;
				for (int j = 0; j < levelEntityList.length; j++) {
					levelEntity = new LevelEntity(
							"LEVEL_" + i + "_" + j, worldEntityList[i].id, 1, 0, 0,
							0, 0, null, j);
					levelEntityList[j] = levelEntity;

					// First level of each world by default is active
					if (j == 0)
						levelEntity.isBlock = 0;
					UtilsDB.addLevel(context, levelEntity);

					SubLevelEntity[] subLevelEntityList = new SubLevelEntity[Utils.SIZE_LEVEL_SUBLEVELS];

					for (int k = 0; k < subLevelEntityList.length; k++) {

						UtilsDB.addSubLevel(context, subLevelEntityList[k]);
						// Trigger loadgame listener progress event
						progressValue++;
						loadGameListener.onProgress(progressValue);
					}

					finishRandom = finishRandom + Utils.SIZE_LEVEL_SUBLEVELS;
					levelEntityList[j].subLevelEntityList = subLevelEntityList;
				}
				worldEntityList[i].levelEntityList = levelEntityList;
			}

			gameEntity = new GameEntity(worldEntityList);
			// Order all lists
			orderLists(gameEntity);

			debugDB();
		}

		/**
		 * Debug hook for checking DB integrity, empty in release builds
		 */
		public void debugDB() {
		}

		private void log(String info) {
			Log.d("LOAD_TASK", info);
		}

		@Override
		protected void onPostExecute(Long result) {
		}
	}
}
