/*
 * Data record with public label, value and enabled flag fields extending BaseModel.
 */
package app.model2;

public class SettingsRecord extends BaseModel {
    public String label;
    public String value;
    public boolean enabled;
}
