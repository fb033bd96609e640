package interfaces;

/** Listener para informarnos de la puntuación que el usario tiene en ese momento
 */
public interface GameScoreListener {
    /**
     * The score arrives as a boxed Integer, so null is possible.
     */
    public void onGameScoreGot(Integer score);
}
