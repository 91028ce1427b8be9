/*
 * Plain data record holding one public label field on top of BaseModel.
 */
package app.model2;

public class NameRecord extends BaseModel {

    public String label;
}
