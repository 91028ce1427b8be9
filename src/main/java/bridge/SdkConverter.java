package bridge;

import app.model.LightSetting;
import app.model.ScaleSoundSettingData;
import app.model.SkipData;
import app.model.SkipSoundSettingData;

import profile.BodyProfile;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.model.ICAFScaleDeviceSoundSetting;

import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

import app.log.LogManager;
import app.core.UnitUtils;

/**
 * Converts between ICAF entities and device SDK models.
 */
public class SdkConverter {

    /**
     * Converts the ScaleSoundSettingData into an ICAFScaleDeviceSoundSetting.
     * 将 ScaleSoundSettingData 转换为 ICAFScaleDeviceSoundSetting
     */
    public static ICAFScaleDeviceSoundSetting toScaleSoundSetting(ScaleSoundSettingData scaleSoundSettingData) {
        // A new object is always returned. Null input leaves its defaults in place.
        ICAFScaleDeviceSoundSetting icScaleDeviceSoundSetting = new ICAFScaleDeviceSoundSetting();
        if (scaleSoundSettingData != null) {
            icScaleDeviceSoundSetting.setSoundEffectsOn(scaleSoundSettingData.isSoundEffectsOn());
            icScaleDeviceSoundSetting.setSoundBroadcastOn(scaleSoundSettingData.isSoundBroadcastOn());
            icScaleDeviceSoundSetting.setSoundLanguageCode(scaleSoundSettingData.getSoundLanguageCode());
            icScaleDeviceSoundSetting.setSoundVolume(scaleSoundSettingData.getSoundVolume());
            icScaleDeviceSoundSetting.setListSoundSupportLanguage(scaleSoundSettingData.getSoundSupportLanguages());
        }
        return icScaleDeviceSoundSetting;
    }

    /**
     * Converts the ICAFScaleDeviceSoundSetting into a ScaleSoundSettingData.
     * 将 ICAFScaleDeviceSoundSetting 转换为 ScaleSoundSettingData
     */
    public static ScaleSoundSettingData fromScaleSoundSetting(ICAFScaleDeviceSoundSetting icScaleDeviceSoundSetting) {
        // As above, a non-null result is always returned. Null input keeps the defaults.
        ScaleSoundSettingData scaleSoundSettingData = new ScaleSoundSettingData();
        if (icScaleDeviceSoundSetting != null) {
            scaleSoundSettingData.setSoundEffectsOn(icScaleDeviceSoundSetting.isSoundEffectsOn());
            scaleSoundSettingData.setSoundBroadcastOn(icScaleDeviceSoundSetting.isSoundBroadcastOn());
            scaleSoundSettingData.setSoundLanguageCode(icScaleDeviceSoundSetting.getSoundLanguageCode());
            scaleSoundSettingData.setSoundVolume(icScaleDeviceSoundSetting.getSoundVolume());
            scaleSoundSettingData.setSoundSupportLanguages(icScaleDeviceSoundSetting.getListSoundSupportLanguage());
        }
        return scaleSoundSettingData;
    }

    /**
     * Converts the ICAFDeviceLightSettingResult into a list of LightSetting.
     * 将 ICAFDeviceLightSettingResult 转换为 LightSetting 列表
     */
    public static List<LightSetting> toLightSettings(ICAFDeviceLightSettingResult result) {
        List<LightSetting> lightSettingDataList = new ArrayList<>();
        if (result == null) {
            return lightSettingDataList;
        }
        // Items are read only when the list is non-empty and getIsOpen() is 1. Otherwise the
        // result falls through to the single black entry below.
        if (result.getDatas() != null && result.getDatas().size() > 0 && result.getIsOpen() == 1) {
            for (ICAFDeviceLightSettingItem item : result.getDatas()) {
                // Colour code 0 is dropped. Codes 1, 2 and 3 give full red, green or blue. Any
                // other code gives black and keeps its rpm.
                if (item.getColor() == 0) {
                    continue;
                }
                int red = 0;
                int green = 0;
                int blue = 0;
                switch (item.getColor()) {
                    case 1:
                        red = 255;
                        break;
                    case 2:
                        green = 255;
                        break;
                    case 3:
                        blue = 255;
                        break;
                    default:
                        break;
                }
                lightSettingDataList.add(new LightSetting(red, green, blue, item.getRpm()));
            }
        }
        // Ensure at least one light setting (black) exists
        if (lightSettingDataList.size() <= 0) {
            lightSettingDataList.add(new LightSetting(0, 0, 0, 0));
        }
        LogManager.verbose("GALVILIO_SDK", "ICAFBluetoothCenterUtil", "getSDKListSkipLightSettingDataByICAF() listICSkipLightSettingData:" + ICAFJson.beanToJson(lightSettingDataList));
        return lightSettingDataList;
    }

