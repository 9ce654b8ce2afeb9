package callbacks;

import ru.zaltevio.mydss.sdk.ui.Appearance;
import ru.zaltevio.mydss.sdk.ui.MyDss;

/** Told when the SDK is ready: first its appearance, then the SDK itself. */
public interface SuccessCallback extends ErrorCallback {

    void onAppearanceReady(Appearance appearance);

    void success(MyDss sdk);
}
