// Stand-in for the imaging SDK's OCR setting descriptor: a setting's name, type, units and allowed values.
package belvira.ocr;

import java.util.ArrayList;
import java.util.Arrays;

public class OcrSettingDescriptor {
    private final String name;
    private final String friendlyName;
    private final OcrSettingValueType valueType;
    private String units = "";
    private int integerMinimumValue;
    private int integerMaximumValue;
    private double doubleMinimumValue;
    private double doubleMaximumValue;
    private boolean enumIsFlags;
    private ArrayList<String> enumMemberFriendlyNames = new ArrayList<String>();
    private int[] enumMemberValues = new int[0];
    private int stringMaximumLength = -1;
    private boolean stringNullAllowed;

    OcrSettingDescriptor(String name, String friendlyName, OcrSettingValueType valueType) {
        this.name = name;
        this.friendlyName = friendlyName;
        this.valueType = valueType;
    }

    static OcrSettingDescriptor integer(String name, String friendlyName, String units, int min, int max) {
        OcrSettingDescriptor d = new OcrSettingDescriptor(name, friendlyName, OcrSettingValueType.INTEGER);
        d.units = units;
        d.integerMinimumValue = min;
        d.integerMaximumValue = max;
        return d;
    }

    static OcrSettingDescriptor real(String name, String friendlyName, String units, double min, double max) {
        OcrSettingDescriptor d = new OcrSettingDescriptor(name, friendlyName, OcrSettingValueType.DOUBLE);
        d.units = units;
        d.doubleMinimumValue = min;
        d.doubleMaximumValue = max;
        return d;
    }

    static OcrSettingDescriptor enumeration(String name, String friendlyName, boolean flags, String[] members, int[] values) {
        OcrSettingDescriptor d = new OcrSettingDescriptor(name, friendlyName, OcrSettingValueType.ENUM);
        d.enumIsFlags = flags;
        d.enumMemberFriendlyNames = new ArrayList<String>(Arrays.asList(members));
        d.enumMemberValues = values;
        return d;
    }

    static OcrSettingDescriptor string(String name, String friendlyName, int maximumLength, boolean nullAllowed) {
        OcrSettingDescriptor d = new OcrSettingDescriptor(name, friendlyName, OcrSettingValueType.STRING);
        d.stringMaximumLength = maximumLength;
        d.stringNullAllowed = nullAllowed;
        return d;
    }

    public String getName() { return name; }
    public String getFriendlyName() { return friendlyName; }
    public OcrSettingValueType getValueType() { return valueType; }
    public String getUnits() { return units; }
    public int getIntegerMinimumValue() { return integerMinimumValue; }
    public int getIntegerMaximumValue() { return integerMaximumValue; }
    public double getDoubleMinimumValue() { return doubleMinimumValue; }
    public double getDoubleMaximumValue() { return doubleMaximumValue; }
    public boolean getEnumIsFlags() { return enumIsFlags; }
    public ArrayList<String> getEnumMemberFriendlyNames() { return enumMemberFriendlyNames; }
    public int[] getEnumMemberValues() { return enumMemberValues; }
    public int getStringMaximumLength() { return stringMaximumLength; }
    public boolean getStringNullAllowed() { return stringNullAllowed; }
}
