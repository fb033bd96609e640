package interfaces;

/** Interfaz para dar aviso de que los datos han sido modificados
 */
public interface DataChangedListener {
    /**
     * Called after the data changes; it carries no detail of what changed.
     */
    public void onDataChange();
}
