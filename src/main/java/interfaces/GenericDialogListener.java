package interfaces;

/** Listener para enterarme de los botones pulsados por el usuario en el dialogo modal
 */
public interface GenericDialogListener {
    /**
     * Each dialog button has its own callback: Ok, Cancel and Quit.
     */
    public void onClickGenDialogBtnOk();
    public void onClickGenDialogBtnCancel();
    public void onClickGenDialogBtnQuit();
}
