/*
 * Plain data holder for one world: id, lock flag, sort order and its levels, with the same
 * int-or-boolean lock accessors as LevelEntity.
 */
package model;

public class WorldEntity {

    public int isBlock;
    public String id;
    public int order;

    public LevelEntity[] levelEntityList;

    public WorldEntity() {
        // Empty constructor
    }

    public WorldEntity(String id, int isBlock, int order, LevelEntity[] levelEntityList) {
        this.isBlock = isBlock;
        this.id = id;
        this.order = order;
        this.levelEntityList = levelEntityList;
    }

    public int isBlockInteger() {
        return isBlock;
    }

    public void setBlockInteger(int isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * Only the value 1 counts as locked; 0 or any other int returns false.
     */
    public boolean isBlock() {
        if(isBlock == 1) return true;
        else return false;
    }

    public void setBlock(boolean isBlockInteger) {
        if(isBlockInteger)
            isBlock = 1;
        else
            isBlock = 0;
    }

    @Override
    public String toString() {
        // Only id and the lock flag are printed; the level array is left out.
        return "id: " + id + " isBlock: " + isBlock;
    }
}
