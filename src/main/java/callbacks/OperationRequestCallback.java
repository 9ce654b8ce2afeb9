package callbacks;

/** An {@link OperationListener} given to the operation tasks. */
public interface OperationRequestCallback extends OperationListener {
}
