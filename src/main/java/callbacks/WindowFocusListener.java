package callbacks;

/** Told when the host activity's window gains or loses focus. */
public interface WindowFocusListener {

    void onWindowFocusChanged(boolean hasFocus);
}
