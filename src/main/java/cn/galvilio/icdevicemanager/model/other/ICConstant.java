/*
 * Groups the SDK's enums as nested types. Some enums carry an explicit int code exposed through
 * getValue, and three of those add a static lookup from code to constant, each with its own
 * fallback for unknown codes. Enums without codes can only be identified by name or ordinal, so
 * inserting or reordering their constants changes their ordinals.
 */
package cn.galvilio.icdevicemanager.model.other;

/**
 * Constants of the device SDK: states, units, steps and setting results, one nested enum each.
 */
public class ICConstant {

    /**
     * No codes; the constants are told apart by name or ordinal only, Unknown being 0.
     */
    public enum ICBleState {
        ICBleStateUnknown,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown,
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    public enum ICDeviceType {
        ICDeviceTypeUnknown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeRuler,
        ICDeviceTypeSkip
    }

    /**
     * Codes run from 0 to 5 in declaration order, so here getValue equals the ordinal.
     */
    public enum ICDeviceFunction {
        ICDeviceFunctionRev(0),
        ICDeviceFunctionWiFi(1),
        ICDeviceFunctionVoiceAssistant(2),
        ICDeviceFunctionSoundEffect(3),
        ICDeviceFunctionVolume(4),
        ICDeviceFunctionVoiceLanguage(5);

        private final int value;

        ICDeviceFunction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ICOTAMode {
        ICOTAModeAuto,
        ICOTAModeNormal
    }

    /**
     * The order is the ordinal pages pass to each other in intents.
     */
    public enum ICMeasureStep {
        /**
         * A step added anywhere but at the end shifts the ordinal of every later step, and an
         * ordinal sent by an older page would then name a different step.
         */
        ICMeasureStepMeasureWeightData,
        ICMeasureStepAdcStart,
        ICMeasureStepHrStart,
        ICMeasureStepHrResult,
        ICMeasureStepMeasureOver
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeFailed,
        ICSettingCallBackCodeFunctionIsNotSupport
    }

    public enum ICUpgradeStatus {
        ICUpgradeStatusUpgrading,
        ICUpgradeStatusSuccess,
        ICUpgradeStatusFail,
        ICUpgradeStatusFailFileInvalid,
        ICUpgradeStatusFailNotSupport
    }

    /**
     * This enum has no code of its own, so only the name or the ordinal (Kg 0 through St 3) can
     * identify a unit.
     */
    public enum ICWeightUnit {
        ICWeightUnitKg,
        ICWeightUnitJin,
        ICWeightUnitLb,
        ICWeightUnitSt
    }

    public enum ICRulerUnit {
        /**
         * Codes start at 1, so getValue is the ordinal plus one; for example ICRulerUnitInch has
         * ordinal 1 and value 2.
         */
        ICRulerUnitCM(1),
        ICRulerUnitInch(2),
        ICRulerUnitFtInch(3);

        private final int value;

        ICRulerUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength,
        ICRulerMeasureModeGirth
    }

    public enum ICRulerBodyPartsType {
        /**
         * Codes 1 to 7 follow declaration order, again one above the ordinal.
         */
        ICRulerPartsTypeShoulder(1),
        ICRulerPartsTypeBicep(2),
        ICRulerPartsTypeChest(3),
        ICRulerPartsTypeWaist(4),
        ICRulerPartsTypeHip(5),
        ICRulerPartsTypeThigh(6),
        ICRulerPartsTypeCalf(7);

        private final int value;

        ICRulerBodyPartsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Null for a code no part has.
         */
        public static ICRulerBodyPartsType valueOf(int value) {
            // This overloads the generated valueOf(String) and scans values() linearly, which
            // copies the constant array on each call. For example, 4 gives ICRulerPartsTypeWaist,
            // while 0 or 8 gives null, so callers must check the result.
            for (ICRulerBodyPartsType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Values are the unit codes the kitchen scale sends and receives.
     */
    public enum ICBrineFenUnit {
        ICBrineFenUnitG(0),
        ICBrineFenUnitMl(1),
        ICBrineFenUnitLb(2),
        ICBrineFenUnitOz(3),
        ICBrineFenUnitMg(4),
        ICBrineFenUnitMlMilk(5),
        ICBrineFenUnitFlOzWater(6),
        ICBrineFenUnitFlOzMilk(7);

        private final int value;

        ICBrineFenUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Grams for a code no unit has.
         */
        public static ICBrineFenUnit value(int value) {
            // Linear scan: 3 gives ICBrineFenUnitOz. An unknown code such as 9 or -1 also gives
            // ICBrineFenUnitG, so the result alone cannot tell a real 0 from a bad code.
            for (ICBrineFenUnit unit : values()) {
                if (unit.value == value) {
                    return unit;
                }
            }
            return ICBrineFenUnitG;
        }
    }

    public enum ICBrineFenNutritionFactType {
        ICBrineFenNutritionFactTypeCalorie,
        ICBrineFenNutritionFactTypeProtein,
        ICBrineFenNutritionFactTypeFat,
        ICBrineFenNutritionFactTypeCarbohydrate,
        ICBrineFenNutritionFactTypeSugar
    }

    public enum ICConfigWifiMode {
        ICConfigWifiModeDefault,
        ICConfigWifiModeEnter,
        ICConfigWifiModeExit
    }

    public enum ICConfigWifiState {
        ICConfigWifiStateSuccess,
        ICConfigWifiStateWifiConnectFail,
        ICConfigWifiStateServerConnectFail,
        ICConfigWifiStateFail
    }

    public enum ICSkipMode {
        ICSkipModeFreedom,
        ICSkipModeTiming,
        ICSkipModeCount
    }

    public enum ICSkipSoundMode {
        ICSkipSoundModeNone,
        ICSkipSoundModeTime,
        ICSkipSoundModeCount
    }

    public enum ICSkipSoundType {
        ICSkipSoundTypeFemale,
        ICSkipSoundTypeMale
    }

    public enum ICSexType {
        ICSexTypeUnknown,
        ICSexTypeMale,
        ICSexTypeFemal
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal,
        ICPeopleTypeSportman
    }

    /**
     * Body-fat algorithm codes as stored with each weight (bfa_type).
     */
    public enum ICBFAType {
        /**
         * Codes are sparse (-1, 0, 2, 17, 24, 25), so getValue and the ordinal agree only for
         * ICBFATypeWLA02.
         */
        ICBFATypeUnknown(-1),
        ICBFATypeRev(0),
        ICBFATypeWLA02(2),
        ICBFATypeWLA17(17),
        ICBFATypeWLA24(24),
        ICBFATypeWLA25(25);

        private final int value;

        ICBFAType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown for a code no algorithm has.
         */
        public static ICBFAType valueOf(int value) {
            // For example, 17 gives ICBFATypeWLA17, and -1 matches ICBFATypeUnknown directly; an
            // unlisted code such as 3 falls through to the same constant.
            for (ICBFAType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return ICBFATypeUnknown;
        }
    }

    public enum ICBMIStandard {
        ICBMIStandardWHO,
        ICBMIStandardASIA,
        ICBMIStandardCN
    }
}
