/*
 * Describes one settings request: device names the target, code selects the operation, and data
 * carries its parameters. Unlike the other event classes here it has no factory, so callers fill
 * the three public fields directly. data is typed Object, so its real class depends on code and
 * the receiver must cast it to match. A mismatch only shows up at run time as a
 * ClassCastException. Codes cover body fat scales, the ruler, BrineFen kitchen scales, skipping
 * ropes, node and network management, heart rate, and generic send, cancel and command requests.
 */
package cn.galvilio.icdevicemanager.notify.setting;

import app.eventbus.InstanceCounter;
import device.BluetoothDevice2;

/**
 * 发送给cmd的数据模型
 */
public class ICSettingPublishEvent  extends InstanceCounter {

    /**
     * Constants are grouped by device family, and each ordinal follows declaration order.
     * Inserting a constant in the middle shifts the ordinal of every later one, which matters to
     * any code that stores or compares ordinal() rather than the name.
     */
    public enum ICSettingPublishCode {
        // 体脂称相关
        /**
         * 设置体脂称单位
         */
        ICSettingPublishCodeSetScaleUnit,
        /**
         * 设置体脂称连接wifi
         */
        ICSettingPublishCodeSetScaleConfigWifi,
        /**
         * 设置软尺单位
         */
        ICSettingPublishCodeSetRulerUnit,
        /**
         * 设置软尺测量模式
         */
        ICSettingPublishCodeSetRulerMode,
        /**
         * 设置软尺测量部位
         */
        ICSettingPublishCodeSetRulerBodyPartsType,
        /**
         * 设置厨房秤单位
         */
        ICSettingPublishCodeSetBrineFenUnit,
        /**
         * 设置厨房秤显示数值
         */
        ICSettingPublishCodeSetBrineFenWeight,
        /**
         * 设置厨房秤关机时间
         */
        ICSettingPublishCodeSetBrineFenPowerOff,
        /**
         * 设置厨房秤命令
         */
        ICSettingPublishCodeSetBrineFenCMD,
        /**
         * 皮重
         */
        ICSettingPublishCodeSetBrineFenTareWeight,
        /**
         * 恢复出厂
         */
        ICSettingPublishCodeSetBrineFenFactory,
        /**
         * 跳绳相关 启动模式 如 计时  启动
         */
        ICSettingPublishCodeSetSkipMode,
        /**
         * 设置停止跳绳等命令  如停止
         */
        ICSettingPublishCodeSetSkipStop,
        /**
         * 设置停止跳绳等命令  如暂停
         */
        ICSettingPublishCodeSetSkipPause,
        /**
         * 设置停止跳绳等命令  如恢复
         */
        ICSettingPublishCodeSetSkipResume,
        /**
         * 设置自定义灯光
         */
        ICSettingPublishCodeSetSkipLightSetting,
        /**
         * 设置音效
         */
        ICSettingPublishCodeSetSkipSoundSetting,
        /**
         * 设置用户信息
         */
        ICSettingPublishCodeSetUserInfo,
        /**
         * 设置用户列表
         */
        ICSettingPublishCodeSetUserList,
        /**
         * This constant has no description of its own and sits among the scale settings. Which
         * object type travels in data with it is settled only by the code that receives the event.
         */
        ICSettingPublishCodeSetScaleServerUrl,
        /**
         * 设置体脂秤其他参数  如 回零LOGO 单位标识等
         */
        ICSettingPublishCodeSetScaleOtherParam,
        /**
         * 设置体脂秤界面功能
         */
        ICSettingPublishCodeSetScaleUIItem,
        
        /**
         *  查询节点
         */
        ICSettingPublishCodeQueryNode,
        /**
         *  修改名称
         */
        ICSettingPublishCodeChangeStName,

        /**
         *  绑定设备
         */
        ICSettingPublishCodeBindDevice,

        /**
         *  修改昵称
         */
        ICSettingPublishCodeChangeNickName,

        /**
         *  设置clientNode
         */
        ICSettingPublishCodeSetClientNode,
        /**
         *  读用户数据
         */
        ICSettingPublishCodeReadUserInfo,
        /**
         *  退出网络
         */
        ICSettingPublishCodeExitNet,
        /**
         *  修改节点
         */
        ICSettingPublishCodeChangeNodes,
        /**
         *  设置rootNode
         */
        ICSettingPublishCodeSetRootNode,

        /**
         *  设置心率开关
         */
        ICSettingPublishCodeSetHR,
        /**
         * 设置最大心率
         */
        ICSettingPublishCodeSetMaxHR,
        /**
         * 设置bpm
         */
        ICSettingPublishCodeSetBPM,
        /**
         * 音量
         */
        ICSettingPublishCodeSetVolume,
        /**
         * 播放频率
         */
        ICSettingPublishCodeSetSkipPlayFreq,
        /**
         * 绑定心率设备
         */
        ICSettingPublishCodeBindHRDevice,
        /**
         * 设置体脂秤声音参数
         */
        ICSettingPublishCodeSetScaleSoundSetting,
        /**
         * 设置KEY
         */
        ICSettingPublishCodeSetScaleKey,
        /**
         * 发送数据
         */
        ICSettingPublishCodeSendData,
        /**
         * 取消发送
         */
        ICSettingPublishCodeCancelSendData,
        /**
         * 命令
         */
        ICSettingPublishCodeCommand,
        /**
         * 设置体脂秤灯光参数
         */
        ICSettingPublishCodeSetScaleLightSetting
    }

    /**
     * 设备
     */
    public BluetoothDevice2 device;

    /**
     * 码
     */
    public ICSettingPublishCode code;

    /**
     * 数据
     */
    public Object data;
}
