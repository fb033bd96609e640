/*
 * Plain data holder for one sublevel: its id, the key of its parent level, a play state, a
 * position and a sort order.
 */
package model;

public class SubLevelEntity {

    public static final int SUBLEVEL_STATE_COMPLETED = 0;
    public static final int SUBLEVEL_STATE_FAILED =1;
    public static final int SUBLEVEL_STATE_NO_PLAYED =2;

    public String id;
    public String idLevelKey;
    /**
     * The constructor stores any int here without checking it against the three SUBLEVEL_STATE
     * constants.
     */
    public int state;
    public int position;
    public int order;

    public SubLevelEntity(String id, String idLevelKey, int state, int position, int order) {
        this.id = id;
        this.idLevelKey = idLevelKey;
        this.state = state;
        this.position = position;
        this.order = order;
    }

    public SubLevelEntity() {
        // Empty constructor
    }

    @Override
    public String toString() {
        return "id: " + id + " state: " + state + " idLevelKey: " + idLevelKey + " POSITION: " + position
                + " order: " + order;
    }
}
