package app.bundle

import android.os.Bundle

/**
 * Created from an argument [Bundle]; the bundle is accepted but not retained.
 */
class BundleArgs(bundle: Bundle)
