/*
 * Smooths the ten impedance values of a new weight from certain scale models by blending them with
 * the last stored reading for the same user and device, then recomputes that weight's body
 * metrics. Last readings live in a map shared through ICAFCommonlyCenter, keyed as uid_deviceId.
 * The query methods clear those entries and post database requests over EventBus, and
 * handlerQueryResponse seeds an entry from a result list. init must run first, because
 * isNeedSmooth gates both public query methods.
 */
package cn.galvilio.ui.utils.ele_smooth;

import app.model.WeightData;

import android.text.TextUtils;

import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryUserSmoothDeviceRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.ui.utils.DateUtils2;

import app.core.ThreadHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.LogManager;

import app.event.EventBus;

public class ICAFSmoothManager implements Serializable {


    private static final String TAG = "ICAFSmoothManager";
    /**
     * Single shared instance; volatile so the double-checked locking in getInstance publishes it
     * fully.
     */
    private static volatile ICAFSmoothManager dataManger;

    /**
     * Fills the three built-in models only while the list is empty, so repeated calls do not add
     * duplicates.
     */
    private List<String> getListLocalSmoothDeviceModel() {
        if (listLocalSmoothDeviceModel.size() == 0){
            listLocalSmoothDeviceModel.add(DEVICE_MODEL_FG2001BA);
            listLocalSmoothDeviceModel.add(DEVICE_MODEL_FI2001WBA);
            listLocalSmoothDeviceModel.add(DEVICE_MODEL_FG2001UWB);
        }
        return listLocalSmoothDeviceModel;
    }
    private List<String> listLocalSmoothDeviceModel = new ArrayList<>();

    /**
     * Builds a new list on each call from the built-in models plus those held by
     * ICAFCommonlyCenter; duplicates do no harm because callers only use contains.
     */
    private List<String> getListSmoothDeviceModel(){
        List<String> list =new ArrayList<>();
        list.addAll(getListLocalSmoothDeviceModel());
        List<String> listOnline = ICAFCommonlyCenter.getInstance().getListDeviceSmoothModel();
        list.addAll(listOnline);
        return list;
    }


    /**
     * Stays false until init runs; the two postQuery...Out methods do nothing while it is false.
     */
    private boolean isNeedSmooth;
    private final int BFR_DIFF_3 = 3;
    private final int BFR_DIFF_6 = 6;

    /**
     * Compared in smoothImp and getSmoothType with the measure_time difference, so they share its
     * unit: 600, 1800, 3600 and 14400.
     */
    private final int  TIME_GAP_10_MIN = 10*60;
    private final int  TIME_GAP_30_MIN = 30*60;
    private final int  TIME_GAP_60_MIN = 60*60;
    private final int  TIME_GAP_240_MIN = 240*60;


    private static final String DEVICE_MODEL_FG2001BA = "FG2001B-A";
    private static final String DEVICE_MODEL_FI2001WBA = "FI2001WB-A";
    private static final String DEVICE_MODEL_FG2001UWB = "FG2001UWB";


    /**
     * A null or empty model gives false; otherwise the model must match a built-in or remote
     * smooth model exactly.
     */
    public  boolean isSmoothDevice(String model){
        if (TextUtils.isEmpty(model)){
            return false;
        }
        List<String> list = getListSmoothDeviceModel();
        return list.contains(model);
    }
    public boolean isNeedSmooth(){
        return isNeedSmooth;
    }



    /**
     * Stores the first weight in the list whose impedances pass verifyAllImp as the last reading
     * for its user and device. A null list, an empty list or a list with no valid entry leaves the
     * map unchanged.
     */
    public void handlerQueryResponse(List<ICAFWeight> list){
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        ICAFWeight iafWeight = null;
        for (ICAFWeight candidate : list){
            if (verifyAllImp(candidate)){
                iafWeight = candidate;
                break;
            }
        }

        if (iafWeight == null){
            return;
        }
        LogManager.verbose("SCALE", TAG, "handlerQueryResponse() uid:"+iafWeight.getUid() + " deviceid:" + iafWeight.getDevice_id() + " "+iafWeight.toString());
        String keyUserDevice = getKey(iafWeight.getUid(),iafWeight.getDevice_id());
        addMap(keyUserDevice,iafWeight);
    }

    /**
     * For example, uid 42 and device "d1" give "42_d1".
     */
    private  String getKey(long uid,String deviceId){
        return String.valueOf(uid) +"_"+deviceId;
    }

    /**
     * Recomputed on each call: true when at least one bound device resolves to a smooth model.
     */
    public void init() {
        List<ICAFDevice> listDeviceSmooth = getListBindSmooth();

        isNeedSmooth = listDeviceSmooth.size() > 0;
    }

