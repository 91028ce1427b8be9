/*
 * Builds and fills ICAFHeight records for girth measurements. createGirthRecord sets a new id and
 * fixed defaults. setMeasureInfo, setGirthPrecision and copyUserInfo then add measure time and
 * device, precision and options, and user profile fields. Each fill method returns without change
 * when the record is null.
 */
package app.girth2;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.Md5Utils;

import app.units.DateUtils2;

import java.util.List;
import java.util.UUID;

import app.log.LogManager;

/**
 * 数据构建工具
 * Support: 负责记录创建、设备信息填充、精度设置与用户资料拷贝
 */
public class HeightRecordFactory {
    /**
     * 创建围度测量记录并填充默认字段
     */
    public static ICAFHeight createGirthRecord() {
        ICAFHeight data = new ICAFHeight();
        // The id is the MD5 hex of a random UUID, so every record gets a new id.
        data.setData_id(Md5Utils.md5Hex(UUID.randomUUID().toString()));
        data.setApp_ver("1.0.2");
        data.setSyncState(1);
        data.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
        data.setMode(1);
        data.setType(1);
        LogManager.verbose("RULER_GIRTH", "ICAFGirthDataUnit", "createGirthData");
        return data;
    }

    /**
     * 设置测量时间与设备信息
     */
    public static void setMeasureInfo(boolean isTest, ICAFHeight data, ICAFDevice device) {
        if (null == data) {
            return;
        }
        data.setMeasure_time(DateUtils2.currentTimeSeconds());
        // Test mode always uses a fixed device id; otherwise a null device leaves the id unset
        // while the measure time is still written.
        if (isTest) {
            data.setDevice_id("00000000000d9038");
        } else if (null != device) {
            data.setDevice_id(device.getDevice_id());
        }
    }

    /**
     * 设置围度精度与对应的选项数据
     */
    public static void setGirthPrecision(ICAFHeight data, List<ICAFGirthOption> options, int[] precisions) {
        if (null == data) {
            return;
        }
        int[] temp = {1, 2};
        // Given precisions replace the defaults only when exactly two values arrive and the first
        // is positive: {3, 4} is used, while {0, 4} or {3} fall back to cm 1 and in 2.
        if (null != precisions && precisions.length == temp.length && precisions[0] > 0) {
            temp = precisions;
        }
        data.setGirthPrecision_cm(temp[0]);
        data.setGirthPrecision_in(temp[1]);
        // Options are applied after both precision fields have been set.
        GirthManager.applyOptions(data, options);
    }

    /**
     * 拷贝用户资料字段
     */
    public static void copyUserInfo(ICAFHeight data, ICAFUser user) {
        if (null == data || null == user) {
            return;
        }
        // Only the profile fields below are copied; other user fields are left out.
        data.setUid(user.getUid());
        data.setWeight(user.getWeight());
        data.setHeight(user.getHeight());
        data.setBirthday(user.getBirthday());
        data.setPeople_type(user.getPeople_type());
        data.setSex(user.getSex());
    }
}
