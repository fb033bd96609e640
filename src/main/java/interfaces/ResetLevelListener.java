package interfaces;

/** Listener para reiniciar el nivel
 */
public interface ResetLevelListener {
    /**
     * Signals that the level has been reset.
     */
    public void onGameReseted();
}
