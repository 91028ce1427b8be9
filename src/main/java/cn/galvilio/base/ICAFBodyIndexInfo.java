/*
 * Serializable list entry that carries everything shown for one indicator row: its type as an int
 * or a string, name, icon resource, display value and unit, status text and colour, comparison
 * result, range and evaluation arrays, left and right side readings with their times, lb and kg
 * values, date parts, the latest height and weight objects and a nested list of entries of the
 * same type. Every method is a constructor, getter or setter, and nothing is computed, converted
 * or validated here. Fields that belong together, such as a display string and its raw double,
 * stay consistent only if callers set both. Serializing an instance also serializes the referenced
 * height, weight, list and obj values, so those must be Serializable as well.
 */
package cn.galvilio.base;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.Serializable;
import java.util.List;

public class ICAFBodyIndexInfo extends ListItem  implements Serializable
{
    /**
     * Display flags: rows start expandable, with the range shown and the evaluation hidden, until
     * a setter changes them.
     */
    private boolean expandable = true;
    private boolean isHideRangeValue = false;
    private boolean isShowEvaluateValue = false;

    /**
     * Leaves every other field at its default: numbers are 0, and the strings, arrays, list and
     * height and weight objects are null.
     */
    public ICAFBodyIndexInfo() {
    }

    /**
     * The int and string forms of the type are independent; each constructor sets only one, so the
     * other stays 0 or null.
     */
    private int nIndexType;
    private String strIndexType; // 指标对应的type

    private String strIndexName;

    private String value;

    private String unit;

    private String status;

    /**
     * The text and double forms of the comparison are stored separately; setting one does not
     * update the other.
     */
    private String compareResult;
    private double compareResultDouble;


    private int statusColor;

    private int nIconRes;
    private String explainText;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getCompareResultDouble() {
        return compareResultDouble;
    }

