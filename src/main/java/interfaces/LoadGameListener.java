package interfaces;

/** Listener para obtener cuando esta termina carga el juego en completo
 */
public interface LoadGameListener {
    /**
     * The error code is null once the game is loaded, and 1 when the saved game could not be read.
     */
    public void onGameLoaded(Integer errorCode);
    public void onProgress(int percent);
}
