// Stand-in for the imaging SDK's OCR settings: each setting here changes what tesseract is told or how its words are kept; a value out of range or of the wrong form is refused with an OcrException.
package belvira.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OcrSettingManager {
    public static final String PAGE_SEGMENTATION = "Recognition.PageSegmentation";
    public static final String MINIMUM_CONFIDENCE = "Recognition.MinimumConfidence";
    public static final String IMAGE_SCALE = "Recognition.ImageScale";
    public static final String USE_DICTIONARY = "Recognition.UseDictionary";
    public static final String WHITELIST = "Characters.Whitelist";
    public static final String BLACKLIST = "Characters.Blacklist";
    public static final String KEEP = "Characters.Keep";
    /** tesseract's --psm for each page segmentation member. */
    static final int[] PSM = { 3, 4, 6, 7, 8, 11 };

    private final Map<String, OcrSettingDescriptor> descriptors = new LinkedHashMap<String, OcrSettingDescriptor>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    OcrSettingManager() {
        add(new OcrSettingDescriptor("Recognition", "Recognition", OcrSettingValueType.BEGIN_CATEGORY), null);
        add(OcrSettingDescriptor.enumeration(PAGE_SEGMENTATION, "Page segmentation", false,
                new String[] { "Automatic", "Single column", "Single block", "Single line", "Single word", "Sparse text" },
                new int[] { 0, 1, 2, 3, 4, 5 }), 0);
        add(OcrSettingDescriptor.integer(MINIMUM_CONFIDENCE, "Minimum word confidence", "%", 0, 100), 0);
        add(OcrSettingDescriptor.real(IMAGE_SCALE, "Image scale", "times", 0.25, 4.0), 1.0);
        add(new OcrSettingDescriptor(USE_DICTIONARY, "Use dictionary", OcrSettingValueType.BOOLEAN), true);
        add(new OcrSettingDescriptor("Recognition.End", "", OcrSettingValueType.END_CATEGORY), null);
        add(new OcrSettingDescriptor("Characters", "Characters", OcrSettingValueType.BEGIN_CATEGORY), null);
        add(OcrSettingDescriptor.string(WHITELIST, "Recognise only these characters", 255, true), null);
        add(OcrSettingDescriptor.string(BLACKLIST, "Never recognise these characters", 255, true), null);
        add(OcrSettingDescriptor.enumeration(KEEP, "Keep characters", true,
                new String[] { "Letters", "Digits", "Punctuation" }, new int[] { 1, 2, 4 }), 7);
        add(new OcrSettingDescriptor("Characters.End", "", OcrSettingValueType.END_CATEGORY), null);
    }

    private void add(OcrSettingDescriptor descriptor, Object value) {
        descriptors.put(descriptor.getName(), descriptor);
        values.put(descriptor.getName(), value);
    }

    public ArrayList<String> getSettingNames() {
        return new ArrayList<String>(descriptors.keySet());
    }

    public OcrSettingDescriptor getSettingDescriptor(String name) {
        OcrSettingDescriptor descriptor = descriptors.get(name);
        if (descriptor == null) {
            throw new OcrException(OcrException.INVALID_PARAMETER, "Unknown setting: " + name);
        }
        return descriptor;
    }

    private Object value(String name, OcrSettingValueType type) {
        if (getSettingDescriptor(name).getValueType() != type) {
            throw new OcrException(OcrException.INVALID_PARAMETER, String.format("Setting %s is not of type %s", name, type));
        }
        return values.get(name);
    }

    public synchronized int getIntegerValue(String name) { return (Integer) value(name, OcrSettingValueType.INTEGER); }
    public synchronized int getEnumValue(String name) { return (Integer) value(name, OcrSettingValueType.ENUM); }
    public synchronized double getDoubleValue(String name) { return (Double) value(name, OcrSettingValueType.DOUBLE); }
    public synchronized boolean getBooleanValue(String name) { return (Boolean) value(name, OcrSettingValueType.BOOLEAN); }
    public synchronized String getStringValue(String name) { return (String) value(name, OcrSettingValueType.STRING); }

    public synchronized String getCharacterValue(String name) {
        return getStringValue(name);
    }

    /** The value as text: "True"/"False", an enum member's friendly name, flags joined by commas. */
    public synchronized String getValue(String name) {
        OcrSettingDescriptor d = getSettingDescriptor(name);
        Object value = values.get(name);
        switch (d.getValueType()) {
        case BOOLEAN:
            return (Boolean) value ? "True" : "False";
        case ENUM:
            int v = (Integer) value;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < d.getEnumMemberValues().length; i++) {
                int member = d.getEnumMemberValues()[i];
                if (d.getEnumIsFlags() ? member != 0 && (v & member) == member : v == member) {
                    text.append(text.length() > 0 ? "," : "").append(d.getEnumMemberFriendlyNames().get(i));
                }
            }
            return text.toString();
        default:
            return value == null ? null : value.toString();
        }
    }

    public synchronized void setValue(String name, String value) {
        OcrSettingDescriptor d = getSettingDescriptor(name);
        try {
            switch (d.getValueType()) {
            case INTEGER:
                int i = Integer.parseInt(value.trim());
                if (i < d.getIntegerMinimumValue() || i > d.getIntegerMaximumValue()) {
                    throw new OcrException(OcrException.INVALID_PARAMETER, String.format("%s must be from %s to %s", name, d.getIntegerMinimumValue(), d.getIntegerMaximumValue()));
                }
                values.put(name, i);
                break;
            case DOUBLE:
                double x = Double.parseDouble(value.trim());
                if (!(x >= d.getDoubleMinimumValue() && x <= d.getDoubleMaximumValue())) {
                    throw new OcrException(OcrException.INVALID_PARAMETER, String.format("%s must be from %s to %s", name, d.getDoubleMinimumValue(), d.getDoubleMaximumValue()));
                }
                values.put(name, x);
                break;
            case BOOLEAN:
                if (!"true".equalsIgnoreCase(value.trim()) && !"false".equalsIgnoreCase(value.trim())) {
                    throw new OcrException(OcrException.INVALID_PARAMETER, name + " must be True or False");
                }
                values.put(name, Boolean.parseBoolean(value.trim()));
                break;
            case ENUM:
                int result = 0;
                for (String member : value.isEmpty() ? new String[0] : value.split(",")) {
                    int index = d.getEnumMemberFriendlyNames().indexOf(member.trim());
                    if (index < 0 || (!d.getEnumIsFlags() && value.contains(","))) {
                        throw new OcrException(OcrException.INVALID_PARAMETER, String.format("%s has no member %s", name, member));
                    }
                    result |= d.getEnumMemberValues()[index];
                }
                if (!d.getEnumIsFlags() && value.isEmpty()) {
                    throw new OcrException(OcrException.INVALID_PARAMETER, name + " needs a value");
                }
                values.put(name, result);
                break;
            case STRING:
                if (value == null && !d.getStringNullAllowed()) {
                    throw new OcrException(OcrException.INVALID_PARAMETER, name + " cannot be null");
                }
                if (value != null && d.getStringMaximumLength() != -1 && value.length() > d.getStringMaximumLength()) {
                    throw new OcrException(OcrException.INVALID_PARAMETER, String.format("%s is longer than %s characters", name, d.getStringMaximumLength()));
                }
                values.put(name, value);
                break;
            default:
                throw new OcrException(OcrException.INVALID_PARAMETER, name + " is a category, not a setting");
            }
        } catch (NumberFormatException | NullPointerException ex) {
            throw new OcrException(OcrException.INVALID_PARAMETER, String.format("'%s' is not a valid value for %s", value, name));
        }
    }
}
