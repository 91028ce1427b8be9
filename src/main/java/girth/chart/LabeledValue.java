/*
 * Holds a label, an int value, a unit and an id as public fields; the unit and id have setters but
 * no getters here.
 */
package girth.chart;

public class LabeledValue {
    public String label;
    public int value;
    public String unit;
    public String id;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setId(String id) {
        this.id = id;
    }
}
