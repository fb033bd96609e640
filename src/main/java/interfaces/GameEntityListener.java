/*
 * Callback interface through which a caller receives a GameEntity object.
 */
package interfaces;

import model.GameEntity;

public interface GameEntityListener {
    public void onGameEntityGot(GameEntity gameEntity);
}
