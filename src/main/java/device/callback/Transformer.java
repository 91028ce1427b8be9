/*
 * Turns one WeightData into another using the given body profile.
 */
package device.callback;

import profile.BodyProfile;
import app.model.WeightData;

public interface Transformer {
    WeightData transform(WeightData data, BodyProfile bodyProfile);
}
