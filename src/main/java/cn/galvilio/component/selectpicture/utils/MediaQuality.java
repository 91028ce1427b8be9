/*
 * Declaration order gives Low, Medium and High the ordinals 0, 1 and 2.
 */
package cn.galvilio.component.selectpicture.utils;

/**
 * 拍摄质量
 */
public enum MediaQuality {
    Low,
    Medium,
    High
}
