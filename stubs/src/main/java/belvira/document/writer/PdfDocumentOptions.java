// Stand-in for the imaging SDK's PDF writer options; DocumentWriter honours each through PDFBox except linearized (kept, not honoured: PDFBox does not linearize).
package belvira.document.writer;

public class PdfDocumentOptions extends DocumentOptions {
    private PdfDocumentType documentType = PdfDocumentType.PDF;
    private boolean imageOverText;
    private boolean linearized;
    private DocumentFontEmbedMode fontEmbedMode = DocumentFontEmbedMode.AUTO;
    private String title;
    private String subject;
    private String author;
    private String keywords;
    private String creator;
    private String producer;
    private DocumentPageRestriction pageRestriction = DocumentPageRestriction.DEFAULT;
    private boolean isProtected;
    private String userPassword;
    private String ownerPassword;
    private PdfDocumentEncryptionMode encryptionMode = PdfDocumentEncryptionMode.RC128BIT;
    private boolean printEnabled = true;
    private boolean highQualityPrintEnabled = true;
    private boolean copyEnabled = true;
    private boolean editEnabled = true;
    private boolean annotationsEnabled = true;
    private boolean assemblyEnabled = true;
    private OneBitImageCompressionType oneBitImageCompression = OneBitImageCompressionType.FLATE;
    private ColoredImageCompressionType coloredImageCompression = ColoredImageCompressionType.FLATE;
    private int qualityFactor = 2;
    private DocumentImageOverTextSize imageOverTextSize = DocumentImageOverTextSize.ORIGINAL;
    private DocumentImageOverTextMode imageOverTextMode = DocumentImageOverTextMode.STRICT;
    private PdfDocumentPageModeType pageModeType = PdfDocumentPageModeType.PAGE_ONLY;
    private PdfDocumentPageLayoutType pageLayoutType = PdfDocumentPageLayoutType.SINGLE_PAGE_DISPLAY;
    private PdfDocumentPageFitType pageFitType = PdfDocumentPageFitType.DEFAULT;
    private double zoomPercent;
    private int initialPageNumber = 1;
    private boolean fitWindow;
    private boolean centerWindow;
    private boolean displayDocTitle;
    private boolean hideMenubar;
    private boolean hideToolbar;
    private boolean hideWindowUI;

    public PdfDocumentType getDocumentType() { return documentType; }
    public void setDocumentType(PdfDocumentType value) { documentType = value; }
    public boolean getImageOverText() { return imageOverText; }
    public void setImageOverText(boolean value) { imageOverText = value; }
    public boolean getLinearized() { return linearized; }
    public void setLinearized(boolean value) { linearized = value; }
    public DocumentFontEmbedMode getFontEmbedMode() { return fontEmbedMode; }
    public void setFontEmbedMode(DocumentFontEmbedMode value) { fontEmbedMode = value; }
    public String getTitle() { return title; }
    public void setTitle(String value) { title = value; }
    public String getSubject() { return subject; }
    public void setSubject(String value) { subject = value; }
    public String getAuthor() { return author; }
    public void setAuthor(String value) { author = value; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String value) { keywords = value; }
    public String getCreator() { return creator; }
    public void setCreator(String value) { creator = value; }
    public String getProducer() { return producer; }
    public void setProducer(String value) { producer = value; }
    public DocumentPageRestriction getPageRestriction() { return pageRestriction; }
    public void setPageRestriction(DocumentPageRestriction value) { pageRestriction = value; }
    public boolean getProtected() { return isProtected; }
    public void setProtected(boolean value) { isProtected = value; }
    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String value) { userPassword = value; }
    public String getOwnerPassword() { return ownerPassword; }
    public void setOwnerPassword(String value) { ownerPassword = value; }
    public PdfDocumentEncryptionMode getEncryptionMode() { return encryptionMode; }
    public void setEncryptionMode(PdfDocumentEncryptionMode value) { encryptionMode = value; }
    public boolean getPrintEnabled() { return printEnabled; }
    public void setPrintEnabled(boolean value) { printEnabled = value; }
    public boolean getHighQualityPrintEnabled() { return highQualityPrintEnabled; }
    public void setHighQualityPrintEnabled(boolean value) { highQualityPrintEnabled = value; }
    public boolean getCopyEnabled() { return copyEnabled; }
    public void setCopyEnabled(boolean value) { copyEnabled = value; }
    public boolean getEditEnabled() { return editEnabled; }
    public void setEditEnabled(boolean value) { editEnabled = value; }
    public boolean getAnnotationsEnabled() { return annotationsEnabled; }
    public void setAnnotationsEnabled(boolean value) { annotationsEnabled = value; }
    public boolean getAssemblyEnabled() { return assemblyEnabled; }
    public void setAssemblyEnabled(boolean value) { assemblyEnabled = value; }
    public OneBitImageCompressionType getOneBitImageCompression() { return oneBitImageCompression; }
    public void setOneBitImageCompression(OneBitImageCompressionType value) { oneBitImageCompression = value; }
    public ColoredImageCompressionType getColoredImageCompression() { return coloredImageCompression; }
    public void setColoredImageCompression(ColoredImageCompressionType value) { coloredImageCompression = value; }
    public int getQualityFactor() { return qualityFactor; }
    public void setQualityFactor(int value) { qualityFactor = value; }
    public DocumentImageOverTextSize getImageOverTextSize() { return imageOverTextSize; }
    public void setImageOverTextSize(DocumentImageOverTextSize value) { imageOverTextSize = value; }
    public DocumentImageOverTextMode getImageOverTextMode() { return imageOverTextMode; }
    public void setImageOverTextMode(DocumentImageOverTextMode value) { imageOverTextMode = value; }
    public PdfDocumentPageModeType getPageModeType() { return pageModeType; }
    public void setPageModeType(PdfDocumentPageModeType value) { pageModeType = value; }
    public PdfDocumentPageLayoutType getPageLayoutType() { return pageLayoutType; }
    public void setPageLayoutType(PdfDocumentPageLayoutType value) { pageLayoutType = value; }
    public PdfDocumentPageFitType getPageFitType() { return pageFitType; }
    public void setPageFitType(PdfDocumentPageFitType value) { pageFitType = value; }
    public double getZoomPercent() { return zoomPercent; }
    public void setZoomPercent(double value) { zoomPercent = value; }
    public int getInitialPageNumber() { return initialPageNumber; }
    public void setInitialPageNumber(int value) { initialPageNumber = value; }
    public boolean getFitWindow() { return fitWindow; }
    public void setFitWindow(boolean value) { fitWindow = value; }
    public boolean getCenterWindow() { return centerWindow; }
    public void setCenterWindow(boolean value) { centerWindow = value; }
    public boolean getDisplayDocTitle() { return displayDocTitle; }
    public void setDisplayDocTitle(boolean value) { displayDocTitle = value; }
    public boolean getHideMenubar() { return hideMenubar; }
    public void setHideMenubar(boolean value) { hideMenubar = value; }
    public boolean getHideToolbar() { return hideToolbar; }
    public void setHideToolbar(boolean value) { hideToolbar = value; }
    public boolean getHideWindowUI() { return hideWindowUI; }
    public void setHideWindowUI(boolean value) { hideWindowUI = value; }

    @Override
    public PdfDocumentOptions clone() {
        return (PdfDocumentOptions) super.clone();
    }
}
