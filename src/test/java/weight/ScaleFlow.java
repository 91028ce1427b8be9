package weight;

import static testsupport.App.await;
import static testsupport.App.bindDevice;
import static testsupport.App.bluetoothOn;
import static testsupport.App.call;
import static testsupport.App.forgetFileRoots;
import static testsupport.App.freshInstall;
import static testsupport.App.register;
import static testsupport.App.signIn;
import static testsupport.App.startBackend;
import static testsupport.App.token;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import testsupport.App;

/** What a user of the body scale has around its screens: a bound body-fat scale in reach. */
final class ScaleFlow {
    static final String MAC = "C8:00:00:00:01:02";
    static final double[] IMPEDANCE = {500};
    static final double[] IMPEDANCE_8 = {395, 400, 260, 250, 21, 380, 385, 240, 230, 19};

    private ScaleFlow() {
    }

    /** Alex (male, 175 cm, 70 kg) signed in with a bound body-fat scale (type 1, sub-type 2) in reach. */
    static void signedInWithScale() throws Exception {
        freshInstall();
        startBackend();
        String email = register("scale");
        bindDevice(MAC, "Body Scale", 1, 2);
        signIn(email);
        await("the bound scale", () -> ICAFCommonlyCenter.getInstance().getListMacBindScale().contains(MAC));
        bluetoothOn(MAC, 1, 2);
    }

    /** The scale's recent history times outlive the app's data center; the next run starts without them. */
    static void tearDown() {
        App.tearDown();
        app.scale.cards.ScaleHistoryManager.getInstance().recentHistoryTimes.clear();
    }

    static ICAFDevice device() {
        return (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(MAC);
    }

    static ICAFBindInfo bind() {
        return ICAFCommonlyCenter.getInstance().findBindByDeviceId(device().getDevice_id());
    }

    /** The account's weight records as the backend holds them. */
    static JSONArray serverWeights() {
        try {
            JSONArray weights = call("/api/sync/sync_data", token, "{\"start_time\":0}").getJSONArray("weights");
            return weights == null ? new JSONArray() : weights;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The content of the account's setting of that name as the backend holds it, or null. */
    static String serverSetting(String name) {
        try {
            for (Object s : call("/api/setting/list", token, "{}").getJSONArray("setting")) {
                if (name.equals(((JSONObject) s).getString("cls_name"))) {
                    return ((JSONObject) s).getString("cls_content");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