    public void setCompareResultDouble(double compareResultDouble) {
        this.compareResultDouble = compareResultDouble;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes show up in this
     * entry.
     */
    public double[] getBodyIndexOrgRange() {
        return bodyIndexOrgRange;
    }

    /**
     * The range-related arrays all start null and their lengths are never checked against each
     * other, so readers must test for null and keep the indexes aligned themselves.
     */
    private double bodyIndexOrgRange[] = null;

    public void setBodyIndexOrgRange(double[] bodyIndexOrgRange) {
        this.bodyIndexOrgRange = bodyIndexOrgRange;
    }

    public String[] getBodyIndexEvaluate() {
        return bodyIndexEvaluate;
    }

    public void setBodyIndexEvaluate(String[] bodyIndexEvaluate) {
        this.bodyIndexEvaluate = bodyIndexEvaluate;
    }

    private String bodyIndexEvaluate[] = null;

    public int[] getBodyIndexSupportColor() {
        return bodyIndexSupportColor;
    }

    public void setBodyIndexSupportColor(int[] bodyIndexSupportColor) {
        this.bodyIndexSupportColor = bodyIndexSupportColor;
    }

    private int bodyIndexSupportColor[] = null;

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    /**
     * Only stored; no rounding to this many decimals happens in this class.
     */
    private int decimal;

    /**
     * Each side keeps a display string, its raw double and a long measurement time, and all three
     * are set independently.
     */
    private String leftValue;
    private double leftValueOrigin;

    private long left_measured_time;

    private String rightValue;
    private double rightValueOrigin;

    private long right_measured_time;

    /**
     * Both values are stored as given; no conversion between them is done here.
     */
    private double valueLb;
    private double valueKg;

    public String getStrKeyYear() {
        return strKeyYear;
    }

    public void setStrKeyYear(String strKeyYear) {
        this.strKeyYear = strKeyYear;
    }

    public String getStrKeyMonth() {
        return strKeyMonth;
    }

    public void setStrKeyMonth(String strKeyMonth) {
        this.strKeyMonth = strKeyMonth;
    }

    public String getStrKeyDay() {
        return strKeyDay;
    }

    public void setStrKeyDay(String strKeyDay) {
        this.strKeyDay = strKeyDay;
    }

    public double getValueOrigin() {
        return valueOrigin;
    }

    public void setValueOrigin(double valueOrigin) {
        this.valueOrigin = valueOrigin;
    }

    /**
     * Raw numeric counterpart of value; the string is not derived from it here.
     */
    private double valueOrigin;

    /**
     * String date keys kept apart from the int day, month and year fields; nothing keeps the two
     * forms in sync.
     */
    private String strKeyYear;
    private String strKeyMonth;
    private String strKeyDay;

    public int getnUnit() {
        return nUnit;
    }

    public void setnUnit(int nUnit) {
        this.nUnit = nUnit;
    }

    private int nUnit;

    public double[] getBodyIndexRange() {
        return bodyIndexRange;
    }

    public void setBodyIndexRange(double[] bodyIndexRange) {
        this.bodyIndexRange = bodyIndexRange;
    }

    private double bodyIndexRange[] = null;

    public double getValueLb() {
        return valueLb;
    }

    public void setValueLb(double valueLb) {
        this.valueLb = valueLb;
    }

    public double getValueKg() {
        return valueKg;
    }

    public void setValueKg(double valueKg) {
        this.valueKg = valueKg;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
    }

    public double getLeftValueOrigin() {
        return leftValueOrigin;
    }

    public void setLeftValueOrigin(double leftValueOrigin) {
        this.leftValueOrigin = leftValueOrigin;
    }

    public long getLeft_measured_time() {
        return left_measured_time;
    }

    public void setLeft_measured_time(long left_measured_time) {
        this.left_measured_time = left_measured_time;
    }

    public String getRightValue() {
        return rightValue;
    }

    public void setRightValue(String rightValue) {
        this.rightValue = rightValue;
    }

    public double getRightValueOrigin() {
        return rightValueOrigin;
    }

    public void setRightValueOrigin(double rightValueOrigin) {
        this.rightValueOrigin = rightValueOrigin;
    }

    public long getRight_measured_time() {
        return right_measured_time;
    }

    public void setRight_measured_time(long right_measured_time) {
        this.right_measured_time = right_measured_time;
    }

    public String getExplainText() {
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }

    /**
     * Nested entries of the same type; no constructor creates the list, so getList returns null
     * until setList is called.
     */
    private List<ICAFBodyIndexInfo> list;

    public String getCompareResult() {
        return compareResult;
    }

    public void setCompareResult(String compareResult) {
        this.compareResult = compareResult;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public int getnIconRes() {
        return nIconRes;
    }

    public void setnIconRes(int nIconRes) {
        this.nIconRes = nIconRes;
    }

    public List<ICAFBodyIndexInfo> getList() {
        return list;
    }

    public void setList(List<ICAFBodyIndexInfo> list) {
        this.list = list;
    }

    private int day;
    private int month;
    private int year;

    public ICAFHeight getIcafHeightLast() {
        return icafHeightLast;
    }

    public void setIcafHeightLast(ICAFHeight icafHeightLast) {
        this.icafHeightLast = icafHeightLast;
    }

    public ICAFWeight getIcafWeightLast() {
        return icafWeightLast;
    }

    public void setIcafWeightLast(ICAFWeight icafWeightLast) {
        this.icafWeightLast = icafWeightLast;
    }

    public boolean isHideRangeValue() {
        return isHideRangeValue;
    }

    public void setHideRangeValue(boolean hideRangeValue) {
        isHideRangeValue = hideRangeValue;
    }

    /**
     * Whole height and weight objects held alongside the flattened fields; both stay null until
     * set.
     */
    private ICAFHeight icafHeightLast; // 最新 身高对象
    private ICAFWeight icafWeightLast; // 最新 体重对象

    public boolean isShowEvaluateValue() {
        return isShowEvaluateValue;
    }

    public void setShowEvaluateValue(boolean showEvaluateValue) {
        isShowEvaluateValue = showEvaluateValue;
    }

    public String getStrIndexName() {
        return strIndexName;
    }

    public void setStrIndexName(String strIndexName) {
        this.strIndexName = strIndexName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Sub-type kept as a String, separate from both type fields.
     */
    private String nIndexSubType;
    public String getnIndexSubType() {
        return nIndexSubType;
    }

    public void setnIndexSubType(String nIndexSubType) {
        this.nIndexSubType = nIndexSubType;
    }

    public String getStrIndexType() {
        return strIndexType;
    }

    public void setStrIndexType(String strIndexType) {
        this.strIndexType = strIndexType;
    }

    public int getnIndexType() {
        return nIndexType;
    }

    public void setnIndexType(int nIndexType) {
        this.nIndexType = nIndexType;
    }

    /**
     * Sets only the string type, name and icon; nIndexType stays 0 and unit stays null.
     */
    public ICAFBodyIndexInfo(String strIndexType, String strIndexName, int nIconRes) {
        this.strIndexType=strIndexType;
        this.strIndexName = strIndexName;
        this.nIconRes = nIconRes;
    }

    /**
     * Int-type counterpart of the constructor above; strIndexType stays null.
     */
    public ICAFBodyIndexInfo(int nIndexType, String strIndexName, int nIconRes) {
        this.nIndexType=nIndexType;
        this.strIndexName = strIndexName;
        this.nIconRes = nIconRes;
    }


    /**
     * Same as the int-type constructor, plus the unit string.
     */
    public ICAFBodyIndexInfo(int nIndexType, String strIndexName, int nIconRes, String unit) {
        this.nIndexType=nIndexType;
        this.strIndexName = strIndexName;
        this.nIconRes = nIconRes;
        this.unit = unit;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Single measurement time, separate from the left and right side times.
     */
    private long measured_time;

    public long getMeasured_time() {
        return measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Untyped payload; callers must cast it to the type they stored.
     */
    private Object obj;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
