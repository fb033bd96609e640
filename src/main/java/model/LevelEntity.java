/*
 * Plain data holder for one level: its id, the key of the world it belongs to, a lock flag, score,
 * stars, counts of completed and failed logos, its sublevels and a sort order. The lock state is
 * stored as an int and is exposed both raw and as a boolean through paired accessors.
 */
package model;

public class LevelEntity {

    public String id;
    public String idWorldKey;
    /**
     * Lock flag as an int; isBlock() treats only 1 as locked, so any other value, such as 2, reads
     * as unlocked.
     */
    public int isBlock;
    public int score;
    public int stars;
    public int logosCompleted;
    public int logosFailed;

    public SubLevelEntity[] subLevelEntityList;

    public int order;


    public LevelEntity() {
        // Empty constructor
    }

    public LevelEntity(String id, String idWorldKey, int isBlock, int points, int stars, int logosCompleted, int logosFailed, SubLevelEntity[] subLevelEntityList, int order) {
        this.id = id;
        this.idWorldKey = idWorldKey;
        this.isBlock = isBlock;
        // The points argument is stored in score.
        this.score = points;
        this.stars = stars;
        this.logosCompleted = logosCompleted;
        this.logosFailed = logosFailed;
        this.subLevelEntityList = subLevelEntityList;
        this.order = order;
    }

    public int isBlockInteger() {
        return isBlock;
    }

    public void setBlockInteger(int isBlock) {
        this.isBlock = isBlock;
    }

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
        return "id: " + id
                + " points: " + score
                + " logosCompleted: " + logosCompleted
                + " logosFailed: " + logosFailed
                + " stars: " + stars
                + " isBlock: " + isBlock
                + " idWorldKey: " + idWorldKey
                + " ORDER: " + order
                ;
    }
}
