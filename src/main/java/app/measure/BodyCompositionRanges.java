/*
 * Builds the reference ranges for a body composition report from a single measurement. The
 * constructor calls init, which forwards to the inherited initRanges, and each override below
 * fills one group of range fields. Most pairs copy a minimum and a maximum from the record's
 * composition. Percent ranges divide those masses by a weight, scale by 100 and round to one
 * decimal. The remaining fields are fixed constants that do not depend on the record.
 */
package app.measure;

import app.bodyindex.DataSource;
import app.units.UnitConverter;
import app.weight2.WeightRecord2;

/**
 * Fills the range fields of DataSource from one WeightRecord2. Each *Reference field is the same
 * array as its *Range field, so writing to one changes the other.
 */
public class BodyCompositionRanges extends DataSource {

	/**
	 * Delegates to init, so the ranges are derived at construction from this record.
	 */
	public BodyCompositionRanges(WeightRecord2 weightRecord) {
		init(weightRecord);
	}

	@Override
	public void initFatPercentRange(WeightRecord2 weightRecord) {
		// Holds a single element, the user's age, rather than a min/max pair.
		fatPercentRange = new double[] { weightRecord.getUserAge() };
	}

	@Override
	public void initFatRanges(WeightRecord2 weightRecord) {
		// Two fixed sets of three thresholds, independent of the record.
		fatIndexStandards = new double[] { 10, 20, 25 };
		fatIndexStandardsAlt = new double[] { 18, 28, 33 };
		bfmRange = new double[2];
		bfmRange[0] = weightRecord.getComposition().getBfmMin();
		bfmRange[1] = weightRecord.getComposition().getBfmMax();
		bfmReference = bfmRange;

		// Only the range matching the user's sex is filled; the other stays zeroed
		leanWeightRangeA = new double[2];
		leanWeightRangeB = new double[2];
		// Only sex 1 fills range A; every other value fills range B. At height 170, range A is
		// 48.686 to 59.473 before roundTo1Decimal.
		if (weightRecord.getUserSex() == 1) {
			leanWeightRangeA[0] = UnitConverter.roundTo1Decimal((0.584 * weightRecord
					.getUserHeight()) - 50.594);
			leanWeightRangeA[1] = UnitConverter.roundTo1Decimal((0.714 * weightRecord
					.getUserHeight()) - 61.907);
		} else {
			leanWeightRangeB[0] = UnitConverter.roundTo1Decimal((0.467 * weightRecord
					.getUserHeight()) - 37.426);
			leanWeightRangeB[1] = UnitConverter.roundTo1Decimal((0.568 * weightRecord
					.getUserHeight()) - 45.356);
		}
	}

	@Override
	public void initBoneRange(WeightRecord2 weightRecord) {
		boneRange = new double[2];
		boneRange[0] = weightRecord.getComposition().getBoneMin();
		boneRange[1] = weightRecord.getComposition().getBoneMax();
		boneReference = boneRange;
	}

	@Override
	public void initBmiStandards(WeightRecord2 weightRecord) {
		// The middle threshold is 24 when the record is marked calculated and 25 otherwise. The
		// outer two values are the same in both cases.
		if (weightRecord.isCalculated()) {
			bmiStandards = new double[] { 18.5, 24, 27 };
		} else {
			bmiStandards = new double[] { 18.5, 25, 27 };
		}
	}

	@Override
	public void initDefaultRange(WeightRecord2 weightRecord) {
		applyDefaultRange(weightRecord);
	}

	/**
	 * Fills no field, so any extra-range field keeps whatever value it already had.
	 */
	@Override
	public void initExtraRange(WeightRecord2 weightRecord) {
	}

	@Override
	public void initFallbackRange(WeightRecord2 weightRecord) {
		applyFallbackRange(weightRecord);
	}

	@Override
	public void initProteinRanges(WeightRecord2 weightRecord) {
		// The percent bounds divide the protein mass bounds by the measured weight, not by the
		// standard weight used for muscle and water. For example, 8 kg over 70 kg gives 11.4. A
		// zero weight makes the division yield Infinity or NaN before rounding.
		proteinMassRange = new double[2];
		proteinPercentRange = new double[2];
		proteinMassRange[0] = weightRecord.getComposition().getProteinMassMin();
		proteinMassRange[1] = weightRecord.getComposition().getProteinMassMax();
		proteinMassReference = proteinMassRange;

		// Reading proteinMassReference is the same as reading proteinMassRange, since both name
		// one array.
		proteinPercentRange[0] = UnitConverter.roundTo1Decimal(proteinMassReference[0]
				/ weightRecord.getWeight().getWeight_kg() * 100);
		proteinPercentRange[1] = UnitConverter.roundTo1Decimal(proteinMassRange[1]
				/ weightRecord.getWeight().getWeight_kg() * 100);

		proteinPercentReference = proteinPercentRange;

	}

