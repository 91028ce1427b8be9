/*
 * All is declared first, so it has ordinal 0; Image has 1 and Video 2.
 */
package cn.galvilio.component.selectpicture.utils;

/**
 * 选择的媒体类型
 */
public enum MediaType {
    All,
    Image,
    Video
}
