package app.skip2;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipFreq;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.Md5Utils;

import app.model.SkipData;
import device.BluetoothDevice2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Turns skip-rope reports into skip records.
 */
public class SkipMapper {

    /**
     * A new record of the main user on the bound device with that MAC; an unbound MAC leaves the
     * device id empty.
     */
    public static ICAFSkip createSkip(BluetoothDevice2 device) {
        ICAFSkip skip = new ICAFSkip();
        skip.setData_id(Md5Utils.md5Hex(UUID.randomUUID().toString()));
        skip.setApp_ver("1.0.2");
        skip.setSyncState(1);
        skip.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserMain();
        if (user != null) {
            skip.setUid(user.getUid());
        }
        if (device != null) {
            ICAFDevice bound = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(device.getMacAddr());
            if (bound != null) {
                skip.setDevice_id(bound.getDevice_id());
            }
        }
        return skip;
    }

    /**
     * Copies a report into the record: mode by its order (0 free, 1 timing, 2 count), the start
     * time as measure time, elapsed seconds as time, one trip per unbroken run.
     */
    public static void fillSkip(ICAFSkip skip, SkipData data) {
        if (skip == null || data == null) {
            return;
        }
        skip.setMeasure_time(data.time);
        skip.setMode(data.mode == null ? 0 : data.mode.ordinal());
        skip.setSetting(data.setting);
        skip.setSkip_count(data.skipCount);
        skip.setTime(data.elapsedTime);
        skip.setCalories_burned(data.caloriesBurned);
        skip.setAvg_freq(data.avgFreq);
        skip.setFastest_freq(data.fastestFreq);
        skip.setMost_jump(data.mostJump);
        skip.setTripCount(data.freqCount);
        skip.setFat_burn_efficiency(data.fatBurnEfficiency);
        List<ICAFSkipFreq> freqs = new ArrayList<>();
        if (data.freqs != null) {
            for (SkipData.Freq f : data.freqs) {
                ICAFSkipFreq freq = new ICAFSkipFreq();
                freq.setSkip_count(f.skipCount);
                freq.setDuration(f.duration);
                freqs.add(freq);
            }
        }
        skip.setFreqs(freqs);
    }
}
