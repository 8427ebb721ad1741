// Stand-in for the microphone: Robolectric's AudioRecord shadow with a minimum buffer size of whole
// frames (Robolectric's own sizes 16-bit stereo as mono, which AudioRecord then refuses); reads still
// come from the source set with org.robolectric.shadows.ShadowAudioRecord.setSource/setSourceProvider.
package standin;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

@Implements(AudioRecord.class)
public class ShadowMicrophone {
    @RealObject
    private AudioRecord audioRecord;

    /** A quarter of a second, as Robolectric's shadow gives, counted in frames of all channels. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        int bytes = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return sampleRateInHz / 4 * channelCount * bytes;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        AtomicReference<ShadowAudioRecord.AudioRecordSourceProvider> provider =
                ReflectionHelpers.getStaticField(ShadowAudioRecord.class, "audioRecordSourceProvider");
        return provider.get().get(audioRecord).readInByteArray(audioData, offsetInBytes, sizeInBytes, isBlocking);
    }
}
