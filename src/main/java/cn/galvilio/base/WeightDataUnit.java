/*
 * Converts scale measurements between three shapes and matches a reading to a user by weight: raw
 * history records (WeightHistoryData), computed results (WeightData) and stored records
 * (ICAFWeight). The two calculation paths build a BodyProfile from the user's sex, height, age,
 * people type and reference weight. They pass it with the measurement to the device manager's
 * settings calculator, then copy back fields such as heart rate and measure time. The fill methods
 * write user, device, balance, composition and electrode data into an ICAFWeight, and
 * computeComposition ends by calling fillDerivedMass so it sees the masses just computed. The
 * refresh methods clear entries in the per-user last-weight map held by ICAFCommonlyCenter, then
 * queue last-weight requests on a worker thread, which posts them on the event bus.
 */
package cn.galvilio.base;

import android.text.TextUtils;

import profile.BodyProfile;

import calculator.BmiCalculator;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryOneUserLastOneRequest;
import cn.galvilio.center.weight.entity.ICAFBalance;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.Md5Utils;
import cn.galvilio.ui.utils.NumberUtils;

import app.core.ThreadHelper;
import app.core.UnitUtils;

import device.callback.DeviceManager;

import app.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.log.LogManager;

import app.model.ElectrodeData;
import app.model.WeightCenterData;
import app.model.WeightData;
import app.model.WeightHistoryData;

import app.units.BodyCalculator;
import app.units.BodyIndexRanges;
import app.units.UnitConverter;

/**
 * Holds only static helpers and no fields; any shared state is reached through the getInstance()
 * accessors of ICAFCommonlyCenter, DeviceManager, EventBus and ThreadHelper.
 */
public class WeightDataUnit {
    /**
     * Recomputes body metrics for a raw history record. Weight, electrode count, BFA type and
     * impedances come from the record, but the profile weight comes from getUserWeight, not from
     * the record. Unlike calculateMetrics, it sets no BMI standard and no target weight, and it
     * does not flag the result as recalculated.
     */
    public static WeightData buildFromRaw(ICAFUser icafUser, WeightHistoryData fromWeight) {
        WeightData wrapper = new WeightData();
        wrapper.weightKg = fromWeight.getWeightKg();
        wrapper.electrode = fromWeight.getElectrode();
        wrapper.bfaType = fromWeight.bfaType;
        wrapper.impedances = fromWeight.imps;
        BodyProfile profile = new BodyProfile();
        profile.bfaType = fromWeight.bfaType;
        profile.weight = getUserWeight(icafUser);
        profile.height = icafUser.getHeight();
        profile.age = DateUtils2.calculateAge(icafUser.getBirthday());
        // These are defaults: any sex value other than 1 stays female, and any people_type of 0 or
        // less stays normal.
        profile.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        profile.sex = ICConstant.ICSexType.ICSexTypeFemal;
        //运动员公式计算方式判断
        if (icafUser.getPeople_type() > 0) {
            profile.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }

        //性别公式算法判断
        if (icafUser.getSex() == 1) {
            profile.sex = ICConstant.ICSexType.ICSexTypeMale;
        }


        // The calculator returns its own result object. Heart rate, every unit weight, the kg/lb
        // divisions and the measure time are then taken from the record, whatever the calculator
        // put there.
        WeightData calculated = DeviceManager.getInstance().getSettings().calculate(wrapper, profile);

        calculated.hr = fromWeight.hr;

        calculated.setWeightG(fromWeight.weightG);
        calculated.setWeightKg(fromWeight.weightKg);
        calculated.setWeightLb(fromWeight.weightLb);
        calculated.setWeightSt(fromWeight.weightSt);
        calculated.setWeightStLb(fromWeight.weightStLb);
        calculated.setKgDiv(fromWeight.kgDiv);
        calculated.setLbDiv(fromWeight.lbDiv);
        calculated.setMeasureTime(fromWeight.getMeasureTime());
        return calculated;
    }

