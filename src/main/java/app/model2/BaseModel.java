package app.model2;

/**
 * Base of the detail models the SDK's workers publish to the Bluetooth layer.
 */
public class BaseModel {
}
