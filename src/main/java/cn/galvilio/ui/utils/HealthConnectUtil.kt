/*
 * Pushes body-scale measurements into Health Connect and reports whether the app holds all the
 * read and write permissions it needs. A lazily created singleton runs initClient once, which
 * stores the SDK status and creates the client only when the provider is usable; every later check
 * treats a null client as "not supported". checkPermission and syncWeightData each launch a
 * coroutine on GlobalScope, and checkPermission posts its 1/2/3 result back on the main thread.
 * syncWeightData computes composition on a clone of the measurement, builds one record per
 * positive metric at a single shared timestamp, and inserts them all in one call.
 */
package cn.galvilio.ui.utils

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyWaterMassRecord
import androidx.health.connect.client.records.BoneMassRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import app.log.LogManager
import cn.galvilio.ICAFApplication
import cn.galvilio.base.WeightDataUnit
import cn.galvilio.center.weight.entity.ICAFWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class HealthConnectUtil {

    // Health Connect client，SDK 可用时才创建
    private var client: HealthConnectClient? = null

    // 所需权限
    val permissions = setOf(
        HealthPermission.getWritePermission(WeightRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class),
        HealthPermission.getWritePermission(BodyFatRecord::class),
        HealthPermission.getReadPermission(BodyFatRecord::class),
        HealthPermission.getWritePermission(BodyWaterMassRecord::class),
        HealthPermission.getReadPermission(BodyWaterMassRecord::class),
        HealthPermission.getWritePermission(BoneMassRecord::class),
        HealthPermission.getReadPermission(BoneMassRecord::class),
        HealthPermission.getWritePermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class)
    )

    /**
     * Provider package passed to getSdkStatus when querying availability.
     */
    private val providerPackage = "com.google.android.apps.healthdata"

    // SDK status
    var sdkStatus = HealthConnectClient.SDK_UNAVAILABLE
        /**
         * Only initClient assigns this, so it reads SDK_UNAVAILABLE until the singleton has been
         * created.
         */
        private set

    companion object {
        val TAG = HealthConnectUtil::class.java.simpleName
        /**
         * 单例
         */
        @Volatile
        private var instance: HealthConnectUtil? = null
        /**
         * Double-checked locking: initClient runs inside the lock before the volatile field is
         * published, so other threads never see an instance whose client setup has not been
         * attempted.
         */
        fun getInstance() : HealthConnectUtil {
            if (instance == null) {
                synchronized(HealthConnectUtil::class.java) {
                    if (instance == null) {
                        val created = HealthConnectUtil()
                        created.initClient()
                        instance = created
                    }
                }
            }
            return instance!!
        }

        /**
         * 已创建的单例（未创建时为 null）
         */
        fun peekInstance() : HealthConnectUtil? {
            // Returns without creating, so calling this never triggers initClient.
            return instance
        }
    }

    interface PermissionCallback {
        /**
         * Result codes follow checkPermission: 1 granted, 2 not granted, 3 error.
         */
        fun onResult(result:Int)
    }

    /**
     * 检查权限
     * 结果：1 已授权，2 未授权，3 出错
     */
    fun checkPermission(callback: PermissionCallback?) {
        // GlobalScope is not cancelled with any caller's lifecycle; the suspend permission query
        // runs off the main thread.
        GlobalScope.launch {
            var result : Int
            try {
                result = if (checkHealthConnectPermissionInside()) {
                    1
                } else {
                    2
                }
            } catch (e: Exception) {
                // Any exception during the check, including from the permission controller, is
                // reported as 3 rather than propagated.
                result = 3
                e.printStackTrace()
            }
            // The result is delivered on the main dispatcher; a null callback simply receives
            // nothing.
            CoroutineScope(Dispatchers.Main).launch {
                callback?.onResult(result)
            }
        }
    }

    /**
     * 检查sdk和权限
     */
    private suspend fun checkHealthConnectPermissionInside(): Boolean {
        // SDK 检查
        if (!isAvailable()) {
            LogManager.debug("SCALE", TAG, "checkHealthConnectPermissionInside() not support")
            return false
        }

        // 获取已授权的权限
        val grantedPermissions = client?.permissionController?.getGrantedPermissions()
        // Only reachable as null if client is null, which isAvailable above already excludes.
        if (grantedPermissions == null) {
            return false;
        }
        // 判断是否已授权
        return grantedPermissions.containsAll(permissions)

    }

    /**
     * 初始化
     */
    fun initClient() {

        // SDK 检查
        sdkStatus = HealthConnectClient.getSdkStatus(ICAFApplication.getAppContext(), providerPackage)
        // Both unavailable statuses return before creating the client, leaving isAvailable false;
        // any other status falls through and is treated as available.
        if (sdkStatus == HealthConnectClient.SDK_UNAVAILABLE) {
            LogManager.debug("SCALE", TAG, "HealthConnectClient.SDK_UNAVAILABLE")
            return
        }
        if (sdkStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
            LogManager.debug("SCALE", TAG, "HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED")
            return
        }

        LogManager.debug("SCALE", TAG, "HealthConnectClient.SDK_AVAILABLE")

        // 创建client
        client = HealthConnectClient.getOrCreate(ICAFApplication.getAppContext())

    }

    /**
     * 当前是否可用
     */
    fun isAvailable(): Boolean {
        // Availability depends only on client, which is assigned once in initClient and never
        // cleared, so it is not rechecked later.
        if (client != null) {
            return true
        }
        return false
    }

    /**
     * 同步体重数据
     */
    fun syncWeightData(icafWeight: ICAFWeight?) {
        // Failures are only printed; the caller gets no result or error.
        GlobalScope.launch {
            try {
                syncWeightDataInside(icafWeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 内部同步
     */
    private suspend fun syncWeightDataInside(orgIcafWeight : ICAFWeight?) {
        // A null measurement, missing client or missing permission each ends the sync with a log
        // line and no insert.
        if (orgIcafWeight == null) {
            LogManager.debug("SCALE", TAG, "syncWeightDataInside() icafWeight null")
            return
        }
        // SDK 检查
        if (!isAvailable()) {
            LogManager.debug("SCALE", TAG, "syncWeightDataInside() not support")
            return
        }
        // 权限检查
        if (!checkHealthConnectPermissionInside()) {
            LogManager.debug("SCALE", TAG, "syncWeightDataInside() not permission")
            return
        }
        // 计算其他参数
        val icafWeight = orgIcafWeight.clone()
        // Composition is computed on the clone rather than on the argument passed in.
        WeightDataUnit.computeComposition(icafWeight)
        // 更新记录
        val healthZoneId = ZoneId.systemDefault()
        // measure_time is read as epoch seconds and placed in the device's current default zone;
        // for example, 0 in a UTC+8 zone gives 1970-01-01T08:00+08:00, and that offset is stored
        // on every record.
        val healthDataDate = ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(icafWeight.measure_time), healthZoneId
        )

        // Weight is always written; the other records are added only when their value passes its
        // check, all at the same instant.
        val records = mutableListOf<Record>()
        // 体重
        records.add(
            WeightRecord(
                time = healthDataDate.toInstant(),
                zoneOffset = healthDataDate.offset,
                weight = Mass.kilograms(icafWeight.weight_kg),
                metadata = Metadata.unknownRecordingMethod()
            )
        )
        // 体脂率
        if (icafWeight.doublePbf > 0) {
            // Skipped when the body fat value is zero or negative.
            records.add(
                BodyFatRecord(
                    time = healthDataDate.toInstant(),
                    zoneOffset = healthDataDate.offset,
                    percentage = Percentage(icafWeight.doublePbf),
                    metadata = Metadata.unknownRecordingMethod()
                )
            )
        }
        // 体水分
        if (icafWeight.icafComposition.moisturePercentKg > 0) {
            // Written as a mass in kilograms, only when positive.
            records.add(
                BodyWaterMassRecord(
                    time = healthDataDate.toInstant(),
                    zoneOffset = healthDataDate.offset,
                    mass = Mass.kilograms(icafWeight.icafComposition.moisturePercentKg),
                    metadata = Metadata.unknownRecordingMethod()
                )
            )
        }
        // 骨骼
        if (icafWeight.icafComposition.boneMass > 0) {
            records.add(
                BoneMassRecord(
                    time = healthDataDate.toInstant(),
                    zoneOffset = healthDataDate.offset,
                    mass = Mass.kilograms(icafWeight.icafComposition.boneMass),
                    metadata = Metadata.unknownRecordingMethod()
                )
            )
        }
        // 心率
        if (icafWeight.icafComposition.hr in 1..300) {
            // Only heart rates from 1 to 300 inclusive are written, so 0 or 301 are dropped; the
            // record has equal start and end times and one sample at that instant.
            records.add(
                HeartRateRecord(
                    startTime = healthDataDate.toInstant(),
                    startZoneOffset = healthDataDate.offset,
                    endTime = healthDataDate.toInstant(),
                    endZoneOffset = healthDataDate.offset,
                    samples = listOf(HeartRateRecord.Sample(healthDataDate.toInstant(), icafWeight.icafComposition.hr.toLong())),
                    metadata = Metadata.unknownRecordingMethod()
                )
            )
        }
        // 插入
        val insertRecordsResponse = client!!.insertRecords(records)
        LogManager.debug("SCALE", TAG, "syncWeightDataInside() already sync record:" + insertRecordsResponse.recordIdsList);
    }

}
