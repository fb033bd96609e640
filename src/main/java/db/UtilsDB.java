/*
 * Static wrappers that each open a GameDB, perform one insert or update, and close it in finally,
 * discarding any exception. resetLevel loads the game through the Game singleton, zeroes the
 * selected level's progress fields, writes that level back and then notifies the listener.
 */
package db;

import android.content.Context;

import interfaces.GameEntityListener;
import interfaces.ResetLevelListener;

import model.GameEntity;
import model.LevelEntity;
import model.SubLevelEntity;
import model.WorldEntity;

import utils.Game;
import utils.Utils;

public class UtilsDB {


    public static void addWorld(Context context, WorldEntity worldEntity)
    {
        GameDB gameDB = null;

        try {
            // Each call adds one consumer to the shared count and the finally close removes it, so
            // the shared handle stays open only while some GameDB is in use.
            gameDB = new GameDB(context);
            gameDB.addWorld(worldEntity);
        }
        catch (Exception ex)
        {
            // The message is read and discarded, so a failed write gives the caller no signal.
            ex.getMessage();
        }
        finally {
            // If the constructor threw, gameDB is still null and the resulting exception from
            // close is absorbed here.
            try{gameDB.close();}catch (Exception ex) {}
        }
    }

    public static void addLevel(Context context, LevelEntity levelEntity)
    {
        GameDB gameDB = null;

        try {
            gameDB = new GameDB(context);
            gameDB.addLevel(levelEntity);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        finally {
            try{gameDB.close();}catch (Exception ex) {}
        }
    }

    public static void addSubLevel(Context context, SubLevelEntity subLevelEntity)
    {
        GameDB gameDB = null;

        try {
            gameDB = new GameDB(context);
            gameDB.addSubLevel(subLevelEntity);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        finally {
            try{gameDB.close();}catch (Exception ex) {}
        }
    }



    public static void updateWorld(Context context, WorldEntity worldEntity)
    {
        GameDB gameDB = null;

        try {
            gameDB = new GameDB(context);
            gameDB.updateWorld(worldEntity);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        finally {
            try{gameDB.close();}catch (Exception ex) {}
        }
    }


    public static void updateLevel(Context context, LevelEntity levelEntity)
    {
        GameDB gameDB = null;

        try {
            gameDB = new GameDB(context);
            gameDB.updateLevel(levelEntity);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        finally {
            try{gameDB.close();}catch (Exception ex) {}
        }
    }

    public static void updateSubLevel(Context context, SubLevelEntity subLevelEntity)
    {
        GameDB gameDB = null;

        try {
            gameDB = new GameDB(context);
            gameDB.updateSubLevel(subLevelEntity);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        finally {
            try{gameDB.close();}catch (Exception ex) {}
        }
    }

    public static void resetLevel(final Context context, final ResetLevelListener resetLevelListener)
    {
        // The reset runs inside the callback, so resetLevelListener is notified only after the
        // game entity has been delivered and the level row written.
        Game.getInstance().getGameEntity(context, new GameEntityListener() {
            @Override
            public void onGameEntityGot(GameEntity gameEntity) {

                // WORLD_SELECTED and LEVEL_SELECTED must point at filled slots; a null world or
                // level slot throws here, and the listener is then never called.
                LevelEntity levelEntity = gameEntity.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED];
                levelEntity.logosCompleted = 0;
                levelEntity.logosFailed = 0;
                levelEntity.score = 0;
                // Only these four progress fields are zeroed; the block flag, order and sublevel
                // rows keep their current values.
                levelEntity.stars = 0;

                // Writes back by level id through a fresh GameDB, so the reset survives the next
                // load.
                UtilsDB.updateLevel(context, levelEntity);

                resetLevelListener.onGameReseted();
            }
        });
    }



}