    /**
     * Skips bindings whose device id is absent from the device map, and devices whose cached
     * model, looked up by MAC, is not a smooth model.
     */
    private List<ICAFDevice> getListBindSmooth(){
        List<ICAFDevice> list = new ArrayList<>();
        List<ICAFBindInfo> listBindInfo = ICAFCommonlyCenter.getInstance().getListBind();
        if (listBindInfo.size() == 0) {
            return list;
        }

        HashMap<String,ICAFDevice> hashMap = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID();
        for (ICAFBindInfo bindInfo : listBindInfo){
            ICAFDevice device = hashMap.get(bindInfo.getDevice_id());
            if (device == null){
                continue;
            }

            if (!isSmoothDevice(device)){
                continue;
            }
            list.add(device);
        }
        return list;
    }

    private  HashMap<String,ICAFWeight> getMapSmoothLastWeight(){
       return  ICAFCommonlyCenter.getInstance().getMapSmoothLastWeight();
    }

    private void addMap(String key,ICAFWeight weight){
        getMapSmoothLastWeight().put(key,weight);
    }

    private void clearMapByKey(String key){
        if (getMapSmoothLastWeight().containsKey(key)) {
            getMapSmoothLastWeight().remove(key);
        }
    }

    /**
     * Runs the query for every user on a worker thread rather than the caller's thread.
     */
    public  void postQueryAllUserSmoothDeviceOut(){
        if (! isNeedSmooth){
            return;
        }
        ThreadHelper.getInstance().postToWork(()->{
            postQueryAllUserSmoothDevice();
        });
    }
    public  void postQueryOneUserSmoothDeviceOut(ICAFUser user){
        if (! isNeedSmooth){
            return;
        }
        ThreadHelper.getInstance().postToWork(()->{
            postQueryOneUserSmoothDevice(user);
        });
    }

    private  void postQueryAllUserSmoothDevice(){
        List<ICAFUser> listUser = ICAFCommonlyCenter.getInstance().getListUser();
        if (listUser.size() == 0){
            return;
        }

        for (ICAFUser icafUser : listUser) {
            postQueryOneUserSmoothDevice(icafUser);
        }
    }

    /**
     * Clears each stale entry before posting the request. Until a result reaches
     * handlerQueryResponse, smoothImp finds no last reading for that key and only stores the new
     * weight.
     */
    private  void postQueryOneUserSmoothDevice(ICAFUser icafUser){
        List<ICAFDevice> listDeviceSmooth = getListBindSmooth();
        if (listDeviceSmooth.size() == 0) {
            return;
        }

        for (ICAFDevice deviceSmooth : listDeviceSmooth){
            String keyUserDevice = getKey(icafUser.getUid(),deviceSmooth.getDevice_id());
            clearMapByKey(keyUserDevice);
            postUserSmoothDeviceRequest(icafUser,deviceSmooth.getDevice_id());
        }
    }

    /**
     * A null user on either side gives false. Age is compared rather than the birthday itself, so
     * a birthday edit that leaves the age unchanged does not count as a change.
     */
    public boolean isUserChange(ICAFUser oldUser,ICAFUser newUser){
        if (oldUser == null){
            return false;
        }
        if (newUser == null){
            return false;
        }

        if (oldUser.getSex() != newUser.getSex()){
            return true;
        }
        int oldAge  = DateUtils2.calculateAge(oldUser.getBirthday());
        int newAge  = DateUtils2.calculateAge(newUser.getBirthday());
        if (oldAge != newAge){
            return true;
        }
        if (oldUser.getHeight() != newUser.getHeight()){
            return true;
        }
        return false;
    }

    /**
     * The request carries the profile values that the query filters on. It is posted on a topic
     * built from a fixed prefix plus the request class name.
     */
    private static void postUserSmoothDeviceRequest(ICAFUser user,String deviceId){
        if (user == null){
            return;
        }

        int age = DateUtils2.calculateAge(user.getBirthday());
        ICAFDBWeightQueryUserSmoothDeviceRequest request = new ICAFDBWeightQueryUserSmoothDeviceRequest(
                user.getUid(),
                user.getSex() ,
                user.getHeight() ,
                age ,
                deviceId);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"+ ICAFDBWeightQueryUserSmoothDeviceRequest.class.getName(),request);
    }


    /**
     * The second null check inside the lock stops two threads from each creating an instance.
     */
    public static ICAFSmoothManager getInstance() {

        if (dataManger == null)
        {
            synchronized (ICAFSmoothManager.class)
            {
                if (dataManger == null)
                {
                    dataManger = new ICAFSmoothManager();
                }
            }
        }

        return dataManger;
    }


