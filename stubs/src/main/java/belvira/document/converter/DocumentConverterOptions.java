// Stand-in for the imaging SDK's converter options.
package belvira.document.converter;

public class DocumentConverterOptions {
    /** Placeholders: ##name## (the output file name without its extension), ##page## (the input page number), ##extension##. */
    public static final String DEFAULT_PAGE_NUMBERING_TEMPLATE = "##name##_Page(##page##).##extension##";

    private DocumentConverterJobErrorMode jobErrorMode = DocumentConverterJobErrorMode.CONTINUE;
    private String pageNumberingTemplate = DEFAULT_PAGE_NUMBERING_TEMPLATE;
    private boolean enableSvgConversion = true;
    private DocumentConverterSvgImagesRecognitionMode svgImagesRecognitionMode = DocumentConverterSvgImagesRecognitionMode.AUTO;
    private DocumentConverterEmptyPageMode emptyPageMode = DocumentConverterEmptyPageMode.NONE;
    private boolean useThreads = true;

    public DocumentConverterJobErrorMode getJobErrorMode() { return jobErrorMode; }
    public void setJobErrorMode(DocumentConverterJobErrorMode value) { jobErrorMode = value; }
    public String getPageNumberingTemplate() { return pageNumberingTemplate; }
    public void setPageNumberingTemplate(String value) { pageNumberingTemplate = value; }
    public boolean getEnableSvgConversion() { return enableSvgConversion; }
    public void setEnableSvgConversion(boolean value) { enableSvgConversion = value; }
    public DocumentConverterSvgImagesRecognitionMode getSvgImagesRecognitionMode() { return svgImagesRecognitionMode; }
    public void setSvgImagesRecognitionMode(DocumentConverterSvgImagesRecognitionMode value) { svgImagesRecognitionMode = value; }
    public DocumentConverterEmptyPageMode getEmptyPageMode() { return emptyPageMode; }
    public void setEmptyPageMode(DocumentConverterEmptyPageMode value) { emptyPageMode = value; }
    public boolean getUseThreads() { return useThreads; }
    public void setUseThreads(boolean value) { useThreads = value; }
}
