// The device's microphone: a recording goes to the recorder's output file, which Android's MediaRecorder creates when
// it is prepared. Robolectric's recorder made no file, so a recorded voice message had nothing to send. Nothing is
// heard here: the file holds no sound.
package start

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

@Implements(MediaRecorder::class)
class DeviceMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun prepare() {
        super.prepare()
        outputPath?.let { File(it).createNewFile() }
    }
}