    /**
     * Changes icafWeight in place when smoothing applies. In every case past the early returns, it
     * stores icafWeight as the new last reading.
     */
    public void smoothImp(ICAFWeight icafWeight,ICAFUser icafUser){
        if (icafWeight == null){
            return;
        }
        if (icafUser == null){
            return;
        }
        boolean apply = verifyAllImp(icafWeight);
        if (!apply) {
            return;
        }
        // The weight's device must be known, because its entry is passed to fillWeightDetails
        // below.
        ICAFDevice icafDevice = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(icafWeight.getDevice_id());
        if (icafDevice == null) {
            LogManager.verbose("SCALE", TAG, "icafDevice == null");
            return;
        }
        // An empty result means the device's cached model is missing or is not a smooth model, so
        // the weight is left untouched.
        String strModelMatch = getMatchSmoothDevice(icafWeight.getDevice_id());
        if (TextUtils.isEmpty(strModelMatch)) {
            LogManager.verbose("SCALE", TAG, "smoothImp TextUtils.isEmpty(strModelMatch)");
            return;
        }

        ICAFWeight icafWeightLast = getMapSmoothLastWeight().get(getKey(icafWeight.getUid(),icafWeight.getDevice_id()));

        // With no usable previous reading, the current weight becomes the baseline unsmoothed, and
        // the next measurement is smoothed against it.
        if (icafWeightLast == null || !verifyAllImp(icafWeightLast)){
            addMap(getKey(icafWeight.getUid(),icafWeight.getDevice_id()) ,icafWeight);
            LogManager.verbose("SCALE", TAG, "icafWeightLast == null || !verifyAllImp(icafWeightLast)");
            return;
        }

        int smoothType = 0;
        boolean needSmooth;
        String impLast =  icafWeightLast.getImps();
        String impNow =  icafWeight.getImps();
        List<Double> listImpLastTemp = WeightDataUnit.parseImpedances(impLast);
        List<Double> listImpNowTemp = WeightDataUnit.parseImpedances(impNow);

        List<Double> listSmooth  = null ;
        double differBfr = Math.abs(icafWeight.getDoublePbf() - icafWeightLast.getDoublePbf());
        // The time difference is cast to int before taking the absolute value, so the order of the
        // two readings does not matter.
        int differTime = Math.abs((int)(icafWeight.getMeasure_time() - icafWeightLast.getMeasure_time()));
        // The FG2001B-A path ignores the body-fat difference and always smooths. It uses the
        // long-gap weights once the two readings are at least 3600 apart.
        if (DEVICE_MODEL_FG2001BA.equals(strModelMatch)){
            smoothType = 2001;
            boolean isLongTime  = differTime >= TIME_GAP_60_MIN;
            listSmooth = getSmoothImpFG2001BA(listImpNowTemp,listImpLastTemp,isLongTime);
        }else {
            // For the other models, type 0 (a large body-fat jump) leaves listSmooth null and the
            // weight unsmoothed.
            smoothType = getSmoothType(differBfr,differTime);
            if (smoothType > 0) {
                listSmooth = getSmoothImp(listImpNowTemp, listImpLastTemp, smoothType);
            }
        }
        needSmooth = listSmooth != null;
        if (needSmooth) {
            // Writes the blended impedances back and recomputes the metrics from them. The raw
            // values stay in impsOriginal so they are not lost.
            icafWeight.setImps(WeightDataUnit.joinImpedances(listSmooth));
            WeightData sd = WeightDataUnit.calculateMetrics(icafWeight, icafUser);

            WeightDataUnit.fillWeightDetails(icafWeight, ICAFCommonlyCenter.getInstance().getAccount(), icafUser, new DeviceBundle().setDevice(icafDevice).setStatus(sd));
            icafWeight.setDeviceModel(strModelMatch);
            icafWeight.setImpsOriginal(impNow);
        }
        LogManager.verbose("SCALE", TAG, "smoothImp ----------");
        LogManager.verbose("SCALE", TAG, "smoothImp is smooth:"+needSmooth + " type:"+smoothType+ " differBfr:"+differBfr + " differTime:"+differTime);
        LogManager.verbose("SCALE", TAG, "smoothImp smooth last weight:"+icafWeightLast.toString());
        if (needSmooth) {
            LogManager.verbose("SCALE", TAG, "smoothImp imp last  :" + impLast);
            LogManager.verbose("SCALE", TAG, "smoothImp imp new   :" + impNow);
            LogManager.verbose("SCALE", TAG, "smoothImp imp smooth:" + WeightDataUnit.joinImpedances(listSmooth));
            LogManager.verbose("SCALE", TAG, "smoothImp smooth weight:" + icafWeight.toString());
        }
        // Stores the weight as it now stands, smoothed if applied, so the next measurement blends
        // against already smoothed values.
        addMap(getKey(icafWeight.getUid(),icafWeight.getDevice_id()),icafWeight);
    }


