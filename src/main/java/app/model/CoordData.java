package app.model;

/**
 * A position report of a device.
 */
public class CoordData {
}
