/*
 * Declares an empty final class with no fields or methods.
 */
package cn.galvilio.uikit;

public final class UiUtils {
}