    /**
     * Valid means the string parses to exactly 10 values that pass WeightDataUnit.allPositive.
     * Both the blending loops and the early checks rely on this length.
     */
    private boolean verifyAllImp(ICAFWeight weight){
        String imp = weight.getImps();
        List<Double> listImp = WeightDataUnit.parseImpedances(imp);
        if (listImp.size() != 10){
            return false;
        }
        return WeightDataUnit.allPositive(listImp);
    }
    /**
     * Returns "" when the id is empty, the device is unknown, no cached model exists or the model
     * is not a smooth model. Otherwise it returns the matching model name.
     */
    private String getMatchSmoothDevice(String deviceId){
        if (TextUtils.isEmpty(deviceId)){
            return "";
        }
        ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(deviceId);
        if (device == null){
            return "";
        }
        String modelMath = "";
        ICMDeviceCache modelCache = ICAFCommonlyCenter.getInstance().getHashMapCacheDevice().get(device.getMac());
        if (modelCache != null){
            if (!TextUtils.isEmpty(modelCache.getModel())){
                String modelCurrent = modelCache.getModel();
                List<String> list = getListSmoothDeviceModel();
                if (list.contains(modelCurrent)){
                    modelMath = modelCurrent;
                }
            }
        }
        return modelMath;
    }

    private boolean isSmoothDevice(ICAFDevice device){
        if (device == null){
            return  false;
        }
        ICMDeviceCache modelCache = ICAFCommonlyCenter.getInstance().getHashMapCacheDevice().get(device.getMac());
        if (modelCache != null){
            if (!TextUtils.isEmpty(modelCache.getModel())){
                String model = modelCache.getModel();
                return getListSmoothDeviceModel().contains(model);
            }
        }
       return false;
    }

    /**
     * 细分时间梯度
     */
    private int getSmoothType(double differBfr,int differTime){
       // A difference of 3 or less chooses by elapsed time: 2.5 with 900 gives type 2. A
       // difference above 3 and up to 6 gives type 3 only beyond 14400: 5 with 20000 gives 3,
       // while 5 with 3000 gives 0. A difference above 6 always gives 0.
       if (differBfr <= 3){
           if (differTime < TIME_GAP_10_MIN){
               return  1;
           }
           if (differTime < TIME_GAP_30_MIN){
               return  2;
           }
           return 3;
       }
       if (differBfr <= 6){
           if (differTime > TIME_GAP_240_MIN){
               return  3;
           }
        }
        return  0;
    }

    /**
     * Type 1 returns the previous list itself, so the new weight takes the last impedances
     * unchanged. With a last value of 500 and a new value of 520, type 2 gives 504 and type 3
     * gives 510.
     */
    private List<Double> getSmoothImp(List<Double> listImpNow,List<Double> listImpLast,int type){
        if (type == 1){
            return listImpLast;
        }
        List<Double> list = new ArrayList<>();
        if (type == 2){
            for (int i = 0; i < listImpLast.size(); i++) {
                list.add(listImpLast.get(i) * 0.8 + listImpNow.get(i) * 0.2);
            }
        }else if (type == 3){
            for (int i = 0; i < listImpLast.size(); i++) {
                list.add(0.5 * listImpLast.get(i)+ 0.5 * listImpNow.get(i));
            }
        }else {
            for (int i = 0; i < listImpLast.size(); i++) {
                list.add(0.5 * listImpLast.get(i)+ 0.5 * listImpNow.get(i));
            }
        }

        return list;
    }


    /**
     * Keeps most of the previous value: with a last value of 500 and a new value of 520, a long
     * gap gives 504 and a short gap gives 500.4.
     */
    private List<Double> getSmoothImpFG2001BA(List<Double> listImpNow,List<Double> listImpLast,boolean isLonlTime){
        List<Double> list = new ArrayList<>();

        for (int i = 0; i < listImpLast.size(); i++) {
            if (isLonlTime){
                list.add(0.2 * listImpNow.get(i)+ 0.8 * listImpLast.get(i));
            }else {
                list.add(0.02 * listImpNow.get(i)+ 0.98 * listImpLast.get(i));
            }

        }
        return list;
    }

}
