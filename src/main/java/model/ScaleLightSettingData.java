package model;

/**
 * The light effect of a scale.
 */
public class ScaleLightSettingData {
}
