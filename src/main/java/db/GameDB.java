/*
 * Stores game progress in an SQLite database of three tables: worlds, levels tied to a world, and
 * sublevels tied to a level. All instances share one static helper and writable handle, counted
 * under a mutex, so every constructor call must be matched by one close(). getGameEntity reads
 * worlds, then each world's levels, then each level's sublevels, filling fixed-size arrays sized
 * by Utils constants and reporting a running sublevel count to the listener. The add and update
 * methods each write one entity row, and the updates match on the id column.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import interfaces.LoadGameListener;

import model.GameEntity;
import model.LevelEntity;
import model.SubLevelEntity;
import model.WorldEntity;

import utils.Utils;

public class GameDB {

    private static final String DATABASE_NAME = "game.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
     * onUpgrade drop every table and recreate the schema, which loses all stored progress.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The same column-name constants build the CREATE statements, the SELECT lists and the
     * ContentValues keys, so one rename changes all three together.
     */
    private static final String TABLE_WORLD = "table_world";
    private static final String ID_WORLD = "id_world";
    private static final String IS_BLOCK_WORLD = "is_block_world";
    private static final String ORDER_WORLD = "order_world";

    private static final String TABLE_LEVEL = "table_level";
    private static final String ID_LEVEL = "id_level";
    private static final String IS_BLOCK_LEVEL = "is_block_level";
    private static final String SCORE_LEVEL = "score_level";
    private static final String STARS_LEVEL = "stars_level";
    private static final String ORDER_LEVEL = "order_level";
    private static final String ID_WORLD_KEY = "id_world_key";
    private static final String LOGOS_COMPLETED_LEVEL = "logos_completed_level";
    private static final String LOGOS_FAILED_LEVEL = "logos_failed_level";

    private static final String TABLE_SUBLEVEL = "table_sublevel";
    private static final String ID_SUBLEVEL = "id_sublevel";
    private static final String STATE_SUBLEVEL = "state_sublevel";
    private static final String ORDER_SUBLEVEL = "order_sublevel";
    private static final String POSITION_SUBLEVEL = "position_sublevel";
    private static final String ID_LEVEL_KEY = "id_level_key";


    /**
     * Static, so every GameDB instance reads and writes through the same connection; the first
     * constructor sets it and the last close() clears it.
     */
    private static DatabaseHelper dbOpenHelper = null;
    private static SQLiteDatabase database = null;


    /**
     * Assigned by the DatabaseHelper constructor on the GameDB instance that created the helper,
     * and read only by onUpgrade to delete the database file by name.
     */
    private Context ctx = null;

    /**
     * Running count of sublevel rows read by this instance and passed to the load listener; it
     * starts at zero per instance and is not reset between loads.
     */
    private int progressValue=0;

    /**
     * Guards dataBaseConsumers and the two static handles together, so the open and close
     * decisions see a consistent count.
     */
    private static Object mutex = new Object();

    // number of open GameDB instances sharing the static database
    private static int dataBaseConsumers = 0;



    /**
     * Constructor
     */
    public GameDB(Context context) {

        // Without the lock, two constructors could both see a null handle and each open a helper.
        synchronized (mutex) {

            dataBaseConsumers++;

            // The first instance opens the shared helper and handle, and later ones read and write
            // through it until the last close.
            if (database == null) {
                dbOpenHelper = new DatabaseHelper(context);
                database = dbOpenHelper.getWritableDatabase();
            }
        }

    }



    /**
     * Close database
     */
    public void close() {


        synchronized (mutex) {

            dataBaseConsumers--;

            // Only the last consumer closes. Example: with two instances open, the first close
            // leaves the count at 1 and the handle open, and the second drops it to 0 and closes
            // it.
            if(database!=null && dataBaseConsumers==0) {

                database.close();

                // Clearing both makes the next constructor open a fresh helper instead of reusing
                // a closed handle.
                database = null;
                dbOpenHelper = null;

            }

        }
    }


    /**
     * DatabaseHelper class
     * to create all tables.
     *
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor
         */
        public DatabaseHelper(Context context) {
            // The helper opens the file named by DATABASE_NAME and, on first open, calls onCreate
            // or onUpgrade depending on the version stored there.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            ctx = context;
        }



        /* (non-Javadoc)
         * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
         */
        @Override
        public void onCreate(SQLiteDatabase newdb) {

            // Runs only when the database file does not exist yet; upgrades reuse createDB for the
            // same schema.
            createDB(newdb);

        }


        public void createDB(SQLiteDatabase newdb)
        {

            // World ids are a TEXT primary key, so a second insert with the same id is rejected
            // for that row.
            newdb.execSQL("CREATE TABLE "
                    + TABLE_WORLD + " (" +
                    ID_WORLD + " TEXT PRIMARY KEY," +
                    IS_BLOCK_WORLD + " INTEGER," +
                    ORDER_WORLD + " INTEGER)"
            );

            // SQLite checks these references only when foreign-key enforcement is enabled on the
            // connection.
            newdb.execSQL("CREATE TABLE "
                    + TABLE_LEVEL + " (" +
                    ID_LEVEL + " TEXT PRIMARY KEY," +
                    ID_WORLD_KEY + " TEXT," +
                    IS_BLOCK_LEVEL + " INTEGER," +
                    SCORE_LEVEL + " INTEGER," +
                    STARS_LEVEL + " INTEGER," +
                    ORDER_LEVEL + " INTEGER," +
                    LOGOS_COMPLETED_LEVEL + " INTEGER," +
                    LOGOS_FAILED_LEVEL + " INTEGER," +
                    " FOREIGN KEY(" + ID_WORLD_KEY + ") REFERENCES " + TABLE_WORLD + "(" + ID_WORLD + ")" +
                    ")"
            );

            newdb.execSQL("CREATE TABLE "
                    + TABLE_SUBLEVEL + " (" +
                    ID_SUBLEVEL + " TEXT PRIMARY KEY," +
                    ID_LEVEL_KEY + " TEXT," +
                    STATE_SUBLEVEL + " INTEGER," +
                    ORDER_SUBLEVEL + " INTEGER, " +
                    POSITION_SUBLEVEL + " INTEGER, "+
                    " FOREIGN KEY(" + ID_LEVEL_KEY + ") REFERENCES " + TABLE_LEVEL + "(" + ID_LEVEL + ")" +
                    ")"
            );

        }

        /**
         * Delete old database and create the new one.
         */
        @Override
        public void onUpgrade(SQLiteDatabase newdb, int oldVersion, int newVersion) {

            // Only a higher version rebuilds; the drops below discard all rows in the three
            // tables.
            if(newVersion > oldVersion) {

                Log.v("Database Upgrade", "Database version higher than old.");

                newdb.execSQL("DROP TABLE IF EXISTS " + TABLE_WORLD);

                newdb.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL);

                newdb.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBLEVEL);

                ctx.deleteDatabase(DATABASE_NAME);

                // Recreates the three tables with the current schema on the handle passed in,
                // leaving them empty until entities are added again.
                createDB(newdb);
            }
        }
    }



    /**
     * get the entity of the game from database.
     * Returns null if reading fails.
     */
    public GameEntity getGameEntity(LoadGameListener loadGameListener) {

        GameEntity game = new GameEntity();
        // Slots are filled in cursor order; unused slots stay null, and a row beyond
        // SIZE_GAME_WORLDS throws an index error that the catch turns into a null return.
        WorldEntity worldEntityList[] = new WorldEntity[Utils.SIZE_GAME_WORLDS];
        Cursor cursor=null;

        try {


            // There is no ORDER BY, so array position follows the order SQLite returns rows, not
            // the order column.
            cursor = database.rawQuery(
                    "SELECT "+
                            ID_WORLD + "," +
                            IS_BLOCK_WORLD + "," +
                            ORDER_WORLD +
                            " FROM " + TABLE_WORLD, null);


            int item = 0;
            while (cursor.moveToNext()) {

                WorldEntity world = new WorldEntity();
                world.id = cursor.getString(0);
                world.isBlock = cursor.getInt(1);
                world.order = cursor.getInt(2);
                worldEntityList[item] = world;
                item++;

                // Levels load while this cursor is still open, so each world issues its own level
                // query and each level its own sublevel query.
                world.levelEntityList = getWorldLevels(world, loadGameListener);


            }


        } catch (Throwable t) {
            Log.v(null,"Error geting in method: "+t);
            // Callers must check for null; errors inside the nested level and sublevel reads are
            // caught there and do not reach this catch.
            return null;
        } finally {
            if(cursor!=null)
                cursor.close();
        }

        game.worldEntityList = worldEntityList;
        return game;
    }





    /**
     * get all levels of one world.
     */
    private LevelEntity[] getWorldLevels(WorldEntity world, LoadGameListener loadGameListener) {

        // Sized by SIZE_WORLD_LEVELS; unused slots stay null.
        LevelEntity levelEntityList[] = new LevelEntity[Utils.SIZE_WORLD_LEVELS];
        Cursor cursor=null;

        try {

            // The world id is bound as a parameter, so only rows whose key column equals that id
            // are returned.
            cursor = database.rawQuery(
                    "SELECT "+
                            ID_LEVEL + "," +
                            IS_BLOCK_LEVEL + "," +
                            LOGOS_COMPLETED_LEVEL + "," +
                            LOGOS_FAILED_LEVEL + "," +
                            SCORE_LEVEL + "," +
                            STARS_LEVEL + "," +
                            ID_WORLD_KEY + "," +
                            ORDER_LEVEL +
                            " FROM " + TABLE_LEVEL + " WHERE " + ID_WORLD_KEY + "= ?", new String[]{world.id});

            int item = 0;
            while (cursor.moveToNext()) {

                LevelEntity level = new LevelEntity();
                level.id = cursor.getString(0);
                level.isBlock = cursor.getInt(1);
                level.logosCompleted = cursor.getInt(2);
                level.logosFailed = cursor.getInt(3);
                level.score = cursor.getInt(4);
                level.stars = cursor.getInt(5);
                level.idWorldKey = cursor.getString(6);
                level.order = cursor.getInt(7);
                levelEntityList[item] = level;
                item++;

                level.subLevelEntityList = getLevelSublevels(level, loadGameListener);

            }


        } catch (Throwable t) {
            Log.v(null,"Error geting in method: "+t);
            // A failure returns the partly filled array, so the world keeps the levels read before
            // the error instead of making the whole load fail.
            return levelEntityList;
        }finally {
            if(cursor!=null)
                cursor.close();
        }


        return levelEntityList;
    }




    /**
     * get all sublevels of one level.
     */
    private SubLevelEntity[] getLevelSublevels(LevelEntity level, LoadGameListener loadGameListener) {


        // Sized by SIZE_LEVEL_SUBLEVELS; unused slots stay null.
        SubLevelEntity subLevelEntityList[] = new SubLevelEntity[Utils.SIZE_LEVEL_SUBLEVELS];
        Cursor cursor=null;


        try {

            cursor = database.rawQuery(
                    "SELECT "+
                            ID_SUBLEVEL + "," +
                            ORDER_SUBLEVEL + "," +
                            STATE_SUBLEVEL + "," +
                            POSITION_SUBLEVEL + "," +
                            ID_LEVEL_KEY +
                            " FROM " + TABLE_SUBLEVEL + " WHERE " + ID_LEVEL_KEY + "= ?", new String[]{level.id});

            int item = 0;
            while (cursor.moveToNext()) {

                SubLevelEntity sublevel = new SubLevelEntity();
                sublevel.id = cursor.getString(0);
                sublevel.order = cursor.getInt(1);
                sublevel.state = cursor.getInt(2);
                sublevel.position = cursor.getInt(3);
                sublevel.idLevelKey = cursor.getString(4);
                subLevelEntityList[item] = sublevel;
                item++;

                // Counts every sublevel across all worlds and levels; with 3 worlds, 4 levels each
                // and 5 sublevels each, the listener sees 1 through 60. A null listener throws on
                // the first row, and the catch below then returns just that row.
                progressValue++;
                loadGameListener.onProgress(progressValue);

            }


        } catch (Throwable t) {
            Log.v(null,"Error geting in method: "+t);
            // As with levels, the partly filled array is returned, so the level keeps the
            // sublevels read before the error.
            return subLevelEntityList;
        } finally
        {
            if(cursor!=null)
                cursor.close();
        }


        return subLevelEntityList;

    }


    /**
     * add new world
     */
    public void addWorld(WorldEntity world) {

        ContentValues cv = new ContentValues();
        cv.put(GameDB.ID_WORLD, world.id);
        cv.put(GameDB.IS_BLOCK_WORLD, world.isBlock);
        cv.put(GameDB.ORDER_WORLD, world.order);
        // SQLiteDatabase.insert reports failure, such as a duplicate id, by returning -1 instead
        // of throwing, and that value is not checked here.
        database.insert(GameDB.TABLE_WORLD, null, cv);

    }

    /**
     * add new level
     */
    public void addLevel(LevelEntity level){


        ContentValues cv = new ContentValues();
        cv.put(GameDB.ID_LEVEL, level.id);
        cv.put(GameDB.IS_BLOCK_LEVEL, level.isBlock);
        cv.put(GameDB.LOGOS_COMPLETED_LEVEL, level.logosCompleted);
        cv.put(GameDB.LOGOS_FAILED_LEVEL, level.logosFailed);
        cv.put(GameDB.SCORE_LEVEL, level.score);
        cv.put(GameDB.STARS_LEVEL, level.stars);
        // Links the level to its world row; getWorldLevels selects by this value.
        cv.put(GameDB.ID_WORLD_KEY, level.idWorldKey);
        cv.put(GameDB.ORDER_LEVEL, level.order);
        database.insert(GameDB.TABLE_LEVEL, null, cv);

    }

    /**
     * add new sublevel
     */
    public void addSubLevel(SubLevelEntity subLevel){


        ContentValues cv = new ContentValues();
        cv.put(GameDB.ID_SUBLEVEL, subLevel.id);
        cv.put(GameDB.ORDER_SUBLEVEL, subLevel.order);
        cv.put(GameDB.POSITION_SUBLEVEL, subLevel.position);
        cv.put(GameDB.STATE_SUBLEVEL, subLevel.state);
        cv.put(GameDB.ID_LEVEL_KEY, subLevel.idLevelKey);
        database.insert(GameDB.TABLE_SUBLEVEL, null, cv);

    }

    /**
     * update world
     */
    public void updateWorld(WorldEntity world)
    {
        // The id is not written; it only selects the row, so an id with no existing row changes
        // nothing and adds no row.
        ContentValues cv = new ContentValues();

        cv.put(IS_BLOCK_WORLD, world.isBlock);
        cv.put(ORDER_WORLD, world.order);
        database.update(TABLE_WORLD, cv, ID_WORLD + "=?",
                new String[]{world.id});
    }

    /**
     * update level
     */
    public void updateLevel(LevelEntity level)
    {
        ContentValues cv = new ContentValues();

        cv.put(IS_BLOCK_LEVEL, level.isBlock);
        cv.put(LOGOS_COMPLETED_LEVEL, level.logosCompleted);
        cv.put(LOGOS_FAILED_LEVEL, level.logosFailed);
        cv.put(SCORE_LEVEL, level.score);
        cv.put(STARS_LEVEL, level.stars);
        // Rewriting the world key lets an update move a level to another world's list on the next
        // load.
        cv.put(ID_WORLD_KEY, level.idWorldKey);
        cv.put(ORDER_LEVEL, level.order);

        database.update(TABLE_LEVEL, cv, ID_LEVEL + "=?",
                new String[]{level.id});
    }

    /**
     * update sublevel
     */
    public void updateSubLevel(SubLevelEntity subLevel)
    {
        ContentValues cv = new ContentValues();

        cv.put(ORDER_SUBLEVEL, subLevel.order);
        cv.put(POSITION_SUBLEVEL, subLevel.position);
        cv.put(STATE_SUBLEVEL, subLevel.state);
        // Rewriting the level key likewise moves the sublevel under whichever level it names.
        cv.put(ID_LEVEL_KEY, subLevel.idLevelKey);

        database.update(TABLE_SUBLEVEL, cv, ID_SUBLEVEL + "=?",
                new String[]{subLevel.id});
    }

}
