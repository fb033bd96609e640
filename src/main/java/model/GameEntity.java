/*
 * Root of the game data tree: an identifier plus an array of worlds.
 */
package model;

public class GameEntity {
    public WorldEntity[] worldEntityList;
    public String id;

    public GameEntity(WorldEntity[] worldEntityList) {
        this.worldEntityList = worldEntityList;
    }

    public GameEntity() {
        // Empty constructor
    }

}
