package measure;

import android.content.Context;

import java.util.ArrayList;

import app.bodyindex.BodyIndexConfig;
import app.weight2.WeightRecord2;

/**
 * Labels, colours, titles, icons and units of the body-composition indexes, loaded for one context.
 */
public class CompositionIndexConfig extends BodyIndexConfig {

    public CompositionIndexConfig(Context context) {
        loadLevelLabels(context);
        loadColorSets(context);
        loadEvaluateLabels(context);
        loadExtendedColors(context);
        initAll();
    }

    /**
     * The colours of the bands of the record's index.
     */
    @Override
    public int[] getLevelColors(WeightRecord2 weightRecord2) {
        int[] colors = getColorSets().get(weightRecord2.getTag());
        return colors == null ? new int[0] : colors;
    }

    @Override
    public ArrayList<Integer> computeIndexList(WeightRecord2 weightRecord2) {
        return getApplicableIndexes(weightRecord2);
    }
}
