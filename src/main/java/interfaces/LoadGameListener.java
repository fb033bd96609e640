package interfaces;

/** Listener para obtener cuando esta termina carga el juego en completo
 */
public interface LoadGameListener {
    /**
     * The active-word result is a boxed Integer, not a boolean, so it may be null.
     */
    public void onGameLoaded(Integer isAnyActiveWord);
    public void onProgress(int percent);
}
