/*
 * Data record carrying public label and value strings, extending BaseModel.
 */
package app.model2;

public class UserInfo extends BaseModel {
    public String label;
    public String value;
}
