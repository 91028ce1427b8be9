package app.brinefen;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The unit each kitchen-scale worker last set on its scale.
 */
public class ScaleSettings {
    public static ICConstant.ICBrineFenUnit currentUnit = ICConstant.ICBrineFenUnit.ICBrineFenUnitG;
    public static ICConstant.ICBrineFenUnit brineFenUnit = ICConstant.ICBrineFenUnit.ICBrineFenUnitG;
}
