package callbacks;

/** An {@link OperationListener} given to the operation tasks. */
public interface OperationCallback2 extends OperationListener {
}
