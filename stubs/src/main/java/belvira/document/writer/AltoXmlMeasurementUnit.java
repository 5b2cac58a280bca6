// Stand-in for the imaging SDK's ALTO measurement units: tenths of a millimetre, 1/1200 inch, pixels (at the page's resolution).
package belvira.document.writer;

public enum AltoXmlMeasurementUnit {
    MM10,
    INCH1200,
    PIXEL
}
