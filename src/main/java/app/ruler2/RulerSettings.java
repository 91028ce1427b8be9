package app.ruler2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The unit the ruler worker last set on its ruler.
 */
public class RulerSettings {
    public static ICConstant.ICRulerUnit weightUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
}
