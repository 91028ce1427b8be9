package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The light effect of a skip rope: its colours, each shown from a jump rate on.
 */
public class SkipLightSettingData {
    public List<LightSetting> list = new ArrayList<>();
    public int mode;

    public int getMode() {
        return mode;
    }
}
