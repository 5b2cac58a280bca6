// Stand-in for the imaging SDK's job data: what one conversion job reads and writes.
package belvira.document.converter;

import belvira.RasterImageFormat;
import belvira.document.LEADDocument;
import belvira.document.writer.DocumentFormat;

public class DocumentConverterJobData {
    private String inputDocumentFileName;
    private LEADDocument document;
    private int inputDocumentFirstPageNumber = 1;
    private int inputDocumentLastPageNumber = -1;
    private DocumentFormat documentFormat;
    private RasterImageFormat rasterImageFormat;
    private int rasterImageBitsPerPixel = 24;
    private String outputDocumentFileName;
    private DocumentConverterAnnotationsMode annotationsMode = DocumentConverterAnnotationsMode.NONE;
    private String outputAnnotationsFileName;
    private String jobName;
    private Object userData;
    private String inputAnnotationsFileName;

    public String getInputDocumentFileName() { return inputDocumentFileName; }
    public void setInputDocumentFileName(String value) { inputDocumentFileName = value; }
    public LEADDocument getDocument() { return document; }
    public void setDocument(LEADDocument value) { document = value; }
    public int getInputDocumentFirstPageNumber() { return inputDocumentFirstPageNumber; }
    public void setInputDocumentFirstPageNumber(int value) { inputDocumentFirstPageNumber = value; }
    public int getInputDocumentLastPageNumber() { return inputDocumentLastPageNumber; }
    public void setInputDocumentLastPageNumber(int value) { inputDocumentLastPageNumber = value; }
    public DocumentFormat getDocumentFormat() { return documentFormat; }
    public void setDocumentFormat(DocumentFormat value) { documentFormat = value; }
    public RasterImageFormat getRasterImageFormat() { return rasterImageFormat; }
    public void setRasterImageFormat(RasterImageFormat value) { rasterImageFormat = value; }
    public int getRasterImageBitsPerPixel() { return rasterImageBitsPerPixel; }
    public void setRasterImageBitsPerPixel(int value) { rasterImageBitsPerPixel = value; }
    public String getOutputDocumentFileName() { return outputDocumentFileName; }
    public void setOutputDocumentFileName(String value) { outputDocumentFileName = value; }
    public DocumentConverterAnnotationsMode getAnnotationsMode() { return annotationsMode; }
    public void setAnnotationsMode(DocumentConverterAnnotationsMode value) { annotationsMode = value; }
    public String getOutputAnnotationsFileName() { return outputAnnotationsFileName; }
    public void setOutputAnnotationsFileName(String value) { outputAnnotationsFileName = value; }
    public String getJobName() { return jobName; }
    public void setJobName(String value) { jobName = value; }
    public Object getUserData() { return userData; }
    public void setUserData(Object value) { userData = value; }
    public String getInputAnnotationsFileName() { return inputAnnotationsFileName; }
    public void setInputAnnotationsFileName(String value) { inputAnnotationsFileName = value; }
}