    /**
     * Does the same calculation as buildFromRaw, but from a stored ICAFWeight. Impedances are
     * parsed back from the comma-joined text, 8-electrode readings get a region-based BMI
     * standard, and a positive target weight is passed on. The result is flagged recalculated, so
     * fillWeightDetails later runs it through BodyIndexRanges.rebuildIfNeeded.
     */
    public static WeightData calculateMetrics(ICAFWeight icafWeight, ICAFUser user) {
        WeightData wrapper = new WeightData();
        wrapper.weightKg = icafWeight.getWeight_kg();
        wrapper.electrode = icafWeight.getElectrode();
        wrapper.bfaType = ICConstant.ICBFAType.valueOf(icafWeight.getBfa_type());
        wrapper.weightG = icafWeight.getWeight_g();
        wrapper.weightLb = icafWeight.getWeight_lb();
        wrapper.weightSt = icafWeight.getWeight_st();
        wrapper.weightStLb = icafWeight.getWeight_st_lb();
        wrapper.kgDiv = icafWeight.getKg_div();
        wrapper.lbDiv = icafWeight.getLb_div();
        wrapper.impedances = parseImpedances(icafWeight.getImps());
        // The Rev-to-WLA02 swap on the input only lasts when the stored type value is 0 or less,
        // because a positive value is read again below and overwrites wrapper.bfaType. The profile
        // never gets WLA02.
        if (wrapper.bfaType.equals(ICConstant.ICBFAType.ICBFATypeRev)) {
            wrapper.bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
        }

        BodyProfile profile = new BodyProfile();
        profile.bfaType = ICConstant.ICBFAType.valueOf(icafWeight.getBfa_type());
        // For a positive stored type, the input and the profile both take that type. Any value
        // above 101 maps both to WLA25, so 102 becomes WLA25 while 101 stays valueOf(101).
        if (icafWeight.getBfa_type() > 0) {
            wrapper.bfaType = ICConstant.ICBFAType.valueOf(icafWeight.getBfa_type());
            profile.bfaType = ICConstant.ICBFAType.valueOf(icafWeight.getBfa_type());
            if (icafWeight.getBfa_type() > 101) {
                wrapper.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
                profile.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
            }
        }
        profile.weight = getUserWeight(user);
        profile.height = user.getHeight();
        profile.age = DateUtils2.calculateAge(user.getBirthday());
        profile.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        profile.sex = ICConstant.ICSexType.ICSexTypeFemal;
        //运动员公式计算方式判断
        if (user.getPeople_type() > 0) {
            profile.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }

        //性别公式算法判断
        if (user.getSex() == 1) {
            profile.sex = ICConstant.ICSexType.ICSexTypeMale;
        }

        //BMI公式标准计算方式判断
        if (wrapper.getElectrode() == 8) {
            if (ICAFCommonlyCenter.getInstance().isChinese()) {
                profile.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (ICAFCommonlyCenter.getInstance().isAsiaCountry()) {
                profile.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                profile.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }

        // A target weight that parses to zero or less is not passed to the profile.
        double usertarget = UnitConverter.parseDouble(user.getTarget_weight());
        if (usertarget > 0) {
            profile.targetWeight = usertarget;
        }


        WeightData calculated = DeviceManager.getInstance().getSettings().calculate(wrapper, profile);
        calculated.setMeasureTime(icafWeight.getMeasure_time());

        // Heart rate is taken from the stored composition only when it is positive; otherwise the
        // calculator's value stays.
        ICAFComposition icafComposition = icafWeight.getIcafComposition();
        if (icafComposition != null) {
            if (icafComposition.getHr() > 0) {
                calculated.hr = icafComposition.getHr();
            }
        }
        // fillWeightDetails tests this flag to decide whether to rebuild the index ranges.
        calculated.recalculated = true;
        return calculated;
    }


    /**
     * Stamps a record with a new id (MD5 hex of a random UUID), a fixed app version string and
     * sync state 1. When icafWeightHome is given, it also copies that record's unit weights and
     * divisions. A null weight is ignored.
     */
    public static void createWeightData(ICAFWeight weight, ICAFWeight icafWeightHome) {
        if (weight == null) {
            return;
        }

        weight.setData_id(Md5Utils.md5Hex(UUID.randomUUID().toString())); //创建id
        weight.setApp_ver("1.0.2");  //版本号
        weight.setSyncState(1);

        if (icafWeightHome != null) {
            weight.setWeight_g(icafWeightHome.getWeight_g());
            weight.setWeight_kg(icafWeightHome.getWeight_kg());
            weight.setWeight_lb(icafWeightHome.getWeight_lb());
            weight.setWeight_st(icafWeightHome.getWeight_st());
            weight.setWeight_st_lb(icafWeightHome.getWeight_st_lb());
            weight.setKg_div(icafWeightHome.getKg_div());
            weight.setLb_div(icafWeightHome.getLb_div());
        }


        LogManager.verbose("SCALE", "ICAFWeightDataUnit", "createWeightData icafWeightHome is Null:" + (icafWeightHome == null));
    }

    /**
     * Returns a user only when exactly one user's reference weight is within 2 kg of the reading
     * (see isWeightMatch). No match, several matches, or a null or empty list all give null. For
     * example, a reading of 60.0 with users at 59.0 and 61.5 matches both and returns null.
     */
    public static ICAFUser findUniqueUserByWeight(double weight, List<ICAFUser> icafUserList) {
        if (icafUserList == null || icafUserList.size() <= 0) {
            return null;
        }

        ICAFUser userFound = null;
        int countFound = 0;
        for (ICAFUser user : icafUserList) {
            if (isWeightMatch(user, weight)) {
                userFound = user;
                countFound++;
            }
        }

        if (userFound == null) {
            return null;
        }
        // userFound holds the last match, so this count check is what rejects ambiguous readings.
        if (countFound > 1) {
            return null;
        }
        return userFound;
    }

    /**
     * Accepts any object but converts only WeightData; null or any other type yields null. The new
     * record gets only the fields that copyMeasureToWeight sets.
     */
    public static ICAFWeight toWeight(Object measureData) {
        if (measureData == null || !(measureData instanceof WeightData)) {
            return null;
        }

        WeightData weightData = (WeightData) measureData;
        ICAFWeight weight = new ICAFWeight();
        copyMeasureToWeight(weight, weightData);
        return weight;
    }


    /**
     * Needs at least ten entries, or get throws IndexOutOfBoundsException; a null entry throws on
     * unboxing. Adding 0.1 before the int cast keeps a value stored just below a whole number from
     * dropping one, e.g. 84.9999 becomes 85, not 84.
     */
    public static int getScoreIfValid(List<Double> impedances) {
        // 索引1到9的值都小于100时，返回索引0的值取整，否则返回0
        if (impedances.get(1) < 100 && impedances.get(2) < 100 && impedances.get(3) < 100
                && impedances.get(4) < 100 && impedances.get(5) < 100 && impedances.get(6) < 100
                && impedances.get(7) < 100 && impedances.get(8) < 100 && impedances.get(9) < 100) {
            return (int) (impedances.get(0) + 0.1);
        } else {
            return 0;
        }
    }

    /**
     * Reverses joinImpedances. Brackets are stripped, so "[500.1,480.0]" and "500.1,480.0" both
     * give [500.1, 480.0]. Each comma-separated part goes through UnitConverter.parseDouble. Null
     * or empty text returns an empty list.
     */
    public static List<Double> parseImpedances(String impsStr) {
        List<Double> list = new ArrayList<>();
        if (TextUtils.isEmpty(impsStr)) {
            return new ArrayList<>();
        }

        String strippedStr = impsStr.replace("[", "");
        strippedStr = strippedStr.replace("]", "");
        String[] parts = strippedStr.split(",");
        for (String part : parts) {
            double value = UnitConverter.parseDouble(part);
            list.add(value);
        }
        return list;
    }

    /**
     * Copies weights, divisions, electrode count, BFA type, impedances and time from a raw record.
     * Either argument being null makes it a no-op.
     */
    public static void copyRawToWeight(ICAFWeight weight, WeightHistoryData historyData) {
        if (weight == null || historyData == null) {
            return;
        }
        weight.setWeight_g(historyData.weightG);
        weight.setWeight_kg(historyData.weightKg);
        weight.setWeight_lb(historyData.weightLb);
        weight.setWeight_st(historyData.weightSt);
        weight.setWeight_st_lb(historyData.weightStLb);
        weight.setKg_div(historyData.kgDiv);
        weight.setLb_div(historyData.lbDiv);
        weight.setElectrode(historyData.electrode);
        // The Unknown default is written into historyData itself, so the caller's record is
        // changed as well as the target.
        if (historyData.bfaType == null) {
            historyData.bfaType = ICConstant.ICBFAType.ICBFATypeUnknown;
        }

        weight.setBfa_type(historyData.bfaType.getValue());
        weight.setImps(joinImpedances(historyData.imps));
        weight.setMeasure_time(historyData.measureTime);
    }

    /**
     * Fills a record from a bare kg reading and a body-fat value. Pounds are kg × 2.2046 rounded
     * to three decimals, so 70 kg gives 154.322 lb. Both divisions are set to 3 and a fixed device
     * id is stored.
     */
    public static void fillFromActiveUser(ICAFWeight weight, double weightInKg, double bodyFat, ICAFCommonlyCenter commonlyCenter) {
        if (weight == null) {
            return;
        }
        weight.setPbf(String.valueOf(bodyFat));
        weight.setWeight_kg(UnitConverter.roundTo3Decimals(weightInKg));
        weight.setWeight_lb(UnitConverter.roundTo3Decimals(2.2046 * weightInKg));
        weight.setKg_div(3);
        weight.setLb_div(3);
        weight.setDevice_id("00000000000d9038");

        //user
        ICAFUser user = null;
        if (commonlyCenter != null) {
            user = commonlyCenter.getUserActive();
        }

        // Without a commonly center or an active user, the record keeps only the weight, body-fat
        // and device fields set above, with no BMI or user data.
        if (user == null) {
            return;
        }

        //bmi
        weight.setBmi(String.valueOf(BmiCalculator.calculate((float)weightInKg, user.getHeight())));

        //user data
        weight.setUid(user.getUid());
        weight.setSex(user.getSex());
        weight.setHeight(user.getHeight());
        weight.setPeople_type(user.getPeople_type());
        weight.setAge(UnitUtils.ageFromBirthday(user.getBirthday()));
    }

    /**
     * Copies measurement fields from a computed WeightData but not BMI or body fat, which
     * fillWeightDetails sets afterwards. measureTime is narrowed by an int cast, so values beyond
     * Integer.MAX_VALUE wrap.
     */
    public static void copyMeasureToWeight(ICAFWeight weight, WeightData measureData) {
        if (weight == null || measureData == null) {
            return;
        }
        weight.setMeasure_time((int) measureData.measureTime);
        weight.setWeight_g(measureData.weightG);
        weight.setWeight_kg(measureData.weightKg);
        weight.setWeight_lb(measureData.weightLb);
        weight.setWeight_st(measureData.weightSt);
        weight.setWeight_st_lb(measureData.weightStLb);

        weight.setKg_div(measureData.kgDiv);
        weight.setLb_div(measureData.lbDiv);
        weight.setElectrode(measureData.electrode);
        String impsData = joinImpedances(measureData.getImpedances());
        weight.setImps(impsData);
        // As in copyRawToWeight, a null BFA type is replaced with Unknown on the source object
        // before its value is stored.
        if (measureData.bfaType == null) {
            measureData.bfaType = ICConstant.ICBFAType.ICBFATypeUnknown;
        }
        weight.setBfa_type(measureData.bfaType.getValue());
    }

    /**
     * Posts one last-weight request per user, in list order. A null list throws.
     */
    public static void queryLastWeightForUsers(List<ICAFUser> listAllUser) {
        for (ICAFUser user : listAllUser) {
            requestLastWeight(user.getUid());
        }
    }

    public static void queryLastWeightForUser(long userId) {
        requestLastWeight(userId);
    }

    /**
     * Returns true only for a non-empty list whose values are all above zero; null or empty gives
     * false. A null element throws on unboxing.
     */
    public static boolean allPositive(List<Double> doubleList) {
        if (doubleList != null && doubleList.size() > 0) {
            for (Double d : doubleList) {
                if (d <= 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The tolerance is inclusive: a reading exactly 2.0 kg from the user's reference weight
     * matches, and 2.01 kg does not. A null user has reference 0, so it matches only readings of 2
     * kg or less.
     */
    public static boolean isWeightMatch(ICAFUser user, double weight) {
        double userWeight = getUserWeight(user);
        double diff = weight - userWeight;
        double bias = Math.abs(diff);

        if (bias <= 2) {
            return true;
        }

        return false;
    }

    /**
     * Prefers the kg value of the user's latest weight record found through the center. Without
     * one, it falls back to the profile weight text parsed with 0 as the default. A null user
     * gives 0.
     */
    public static double getUserWeight(ICAFUser user) {
        if (user == null) {
            return 0;
        }
        ICAFWeight icafWeight = ICAFCommonlyCenter.getInstance().findLatestWeightByUserId(String.valueOf(user.getUid()));
        if (icafWeight == null) {
            LogUtils.logMessage("getUserWeight ", "icafWeight == null");
            return NumberUtils.parseDouble(user.getWeight(), 0);
        }

        LogUtils.logMessage("getUserWeight ", "icafWeight: " + icafWeight.getWeight_kg());
        return icafWeight.getWeight_kg();
    }

    /**
     * Appends each value rounded to one decimal followed by a comma, then cuts the final comma,
     * with no brackets. For example, 500.04 and 480.16 are written as 500.0 and 480.2. A null or
     * empty list returns early, so the substring never runs on an empty buffer.
     */
    public static String joinImpedances(List<Double> impedances) {
        if (impedances == null || impedances.size() <= 0) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        for (Double item : impedances) {
            buffer.append(UnitConverter.roundTo1Decimal(item));
            buffer.append(",");
        }

        String joinedStr = buffer.toString();
        joinedStr = joinedStr.substring(0, joinedStr.length() - 1);
        return joinedStr;
    }

    /**
     * Unlike findUniqueUserByWeight, this uses only the profile weight text and has no tolerance.
     * It returns the user with the smallest absolute difference, and the strict comparison keeps
     * the first user on ties: a reading of 65 with users at 60 and 70 picks 60. An empty list
     * gives null and a null list throws.
     */
    public static ICAFUser findClosestUser(double weight, List<ICAFUser> icafUserList) {
        double minWeightDiff = Double.MAX_VALUE;
        ICAFUser userFound = null;

        for (ICAFUser user : icafUserList) {
            double userWeight = NumberUtils.parseDouble(user.getWeight(), 0);
            double weightDiff = userWeight - weight;
            if (Math.abs(weightDiff) < minWeightDiff) {
                minWeightDiff = Math.abs(weightDiff);
                userFound = user;
            }
        }

        return userFound;
    }

    /**
     * Does not query by itself. It posts the request on the event bus under a topic formed from a
     * fixed prefix plus the request class name, for whatever handler is registered there.
     */
    public static void requestLastWeight(long userId) {
        ICAFDBWeightQueryOneUserLastOneRequest request = new ICAFDBWeightQueryOneUserLastOneRequest(userId);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryOneUserLastOneRequest.class.getName(), request);
    }

    /**
     * Clears the whole shared last-weight map first, then queues the per-user requests on a worker
     * thread. With no users, the map is left empty and nothing is queued.
     */
    public static void refreshAllUserLastWeight() {
        LogManager.verbose("SCALE", "ICAFWeightDataUnit", "queryAllUserLastWeight()");
        ICAFCommonlyCenter.getInstance().getMapUserLastWeight().clear();
        List<ICAFUser> listAllUser = ICAFCommonlyCenter.getInstance().getListUser();
        if (listAllUser == null || listAllUser.size() <= 0) {
            return;
        }
        ThreadHelper.getInstance().postToWork(() -> queryLastWeightForUsers(listAllUser));
    }

    /**
     * Removes only this user's entry, keyed by the uid as a decimal string, then queues a single
     * request on a worker thread.
     */
    public static void refreshUserLastWeight(long uid) {
        String key = String.valueOf(uid);
        if (ICAFCommonlyCenter.getInstance().getMapUserLastWeight().containsKey(key)) {
            ICAFCommonlyCenter.getInstance().getMapUserLastWeight().remove(key);
        }
        ThreadHelper.getInstance().postToWork(() -> queryLastWeightForUser(uid));
    }

    /**
     * Recomputes muscle mass as water mass plus protein mass, and lean mass as that sum plus bone
     * mass. Each input is formatted and parsed back first, with argument 0 for the kg fields and 2
     * for the lb fields, and each parse takes the raw value as its fallback. Nothing changes for a
     * null record or composition, for the "ko" language, or unless the reading has 8 electrodes
     * and a measure time above the fixed cutoff.
     */
    public static void fillDerivedMass(ICAFWeight icafWeightCache, String language) {
        if (icafWeightCache == null || icafWeightCache.getIcafComposition() == null) {
            return;
        }
        if ("ko".equalsIgnoreCase(language)) {
            return;
        }

        // 用格式化后的数值重新计算肌肉量和去脂体重
        if (icafWeightCache.getElectrode() == 8 && icafWeightCache.getMeasure_time() > 1669305600) {
            ICAFComposition icafComposition = icafWeightCache.getIcafComposition();
            double moisture = UnitConverter.parseDouble(UnitConverter.formatWeightWithSuffix(icafComposition.getMoisturePercentKg(), "", 0), icafComposition.getMoisturePercentKg());
            double protein = UnitConverter.parseDouble(UnitConverter.formatWeightWithSuffix(icafComposition.getProteinPercentKg(), "", 0), icafComposition.getProteinPercentKg());
            double bone = UnitConverter.parseDouble(UnitConverter.formatWeightWithSuffix(icafComposition.getBoneMass(), "", 0), icafComposition.getBoneMass());
            icafComposition.setMusclePercentKg(moisture + protein);
            icafComposition.setNoBfrKg(bone + (moisture + protein));
            moisture = UnitConverter.parseDouble(UnitConverter.formatWeightWithSuffix(icafComposition.getMoisturePercentKg(), "", 2), icafComposition.getMoisturePercentKg());
            protein = UnitConverter.parseDouble(UnitConverter.formatWeightWithSuffix(icafComposition.getProteinPercentKg(), "", 2), icafComposition.getProteinPercentKg());
            bone = UnitConverter.parseDouble(UnitConverter.formatWeightWithSuffix(icafComposition.getBoneMass(), "", 2), icafComposition.getBoneMass());
            icafComposition.setMusclePercentLb(moisture + protein);
            icafComposition.setNoBfrLb(bone + (moisture + protein));

            double bfrValue = UnitConverter.parseDouble(icafWeightCache.getPbf());
            // When body fat parses to zero or less, lean mass in both units is set to 0, replacing
            // the sums just stored; muscle mass keeps its sums.
            if (bfrValue <= 0) {
                icafComposition.setNoBfrKg(0);
                icafComposition.setNoBfrLb(0);
            }

        }
    }

    /**
     * Converts composition percentages to kg by multiplying by weight_kg / 100, so protein 18% at
     * 70 kg gives 12.6 kg. The record and its composition must be non-null. fillDerivedMass runs
     * last because it reads the water, protein and bone masses set here and may then overwrite
     * muscle and lean mass.
     */
    public static void computeComposition(ICAFWeight cache) {
        ICAFComposition composition = cache.getIcafComposition();
        composition.setHealthWeight(BodyCalculator.idealWeight(cache.getSex(), cache.getHeight()));
        composition.setProteinPercentKg(composition.getProteinPercent() * cache.getWeight_kg() / 100);
        composition.setMoisturePercentKg(composition.getMoisturePercent() * cache.getWeight_kg() / 100);
        composition.setMusclePercentKg(composition.getMusclePercent() * cache.getWeight_kg() / 100);
        composition.setSmPercentKg(composition.getSmPercent() * cache.getWeight_kg() / 100);
        // Lean mass is weight minus the fat share, so 70 kg at 25% gives 70 − 17.5 = 52.5 kg. At
        // zero body fat it is left as it was, while fat mass below is still set, to 0.
        if (cache.getDoublePbf() > 0) {
            composition.setNoBfrKg(cache.getWeight_kg() - cache.getDoublePbf() * cache.getWeight_kg() / 100);
        }
        composition.setBfrKg(cache.getDoublePbf() * cache.getWeight_kg() / 100);

        // The heart index is estimated only when a positive heart rate was recorded.
        if (composition.getHr() > 0) {
            composition.setHrIndex(BodyCalculator.estimateHeartIndex(cache.getWeight_kg(), cache.getHeight(), composition.getHr()));
        }

        fillDerivedMass(cache, ICAFCommonlyCenter.getInstance().getLanguage());
    }

    /**
     * Fills a record from the active account, the active user and a device bundle, each of which
     * may be null; only a null record aborts. Identity and device fields are set first, then
     * balance from the spec. Then copyMeasureToWeight and the composition and electrode copies
     * write the measured values over the record's weights, divisions, BFA type, impedances and
     * time.
     */
    public static void fillWeightDetails(ICAFWeight cache, ICAFAccount activeAccount, ICAFUser activeUser, DeviceBundle bundle) {
        if (cache == null) {
            return;
        }
        ICAFDevice device = null;
        WeightData weightData = null;
        WeightCenterData deviceConfig = null;
        if (bundle != null) {
            device = bundle.getDevice();
            weightData = bundle.getStatus();
            deviceConfig = bundle.getSpec();
            bundle.getConfig();
        }

        if (activeAccount != null) {
            cache.setAccount_id(activeAccount.getAccount_id());
        }

        if (activeUser != null) {
            cache.setUid(activeUser.getUid());
            cache.setSex(activeUser.getSex());
            cache.setHeight(activeUser.getHeight());
            cache.setPeople_type(activeUser.getPeople_type());
            cache.setAge(UnitUtils.ageFromBirthday(activeUser.getBirthday()));
            // A user whose account differs, case-insensitively, from the center's current account
            // gets that user's own account id, replacing the one set above. The id is parsed with
            // 0 as the default.
            String accountID = activeUser.getAccount_id();
            if (!TextUtils.isEmpty(accountID)) {
                if (!accountID.equalsIgnoreCase(ICAFCommonlyCenter.getInstance().getAccountID())) {
                    cache.setAccount_id(NumberUtils.parseLong(accountID, 0L));
                }
            }
        }

        if (device != null) {
            cache.setDevice_id(device.getDevice_id());
            cache.setDeviceSubType(device.getDevice_sub_type());
        }

        ICAFBalance icafBalance = cache.getIcafBalance();
        // Balance values are copied only when the record already has a balance object and the
        // bundle supplied a spec; nothing is created here.
        if (icafBalance != null && deviceConfig != null) {
            icafBalance.setLb_scale_division(deviceConfig.getLbScaleDivision());
            icafBalance.setKg_scale_division(deviceConfig.getKgScaleDivision());
            icafBalance.setLeftPercent(deviceConfig.leftPercent);
            icafBalance.setRightPercent(deviceConfig.rightPercent);
            icafBalance.setLeft_weight_g(deviceConfig.getLeftWeightG());
            icafBalance.setRight_weight_g(deviceConfig.getRightWeightG());

            icafBalance.setLeft_weight_kg(deviceConfig.getLeftWeightKg());
            icafBalance.setRight_weight_kg(deviceConfig.getRightWeightKg());
            icafBalance.setLeft_weight_lb(deviceConfig.getLeftWeightLb());
            icafBalance.setRight_weight_lb(deviceConfig.getRightWeightLb());
            icafBalance.setLeft_weight_st(deviceConfig.getLeftWeightSt());
            icafBalance.setLeft_weight_st_lb(deviceConfig.getLeftWeightStLb());
            icafBalance.setRight_weight_st(deviceConfig.getRightWeightSt());
            icafBalance.setRight_weight_st_lb(deviceConfig.getRightWeightStLb());
        }

        if (weightData != null) {
            // Results flagged recalculated, as calculateMetrics sets, are passed through
            // BodyIndexRanges.rebuildIfNeeded with the active user before copying; other results
            // are used as they are.
            if (weightData.recalculated) {
                weightData = BodyIndexRanges.rebuildIfNeeded(weightData, activeUser);
            }

            copyMeasureToWeight(cache, weightData);
            // BMI and body fat are stored as text formatted with argument -1, since
            // copyMeasureToWeight leaves them unset.
            cache.setBmi(UnitConverter.formatWeightWithSuffix(weightData.bmi, "", -1));
            cache.setPbf(UnitConverter.formatWeightWithSuffix(weightData.bodyFatPercent, "", -1));

            // Composition fields are copied only if the record already holds a composition. Most
            // standard and range values are rounded to one decimal. The BMR values, obesity
            // degree, body type and plain percentages are copied as they are.
            ICAFComposition icafComposition = cache.getIcafComposition();
            if (icafComposition != null) {
                icafComposition.setSubcutaneousFatPercent(weightData.getSubcutaneousFatPercent());
                icafComposition.setVisceralFat(weightData.getVisceralFat());
                icafComposition.setMusclePercent(weightData.getMusclePercent());
                icafComposition.setBmr(weightData.getBmr());
                icafComposition.setBoneMass(weightData.getBoneMass());
                icafComposition.setMoisturePercent(weightData.getMoisturePercent());
                icafComposition.setProteinPercent(weightData.getProteinPercent());
                icafComposition.setPhysicalAge(weightData.physicalAge);
                icafComposition.setHr(weightData.getHr());
                icafComposition.setSmPercent(weightData.getSmPercent());
                icafComposition.setBodyType(weightData.getBodyType());
                icafComposition.setBodyScore(UnitConverter.roundTo1Decimal(weightData.getBodyScore()));
                icafComposition.setTargetWeight(UnitConverter.roundTo1Decimal(weightData.getTargetWeight()));
                icafComposition.setWeightStandard(UnitConverter.roundTo1Decimal(weightData.getWeightStandard()));
                icafComposition.setWeightControl(UnitConverter.roundTo1Decimal(weightData.getWeightControl()));
                icafComposition.setBfmControl(UnitConverter.roundTo1Decimal(weightData.getBfmControl()));
                icafComposition.setFfmControl(UnitConverter.roundTo1Decimal(weightData.getFfmControl()));
                icafComposition.setBfmStandard(UnitConverter.roundTo1Decimal(weightData.getBfmStandard()));
                icafComposition.setBmiStandard(UnitConverter.roundTo1Decimal(weightData.getBmiStandard()));
                icafComposition.setSmmStandard(UnitConverter.roundTo1Decimal(weightData.getSmmStandard()));
                icafComposition.setFfmStandard(UnitConverter.roundTo1Decimal(weightData.getFfmStandard()));
                icafComposition.setSmi(UnitConverter.roundTo1Decimal(weightData.getSmi()));
                icafComposition.setObesityDegree(weightData.getObesityDegree());
                icafComposition.setBfpStandard(UnitConverter.roundTo1Decimal(weightData.getBfpStandard()));
                icafComposition.setBmrStandard(weightData.getBmrStandard());
                icafComposition.setBmiMax(UnitConverter.roundTo1Decimal(weightData.getBmiMax()));
                icafComposition.setBmiMin(UnitConverter.roundTo1Decimal(weightData.getBmiMin()));
                icafComposition.setBfmMax(UnitConverter.roundTo1Decimal(weightData.getBfmMax()));
                icafComposition.setBfmMin(UnitConverter.roundTo1Decimal(weightData.getBfmMin()));
                icafComposition.setBfpMax(UnitConverter.roundTo1Decimal(weightData.getBfpMax()));
                icafComposition.setBfpMin(UnitConverter.roundTo1Decimal(weightData.getBfpMin()));
                icafComposition.setWeightMax(UnitConverter.roundTo1Decimal(weightData.getWeightMax()));
                icafComposition.setWeightMin(UnitConverter.roundTo1Decimal(weightData.getWeightMin()));
                icafComposition.setSmmMax(UnitConverter.roundTo1Decimal(weightData.getSmmMax()));
                icafComposition.setSmmMin(UnitConverter.roundTo1Decimal(weightData.getSmmMin()));
                icafComposition.setBoneMax(UnitConverter.roundTo1Decimal(weightData.getBoneMax()));
                icafComposition.setBoneMin(UnitConverter.roundTo1Decimal(weightData.getBoneMin()));
                icafComposition.setBmrMax(weightData.getBmrMax());
                icafComposition.setBmrMin(weightData.getBmrMin());
                icafComposition.setWaterMassMax(UnitConverter.roundTo1Decimal(weightData.getWaterMassMax()));
                icafComposition.setWaterMassMin(UnitConverter.roundTo1Decimal(weightData.getWaterMassMin()));
                icafComposition.setProteinMassMax(UnitConverter.roundTo1Decimal(weightData.getProteinMassMax()));
                icafComposition.setProteinMassMin(UnitConverter.roundTo1Decimal(weightData.getProteinMassMin()));
                icafComposition.setMuscleMassMax(UnitConverter.roundTo1Decimal(weightData.getMuscleMassMax()));
                icafComposition.setMuscleMassMin(UnitConverter.roundTo1Decimal(weightData.getMuscleMassMin()));
                icafComposition.setBodyType(weightData.getBodyType());
            }

            // Per-segment values are copied only when the record has an electrode object and the
            // result carries electrode data.
            ICAFElectrode icafElectrode = cache.getIcafElectrode();
            ElectrodeData electrodeData = weightData.electrodeData;
            if (icafElectrode != null && electrodeData != null) {
                icafElectrode.setLeft_arm(electrodeData.leftArm);
                icafElectrode.setLeft_leg(electrodeData.leftLeg);
                icafElectrode.setRight_arm(electrodeData.rightArm);
                icafElectrode.setRight_leg(electrodeData.rightLeg);
                icafElectrode.setAll_body(electrodeData.allBody);

                icafElectrode.setLeft_arm_kg(electrodeData.leftArmKg);
                icafElectrode.setLeft_leg_kg(electrodeData.leftLegKg);
                icafElectrode.setRight_arm_kg(electrodeData.rightArmKg);
                icafElectrode.setRight_leg_kg(electrodeData.rightLegKg);
                icafElectrode.setAll_body_kg(electrodeData.allBodyKg);
                icafElectrode.setLeft_arm_muscle(electrodeData.leftArmMuscle);
                icafElectrode.setLeft_leg_muscle(electrodeData.leftLegMuscle);
                icafElectrode.setRight_arm_muscle(electrodeData.rightArmMuscle);
                icafElectrode.setRight_leg_muscle(electrodeData.rightLegMuscle);

                icafElectrode.setAll_body_muscle(electrodeData.allBodyMuscle);
                icafElectrode.setAll_body_muscle_kg(electrodeData.allBodyMuscleKg);
                icafElectrode.setLeft_arm_muscle_kg(electrodeData.leftArmMuscleKg);
                icafElectrode.setLeft_leg_muscle_kg(electrodeData.leftLegMuscleKg);
                icafElectrode.setRight_arm_muscle_kg(electrodeData.rightArmMuscleKg);
                icafElectrode.setRight_leg_muscle_kg(electrodeData.rightLegMuscleKg);
            }
        }
    }
}
