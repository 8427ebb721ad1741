// Stand-in for the phone's IR emitter (Robolectric has no ConsumerIrManager): a shadow that records
// each transmit(frequency, pattern) so a run can read what was sent.
package standin;

import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
    /** Every transmission since the start of the run: frequency, then the pattern. */
    public static final List<int[]> SENT = new ArrayList<>();

    @Implementation
    protected void __constructor__(android.content.Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        int[] record = new int[pattern.length + 1];
        record[0] = carrierFrequency;
        System.arraycopy(pattern, 0, record, 1, pattern.length);
        SENT.add(record);
    }

    @Implementation
    protected ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        return new ConsumerIrManager.CarrierFrequencyRange[0];
    }
}