	@Override
	public void initMuscleRanges(WeightRecord2 weightRecord) {
		// Percent bounds divide by the composition's standard weight. A 50 kg bound over a 64 kg
		// standard gives 78.125, which rounds to 78.1.
		muscleMassRange = new double[2];
		musclePercentRange = new double[2];
		muscleMassRange[0] = weightRecord.getComposition().getMuscleMassMin();
		muscleMassRange[1] = weightRecord.getComposition().getMuscleMassMax();
		musclePercentRange[0] = UnitConverter.roundTo1Decimal(muscleMassRange[0]
				/ weightRecord.getComposition().getWeightStandard() * 100);
		musclePercentRange[1] = UnitConverter.roundTo1Decimal(muscleMassRange[1]
				/ weightRecord.getComposition().getWeightStandard() * 100);
		muscleMassReference = muscleMassRange;
		musclePercentReference = musclePercentRange;
	}

	@Override
	public void initSmmRanges(WeightRecord2 weightRecord) {
		smmRange = new double[2];
		smmPercentRange = new double[2];
		smmRange[0] = weightRecord.getComposition().getSmmMin();
		smmRange[1] = weightRecord.getComposition().getSmmMax();
		smmReference = smmRange;
		// As with protein, this divides by the measured weight. 28 kg over 70 kg gives 40.0.
		smmPercentRange[0] = UnitConverter.roundTo1Decimal(smmReference[0]
				/ weightRecord.getWeight().getWeight_kg() * 100);
		smmPercentRange[1] = UnitConverter.roundTo1Decimal(smmRange[1]
				/ weightRecord.getWeight().getWeight_kg() * 100);

		smmPercentReference = smmPercentRange;
	}

	@Override
	public void initFatStandardRanges(WeightRecord2 weightRecord) {
		// Fixed pairs that do not depend on the record.
		fatStandardRange = new double[] { 8.6, 16.7 };
		bmiStandardRange = new double[] { 18.5, 26.7 };
	}

	@Override
	public void initVisceralStandard(WeightRecord2 weightRecord) {
		// A one-element threshold, not a pair.
		visceralStandard = new double[] { 10 };
	}

	@Override
	public void initWaterRanges(WeightRecord2 weightRecord) {
		// Uses the same standard-weight division as the muscle ranges. 35 kg over 64 kg gives
		// 54.6875, which rounds to 54.7.
		waterMassRange = new double[2];
		waterPercentRange = new double[2];
		waterMassRange[0] = weightRecord.getComposition().getWaterMassMin();
		waterMassRange[1] = weightRecord.getComposition().getWaterMassMax();
		waterPercentRange[0] = UnitConverter.roundTo1Decimal(waterMassRange[0]
				/ weightRecord.getComposition().getWeightStandard() * 100);
		waterPercentRange[1] = UnitConverter.roundTo1Decimal(waterMassRange[1]
				/ weightRecord.getComposition().getWeightStandard() * 100);
		waterMassReference = waterMassRange;
		waterPercentReference = waterPercentRange;
	}

	@Override
	public void initRatioRanges(WeightRecord2 weightRecord) {
		// Constant bounds that do not depend on the record.
		ratioRange = new double[] { 0.9, 1 };
		ratioStandard = new double[] { 0.8, 0.85 };
	}

	@Override
	public void initWeightRange(WeightRecord2 weightRecord) {
		// Copies the composition's weight bounds, with weightReference sharing the same array.
		weightRange = new double[2];
		weightRange[0] = weightRecord.getComposition().getWeightMin();
		weightRange[1] = weightRecord.getComposition().getWeightMax();
		weightReference = weightRange;
	}

	/**
	 * Final so subclasses cannot replace the entry point; it forwards to the inherited initRanges.
	 */
	public final void init(WeightRecord2 weightRecord) {
		initRanges(weightRecord);

	}

}