    /**
     * Converts the ICAFVoiceBCSettingParams into a SkipSoundSettingData.
     * 将 ICAFVoiceBCSettingParams 转换为 SkipSoundSettingData
     */
    public static SkipSoundSettingData toSkipSoundSetting(ICAFVoiceBCSettingParams icSkipSoundSetting) {
        SkipSoundSettingData icSkipSoundSettingData = new SkipSoundSettingData();
        if (icSkipSoundSetting == null) {
            return icSkipSoundSettingData;
        }
        icSkipSoundSettingData.soundOn = icSkipSoundSetting.isOpenTotal();
        // Voice type 0 gives male, and every other value gives female.
        icSkipSoundSettingData.soundType = icSkipSoundSetting.getVoiceType() == 0 ? ICConstant.ICSkipSoundType.ICSkipSoundTypeMale : ICConstant.ICSkipSoundType.ICSkipSoundTypeFemale;
        // Volume is always 20 and autoStop is always on, whatever the input holds.
        icSkipSoundSettingData.soundVolume = 20;
        icSkipSoundSettingData.fullScoreOn = icSkipSoundSetting.isFullMarksOpen();
        icSkipSoundSettingData.fullScoreBpm = icSkipSoundSetting.getFullMarkRpm();
        icSkipSoundSettingData.autoStop = true;
        // The times gap wins over the duration gap. If middle is on but neither gap is, soundMode
        // and modeParam keep the defaults of a new SkipSoundSettingData.
        if (icSkipSoundSetting.isMiddleOpen()) {
            if (icSkipSoundSetting.isTimesGapOpen()) {
                icSkipSoundSettingData.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeCount;
                icSkipSoundSettingData.modeParam = icSkipSoundSetting.getTimesGapTimes();
            } else if (icSkipSoundSetting.isDurationGapOpen()) {
                icSkipSoundSettingData.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeTime;
                icSkipSoundSettingData.modeParam = icSkipSoundSetting.getDurationGapSecond();
            }
        } else {
            icSkipSoundSettingData.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeNone;
        }
        LogManager.verbose("GALVILIO_SDK", "ICAFBluetoothCenterUtil", "getSDKSkipSoundSettingData() icSkipSoundSettingData:" + ICAFJson.beanToJson(icSkipSoundSettingData));
        return icSkipSoundSettingData;
    }

