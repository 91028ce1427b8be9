package app.model;

/**
 * Segment values of an 8-electrode reading: fat percent, fat mass, muscle percent and muscle
 * mass of each limb and of the trunk (allBody).
 */
public class ElectrodeData {
    public double leftArm;
    public double leftLeg;
    public double rightArm;
    public double rightLeg;
    public double allBody;
    public double leftArmKg;
    public double leftLegKg;
    public double rightArmKg;
    public double rightLegKg;
    public double allBodyKg;
    public double leftArmMuscle;
    public double leftLegMuscle;
    public double rightArmMuscle;
    public double rightLegMuscle;
    public double allBodyMuscle;
    public double leftArmMuscleKg;
    public double leftLegMuscleKg;
    public double rightArmMuscleKg;
    public double rightLegMuscleKg;
    public double allBodyMuscleKg;
}
