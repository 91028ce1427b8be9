package app.device;

/**
 * Base of the targets the SDK's workers are created for.
 */
public class BaseInfo {
}