    /**
     * Converts the ICAF user info plus weight data into a BodyProfile.
     * 将 ICAF 的用户信息和体重数据转换为 BodyProfile
     */
    public static BodyProfile toUserInfo(ICAFDevice device, ICAFUser user, int weightUnit, int rulerUnit, int brineFenUnit, int index, ICAFWeight weightData) {
        BodyProfile IcUserInfo = new BodyProfile();
        if (user == null) {
            return IcUserInfo;
        }
        // Impedance and body fat start enabled. Only a device reporting getMeasureImp() of 1 turns
        // both off, so a null device keeps them on.
        IcUserInfo.impedanceEnabled = true;
        IcUserInfo.bodyFatEnabled = true;
        if (device != null && device.getMeasureImp() == 1) {
            IcUserInfo.impedanceEnabled = false;
            IcUserInfo.bodyFatEnabled = false;
        }
        IcUserInfo.userId = Long.valueOf(user.getUid());
        IcUserInfo.nickname = user.getNickname();
        // userIndex is one-based: index 0 becomes 1.
        IcUserInfo.userIndex = index + 1;
        // Sex 1 gives male, and every other value gives ICSexTypeFemal.
        IcUserInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getSex() == 1) {
            IcUserInfo.sex = ICConstant.ICSexType.ICSexTypeMale;
        }
        IcUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        if (user.getPeople_type() == 1) {
            IcUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }
        IcUserInfo.bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
        final double tempKG;
        // A positive measured weight wins. Otherwise the stored profile weight is parsed. A result
        // that is not above zero leaves weightKg at its default.
        if (weightData != null && !(weightData.getWeight_kg() <= 0)) {
            tempKG = weightData.getWeight_kg();
        } else {
            tempKG = UnitConverter.parseDouble(user.getWeight());
        }
        if (tempKG > 0) {
            IcUserInfo.weightKg = tempKG;
        }
        double targetWeightKg = UnitConverter.parseDouble(user.getTarget_weight());
        if (targetWeightKg > 0) {
            IcUserInfo.targetWeightKg = targetWeightKg;
        }
        // Missing weight data counts as -1. Only a positive code replaces the WLA02 default.
        int tempBFA = (weightData == null) ? -1 : weightData.getBfa_type();
        if (tempBFA > 0) {
            IcUserInfo.bfaType = ICConstant.ICBFAType.valueOf(tempBFA);
        }
        int height = user.getHeight();
        if (height > 0) {
            IcUserInfo.height = height;
        }
        IcUserInfo.age = UnitUtils.ageFromBirthday(user.getBirthday());
        IcUserInfo.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        // Ruler code 2 selects ft-inch, and every other code keeps centimetres.
        if (rulerUnit == 2) {
            IcUserInfo.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitFtInch;
        }
        IcUserInfo.brineFenUnit = UnitUtils.brineFenUnitFromCode(brineFenUnit);
        IcUserInfo.weightUnit = UnitUtils.weightUnitFromCode(weightUnit);
        IcUserInfo.weightDirection = ICAFCommonlyCenter.getInstance().getUserWeightDirection(user);
        LogManager.verbose("GALVILIO_SDK", "ICAFBluetoothCenterUtil", "getSDKUserByICAF() IcUserInfo:" + IcUserInfo.toString());
        return IcUserInfo;
    }

    /**
     * Builds a readable description of the SkipData for logging.
     * 将 SkipData 转换为可读的字符串
     */
    public static String skipDataToString(SkipData data) {
        // Null input gives fixed text instead of throwing.
        if (data == null) {
            return "ICSkipData is null";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("ICSkipData: ");
            builder.append(" isStabilized:" + data.stabilized);
            builder.append(" time:" + data.time);
            builder.append(" skip_count:" + data.skipCount);
            builder.append(" elapsed_time:" + data.elapsedTime);
            builder.append(" actual_time:" + data.actualTime);
            builder.append(" setting:" + data.setting);
            builder.append(" mode:" + data.mode);
            builder.append(" avg_freq:" + data.avgFreq);
            builder.append(" fastest_freq:" + data.fastestFreq);
            builder.append(" freq_count:" + data.freqCount);
            builder.append(" most_jump:" + data.mostJump);
            builder.append(" calories_burned:" + data.caloriesBurned);
            builder.append(" fat_burn_efficiency:" + data.fatBurnEfficiency);
            builder.append(" freqs:");
            // An empty list and a null list both print as "null".
            if (data.freqs != null && data.freqs.size() > 0) {
                builder.append(ICAFJson.beanToJson(data.freqs));
            } else {
                builder.append("null");
            }
            return builder.toString();
        }
    }

}
