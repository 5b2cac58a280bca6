// Stand-in for the imaging SDK's OCR setting value types; BEGIN_CATEGORY and END_CATEGORY entries open and close a category.
package belvira.ocr;

public enum OcrSettingValueType {
    BEGIN_CATEGORY,
    END_CATEGORY,
    INTEGER,
    ENUM,
    DOUBLE,
    BOOLEAN,
    STRING
}
