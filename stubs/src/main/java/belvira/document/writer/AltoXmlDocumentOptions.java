// Stand-in for the imaging SDK's ALTO XML writer options.
package belvira.document.writer;

public class AltoXmlDocumentOptions extends DocumentOptions {
    private AltoXmlMeasurementUnit measurementUnit = AltoXmlMeasurementUnit.MM10;
    private String fileName;
    private String softwareCreator;
    private String softwareName;
    private String applicationDescription;
    private boolean formatted = true;
    private String indentation = "  ";
    private boolean sort;
    private boolean plainText;
    private boolean showGlyphInfo;
    private boolean showGlyphVariants;

    public AltoXmlMeasurementUnit getMeasurementUnit() { return measurementUnit; }
    public void setMeasurementUnit(AltoXmlMeasurementUnit value) { measurementUnit = value; }
    public String getFileName() { return fileName; }
    public void setFileName(String value) { fileName = value; }
    public String getSoftwareCreator() { return softwareCreator; }
    public void setSoftwareCreator(String value) { softwareCreator = value; }
    public String getSoftwareName() { return softwareName; }
    public void setSoftwareName(String value) { softwareName = value; }
    public String getApplicationDescription() { return applicationDescription; }
    public void setApplicationDescription(String value) { applicationDescription = value; }
    public boolean getFormatted() { return formatted; }
    public void setFormatted(boolean value) { formatted = value; }
    public String getIndentation() { return indentation; }
    public void setIndentation(String value) { indentation = value; }
    public boolean getSort() { return sort; }
    public void setSort(boolean value) { sort = value; }
    public boolean getPlainText() { return plainText; }
    public void setPlainText(boolean value) { plainText = value; }
    public boolean getShowGlyphInfo() { return showGlyphInfo; }
    public void setShowGlyphInfo(boolean value) { showGlyphInfo = value; }
    public boolean getShowGlyphVariants() { return showGlyphVariants; }
    public void setShowGlyphVariants(boolean value) { showGlyphVariants = value; }
}
