/*
 * Holds the standard range and reference arrays of one weight record's body indexes as public
 * fields that range providers read. initRanges runs the subclass fill steps in a fixed order. The
 * concrete helpers build the healthy weight span and turn null arrays into empty ones. A provider
 * receives the source through syncProvider and copies the arrays into its tables on refresh, so
 * the fill must come first.
 */
package app.bodyindex;

import app.weight2.WeightRecord2;

/**
 * The standard ranges of one weight record's body indexes. Subclasses fill each group of ranges
 * from the record; *Reference fields hold the reference span shown next to a value.
 */
public abstract class DataSource {
    public double[] weightRange;
    public double[] weightReference;
    public double[] bmiStandards;
    public double[] bmiStandardRange;
    public double[] fatPercentRange;
    public double[] fatIndexStandards;
    public double[] fatIndexStandardsAlt;
    public double[] fatStandardRange;
    public double[] bfmRange;
    public double[] bfmReference;
    public double[] leanWeightRangeA;
    public double[] leanWeightRangeB;
    public double[] boneRange;
    public double[] boneReference;
    public double[] proteinMassRange;
    public double[] proteinMassReference;
    public double[] proteinPercentRange;
    public double[] proteinPercentReference;
    public double[] muscleMassRange;
    public double[] muscleMassReference;
    public double[] musclePercentRange;
    public double[] musclePercentReference;
    public double[] smmRange;
    public double[] smmReference;
    public double[] smmPercentRange;
    public double[] smmPercentReference;
    public double[] waterMassRange;
    public double[] waterMassReference;
    public double[] waterPercentRange;
    public double[] waterPercentReference;
    public double[] visceralStandard;
    public double[] ratioRange;
    public double[] ratioStandard;
    public double[] healthWeightRange;
    /**
     * Set only by bindProvider; syncProvider works on the provider passed to it, not on this
     * field.
     */
    public RangeProvider provider;

    public abstract void initFatPercentRange(WeightRecord2 weightRecord);

    public abstract void initFatRanges(WeightRecord2 weightRecord);

    public abstract void initBoneRange(WeightRecord2 weightRecord);

    public abstract void initBmiStandards(WeightRecord2 weightRecord);

    public abstract void initDefaultRange(WeightRecord2 weightRecord);

    public abstract void initExtraRange(WeightRecord2 weightRecord);

    public abstract void initFallbackRange(WeightRecord2 weightRecord);

    public abstract void initProteinRanges(WeightRecord2 weightRecord);

    public abstract void initMuscleRanges(WeightRecord2 weightRecord);

    public abstract void initSmmRanges(WeightRecord2 weightRecord);

    public abstract void initFatStandardRanges(WeightRecord2 weightRecord);

    public abstract void initVisceralStandard(WeightRecord2 weightRecord);

    public abstract void initWaterRanges(WeightRecord2 weightRecord);

    public abstract void initRatioRanges(WeightRecord2 weightRecord);

    public abstract void initWeightRange(WeightRecord2 weightRecord);

    /**
     * Fills every group, the default range first and the fallback last.
     */
    public void initRanges(WeightRecord2 weightRecord) {
        // Because the steps run in this fixed order, a step can use fields an earlier one filled,
        // and the last step sees all the others done.
        initDefaultRange(weightRecord);
        initWeightRange(weightRecord);
        initBmiStandards(weightRecord);
        initFatPercentRange(weightRecord);
        initFatRanges(weightRecord);
        initFatStandardRanges(weightRecord);
        initBoneRange(weightRecord);
        initProteinRanges(weightRecord);
        initMuscleRanges(weightRecord);
        initSmmRanges(weightRecord);
        initWaterRanges(weightRecord);
        initVisceralStandard(weightRecord);
        initRatioRanges(weightRecord);
        initExtraRange(weightRecord);
        initFallbackRange(weightRecord);
    }

    /**
     * The healthy weight span for the user's height: BMI 18.5 to 24, in kg. For 170 cm that is
     * 53.5 to 69.4.
     */
    public void applyDefaultRange(WeightRecord2 weightRecord) {
        // Height is taken in centimetres. Each bound is the BMI times metres squared, rounded to
        // one decimal: 1.7 squared is 2.89, times 18.5 is 53.465, and times 10 that rounds to 535,
        // giving 53.5. A height of 0 gives [0.0, 0.0].
        double meters = weightRecord.getUserHeight() / 100.0;
        healthWeightRange = new double[]{
                Math.round(18.5 * meters * meters * 10) / 10.0,
                Math.round(24 * meters * meters * 10) / 10.0
        };
    }

    /**
     * Every range still unset becomes empty, so readers never meet null.
     */
    public void applyFallbackRange(WeightRecord2 weightRecord) {
        // Only fields declared on DataSource itself are scanned, so fields added by subclasses are
        // left as they are; non-array fields such as provider fail the type check and are skipped.
        for (java.lang.reflect.Field field : DataSource.class.getDeclaredFields()) {
            if (field.getType() == double[].class) {
                try {
                    if (field.get(this) == null) {
                        // Each empty array is a new instance, so no two fields share one.
                        field.set(this, new double[0]);
                    }
                } catch (IllegalAccessException e) {
                    // public fields of this class are always accessible
                }
            }
        }
    }

    public void bindProvider(RangeProvider provider) {
        this.provider = provider;
    }

    /** Hands this source's ranges to the provider. */
    public void syncProvider(RangeProvider provider) {
        // The provider only stores the source here and its tables change at its next refresh;
        // refresh skips null arrays, so refreshing before initRanges leaves those indexes out.
        provider.setSource(this);
    }
}
