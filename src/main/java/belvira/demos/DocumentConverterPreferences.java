/*
 * Holds the settings for one document conversion job, saves and restores them as XML through the
 * java.beans encoder and decoder, and runs the conversion with them. The run method clears the
 * previous results and prints the settings. It then borrows or creates a DocumentConverter,
 * applies the converter options in setOptions, builds the job in createConverterJob and runs it.
 * After the run it reports errors, copies the output file lists into this object and may open the
 * output. The static xmlFileName is shared by every instance and must be set before the
 * no-argument load and save, because getOutputFileName throws otherwise. The output arrays and
 * errorMessage are results that run writes and callers read back through the getters.
 */
package belvira.demos;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import belvira.InvalidOperationException;
import belvira.Platform;
import belvira.RasterException;
import belvira.RasterImageFormat;
import belvira.annotations.engine.AnnRenderingEngine;
import belvira.annotations.engine.AnnXmlHelper;
import belvira.caching.CacheSerializationMode;
import belvira.caching.ObjectCache;
import belvira.codecs.RasterCodecs;
import belvira.document.ConvertRedactionOptions;
import belvira.document.DocumentFactory;
import belvira.document.DocumentRedactionOptions;
import belvira.document.LEADDocument;
import belvira.document.LoadDocumentOptions;
import belvira.document.converter.DocumentConverter;
import belvira.document.converter.DocumentConverterAnnotationsMode;
import belvira.document.converter.DocumentConverterEmptyPageMode;
import belvira.document.converter.DocumentConverterJob;
import belvira.document.converter.DocumentConverterJobData;
import belvira.document.converter.DocumentConverterJobError;
import belvira.document.converter.DocumentConverterJobErrorMode;
import belvira.document.converter.DocumentConverterJobStatus;
import belvira.document.converter.DocumentConverterSvgImagesRecognitionMode;
import belvira.document.writer.DocumentFormat;
import belvira.document.writer.DocumentWriter;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrEngineType;
import belvira.ocr.OcrException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The public no-argument constructor and the get/set pairs let XMLEncoder and XMLDecoder treat
 * this as a bean. Only properties with both a getter and a matching setter are saved and restored,
 * so getRasterCodecs paired with setRasterCodecsInstance does not form a saved property.
 * XMLEncoder also skips any value equal to what a freshly constructed instance holds.
 */
public class DocumentConverterPreferences {

   // The source document. If this property is not set, this property will be set to LeadDocument object
   private String inputDocumentFileName;
   /**
    * Only printed by showInfo; the page range actually converted comes from inputFirstPage,
    * inputLastPage and inputMaximumPages.
    */
   private int inputDocumentPageCount;
   /**
    * One-based number of the first page; createConverterJob treats 0 as 1.
    */
   private int inputFirstPage;
   /**
    * The default of -1 means through the last page, and createConverterJob also maps 0 to -1.
    */
   private int inputLastPage;
   /**
    * Caps the number of pages converted, with 0 or less meaning no cap; it is applied only when
    * run receives a document object.
    */
   private int inputMaximumPages;

   // The file name of an annotation file to load
   private String inputAnnotationsFileName;
   /**
    * Used only when converting from a file name. When true, embedded annotations are loaded and
    * inputAnnotationsFileName is not set as the annotations URI.
    */
   private boolean loadEmbeddedAnnotation;

   // The DocumentFormat of the destination file
   private DocumentFormat documentFormat;

   // Controls the image format used if the output document format is DocumentFormat.User
   private RasterImageFormat rasterImageFormat;

   // Controls the bits per sample used if the output document format is DocumentFormat.User
   private int rasterImageBitsPerPixel;

   // The name of the output document
   private String outputDocumentFileName;

   // The AnnotationsMode used to control the importing or exporting of annotations
   private DocumentConverterAnnotationsMode outputAnnotationsMode;

   // The filename where the annotations are saved to
   private String outputAnnotationsFileName;

   /**
    * Handed to the converter options only when it is non-empty, so null or "" keeps the
    * converter's own template.
    */
   private String pageNumberingTemplate;

   private boolean enableSvgConversion;

   // SVG Images Recognition mode for conversion from/to svg formats
   private DocumentConverterSvgImagesRecognitionMode svgImagesRecognitionMode;

   // Empty page mode for the current input document. Default is no page.
   private DocumentConverterEmptyPageMode emptyPageMode;

   // If true then the job will use threads to improve performance
   private boolean useThreads;

   // Deskew preprocessing value
   private boolean preprocessingDeskew;

   // Invert preprocessing value	
   private boolean preprocessingInvert;

   // Orient preprocessing value
   private boolean preprocessingOrient;

   // Specifies the mode used to handle errors during the DocumentConverterJob	
   private DocumentConverterJobErrorMode errorMode;

   // Enables tracing in the converter diagnostics
   private boolean enableTrace;

   // A user friendly name for identifying the job	
   private String jobName;

   /**
    * When false, viewOutputFile returns without launching anything.
    */
   private boolean openOutputDocument;

   private boolean openOutputDocumentAllowed;

   // The identifier of the OCR engine that will be used	
   private OcrEngineType ocrEngineType = OcrEngineType.LEAD;

   private String ocrEngineRuntimePath;

   private String rasterCodecsOptionsPath;

   private String documentWriterOptionsPath;

   private String cacheDirectory;

   private CacheSerializationMode cacheDataSerializationMode;

   private CacheSerializationMode cachePolicySerializationMode;

   private String documentId;

   private String documentUserToken;

   // The full path of the output files created by the job
   private String[] outputFiles;

   // The full path of the generated output documents	
   private String[] outputDocumentFiles;

   // The full path of the generated extra output documents
   private String[] outputDocumentExtraFiles;

   // 	The full path of the generated output annotation files	
   private String[] outputAnnotationFiles;

   // Indicates whether the job will delete any output files if it gets aborted
   private boolean purgeOutputFilesOnError;

   /**
    * When non-null, setOptions passes it to the static DocumentFactory.setRasterCodecsTemplate
    * rather than to the converter instance.
    */
   private RasterCodecs rasterCodecsInstance;

   /**
    * Handed to the converter only if isStarted() returns true; otherwise the converter keeps its
    * own engine setting.
    */
   private OcrEngine ocrEngineInstance;

   private DocumentWriter documentWriterInstance;
   private boolean isSilentMode;
   /**
    * Reset by run, then set from the first job error of an aborted job, from any exception message
    * caught in run, or from a failure to launch the viewer.
    */
   private String errorMessage;
   private AnnRenderingEngine annRenderingEngine;

   private static String demoName;
   /**
    * Base file name without extension, shared by all instances; getOutputFileName appends ".xml".
    */
   private static String xmlFileName;

   {
      // Instance initializer defaults, which run on every construction, including the one
      // XMLDecoder performs. Because XMLEncoder omits values equal to these defaults, a saved file
      // holding only defaults restores whatever defaults are in place when it is loaded.
      inputFirstPage = 1;
      inputLastPage = -1;
      documentFormat = DocumentFormat.USER;
      rasterImageFormat = RasterImageFormat.UNKNOWN;
      rasterImageBitsPerPixel = 24;
      outputAnnotationsMode = DocumentConverterAnnotationsMode.NONE;
      enableSvgConversion = true;
      svgImagesRecognitionMode = DocumentConverterSvgImagesRecognitionMode.AUTO;
      emptyPageMode = DocumentConverterEmptyPageMode.NONE;
      useThreads = true;
      errorMode = DocumentConverterJobErrorMode.CONTINUE;
      enableTrace = true;
      // Passed to the job data in createConverterJob as the job's name.
      jobName = "My Job";
      openOutputDocument = true;
      openOutputDocumentAllowed = true;
   }

   /**
    * Builds a new instance and copies every field one by one instead of calling super.clone, so a
    * field added to the class must also be added here. The copy is shallow: the output arrays and
    * the codecs, OCR, writer and rendering engine instances are the same objects in both copies.
    */
   @Override
   public DocumentConverterPreferences clone()
   {
      DocumentConverterPreferences result = new DocumentConverterPreferences();
      result.inputDocumentFileName = inputDocumentFileName;
      result.inputDocumentPageCount = inputDocumentPageCount;
      result.inputFirstPage = inputFirstPage;
      result.inputLastPage = inputLastPage;
      result.inputMaximumPages = inputMaximumPages;
      result.inputAnnotationsFileName = inputAnnotationsFileName;
      result.loadEmbeddedAnnotation = loadEmbeddedAnnotation;
      result.documentFormat = documentFormat;
      result.rasterImageFormat = rasterImageFormat;
      result.rasterImageBitsPerPixel = rasterImageBitsPerPixel;
      result.outputDocumentFileName = outputDocumentFileName;
      result.outputAnnotationsMode = outputAnnotationsMode;
      result.outputAnnotationsFileName = outputAnnotationsFileName;
      result.pageNumberingTemplate = pageNumberingTemplate;
      result.enableSvgConversion = enableSvgConversion;
      result.svgImagesRecognitionMode = svgImagesRecognitionMode;
      result.emptyPageMode = emptyPageMode;
      result.useThreads = useThreads;
      result.preprocessingDeskew = preprocessingDeskew;
      result.preprocessingInvert = preprocessingInvert;
      result.preprocessingOrient = preprocessingOrient;
      result.errorMode = errorMode;
      result.enableTrace = enableTrace;
      result.jobName = jobName;
      result.openOutputDocument = openOutputDocument;
      result.openOutputDocumentAllowed = openOutputDocumentAllowed;
      result.ocrEngineType = ocrEngineType;
      result.ocrEngineRuntimePath = ocrEngineRuntimePath;
      result.rasterCodecsOptionsPath = rasterCodecsOptionsPath;
      result.documentWriterOptionsPath = documentWriterOptionsPath;
      result.cacheDirectory = cacheDirectory;
      result.cacheDataSerializationMode = cacheDataSerializationMode;
      result.cachePolicySerializationMode = cachePolicySerializationMode;
      result.documentId = documentId;
      result.documentUserToken = documentUserToken;
      // The array reference is shared, so changing an element in one copy shows in the other; run
      // replaces these arrays rather than editing them.
      result.outputFiles = outputFiles;
      result.outputDocumentFiles = outputDocumentFiles;
      result.outputDocumentExtraFiles = outputDocumentExtraFiles;
      result.outputAnnotationFiles = outputAnnotationFiles;
      result.purgeOutputFilesOnError = purgeOutputFilesOnError;
      result.rasterCodecsInstance = rasterCodecsInstance;
      result.ocrEngineInstance = ocrEngineInstance;
      result.documentWriterInstance = documentWriterInstance;
      result.isSilentMode = isSilentMode;
      result.errorMessage = errorMessage;
      result.annRenderingEngine = annRenderingEngine;      
      return result;
   }

   public String getInputDocumentFileName() {
      return inputDocumentFileName;
   }
   public void setInputDocumentFileName(String value) {
      inputDocumentFileName = value;
   }

   public int getInputDocumentPageCount() {
      return inputDocumentPageCount;
   }   
   public void setInputDocumentPageCount(int value) {
      inputDocumentPageCount = value;
   }

   public int getInputFirstPage() {
      return inputFirstPage;
   }
   public void setInputFirstPage(int value) {
      inputFirstPage = value;
   }

   public int getInputLastPage() {
      return inputLastPage;
   }
   public void setInputLastPage(int value) {
      inputLastPage = value;
   }

   public int getInputMaximumPages() {
      return inputMaximumPages;
   }
   public void setInputMaximumPages(int value) {
      inputMaximumPages = value;
   }

   public String getInputAnnotationsFileName() {
      return inputAnnotationsFileName;
   }
   public void setInputAnnotationsFileName(String value) {
      inputAnnotationsFileName = value;
   }

   public boolean getLoadEmbeddedAnnotation() {
      return loadEmbeddedAnnotation;
   }
   public void setLoadEmbeddedAnnotation(boolean value) {
      loadEmbeddedAnnotation = value;
   }

   public DocumentFormat getDocumentFormat() {
      return documentFormat;
   }

   public void setDocumentFormat(DocumentFormat value) {
      documentFormat = value;
   }

   public RasterImageFormat getRasterImageFormat() {
      return rasterImageFormat;
   }

   public void setRasterImageFormat(RasterImageFormat value) {
      rasterImageFormat = value;
   }

   public int getRasterImageBitsPerPixel() {
      return rasterImageBitsPerPixel;
   }

   public void setRasterImageBitsPerPixel(int value) {
      rasterImageBitsPerPixel = value;
   }

   public String getOutputDocumentFileName() {
      return outputDocumentFileName;
   }
   public void setOutputDocumentFileName(String value) {
      outputDocumentFileName = value;
   }

   public DocumentConverterAnnotationsMode getOutputAnnotationsMode() {
      return outputAnnotationsMode;
   }
   public void setOutputAnnotationsMode(DocumentConverterAnnotationsMode value) {
      outputAnnotationsMode = value;
   }

   public String getOutputAnnotationsFileName() {
      return outputAnnotationsFileName;
   }
   public void setOutputAnnotationsFileName(String value) {
      outputAnnotationsFileName = value;
   }

   public String getPageNumberingTemplate() {
      return pageNumberingTemplate;
   }
   public void setPageNumberingTemplate(String value) {
      pageNumberingTemplate = value;
   }

   public boolean getEnableSvgConversion() {
      return enableSvgConversion;
   }
   public void setEnableSvgConversion(boolean value) {
      enableSvgConversion = value;
   }

   public DocumentConverterSvgImagesRecognitionMode getSvgImagesRecognitionMode() {
      return svgImagesRecognitionMode;
   }
   public void setSvgImagesRecognitionMode(DocumentConverterSvgImagesRecognitionMode value) {
      svgImagesRecognitionMode = value;
   }

   public DocumentConverterEmptyPageMode getEmptyPageMode() {
      return emptyPageMode;
   }
   public void setEmptyPageMode(DocumentConverterEmptyPageMode value) {
      emptyPageMode = value;
   }

   public boolean getUseThreads() {
      return useThreads;
   }
   public void setUseThreads(boolean value) {
      useThreads = value;
   }

   public boolean getPreprocessingDeskew() {
      return preprocessingDeskew;
   }
   public void setPreprocessingDeskew(boolean value) {
      preprocessingDeskew = value;
   }

   public boolean getPreprocessingInvert() {
      return preprocessingInvert;
   }
   public void setPreprocessingInvert(boolean value) {
      preprocessingInvert = value;
   }

   public boolean getPreprocessingOrient() {
      return preprocessingOrient;
   }
   public void setPreprocessingOrient(boolean value) {
      preprocessingOrient = value;
   }

   public DocumentConverterJobErrorMode getErrorMode() {
      return errorMode;
   }
   public void setErrorMode(DocumentConverterJobErrorMode value) {
      errorMode = value;
   }

   public boolean getEnableTrace() {
      return enableTrace;
   }
   public void setEnableTrace(boolean value) {
      enableTrace = value;
   }

   public String getJobName() {
      return jobName;
   }
   public void setJobName(String value) {
      jobName = value;
   }

   public boolean getOpenOutputDocument() {
      return openOutputDocument;
   }
   public void setOpenOutputDocument(boolean value) {
      openOutputDocument = value;
   }

   public boolean getOpenOutputDocumentAllowed() {
      return openOutputDocumentAllowed;
   }
   public void setOpenOutputDocumentAllowed(boolean value) {
      openOutputDocumentAllowed = value;
   }

   public OcrEngineType getOcrEngineType() {
      return ocrEngineType;
   }
   public void setOcrEngineType(OcrEngineType value) {
      ocrEngineType = value;
   }

   public String getOcrEngineRuntimePath() {
      return ocrEngineRuntimePath;
   }
   public void setOcrEngineRuntimePath(String value) {
      ocrEngineRuntimePath = value;
   }

   public String getRasterCodecsOptionsPath() {
      return rasterCodecsOptionsPath;
   }
   public void setRasterCodecsOptionsPath(String value) {
      rasterCodecsOptionsPath = value;
   }

   public String getDocumentWriterOptionsPath() {
      return documentWriterOptionsPath;
   }
   public void setDocumentWriterOptionsPath(String value) {
      documentWriterOptionsPath = value;
   }

   public String getCacheDirectory() {
      return cacheDirectory;
   }
   public void setCacheDirectory(String value) {
      cacheDirectory = value;
   }

   public CacheSerializationMode getCacheDataSerializationMode() {
      return cacheDataSerializationMode;
   }
   public void setCacheDataSerializationMode(CacheSerializationMode value) {
      cacheDataSerializationMode = value;
   }

   public CacheSerializationMode getCachePolicySerializationMode() {
      return cachePolicySerializationMode;
   }
   public void setCachePolicySerializationMode(CacheSerializationMode value) {
      cachePolicySerializationMode = value;
   }

   public String getDocumentId() {
      return documentId;
   }
   public void setDocumentId(String value) {
      documentId = value;
   }

   public String getDocumentUserToken() {
      return documentUserToken;
   }
   public void setDocumentUserToken(String value) {
      documentUserToken = value;
   }

   public String[] getOutputFiles() {
      return outputFiles;
   }
   public void setOutputFiles(String[] value) {
      outputFiles = value;
   }

   public String[] getOutputDocumentFiles() {
      return outputDocumentFiles;
   }
   public void setOutputDocumentFiles(String[] value) {
      outputDocumentFiles = value;
   }

   public String[] getOutputDocumentExtraFiles() {
      return outputDocumentExtraFiles;
   }
   public void setOutputDocumentExtraFiles(String[] value) {
      outputDocumentExtraFiles = value;
   }

   public String[] getOutputAnnotationFiles() {
      return outputAnnotationFiles;
   }
   public void setOutputAnnotationFiles(String[] value) {
      outputAnnotationFiles = value;
   }

   public boolean getPurgeOutputFilesOnError() {
      return purgeOutputFilesOnError;
   }
   public void setPurgeOutputFilesOnError(boolean value) {
      purgeOutputFilesOnError = value;
   }


   public RasterCodecs getRasterCodecs() {
      return rasterCodecsInstance;
   }

   public void setRasterCodecsInstance(RasterCodecs value) {
      rasterCodecsInstance = value;
   }

   public OcrEngine getOcrEngine() {
      return ocrEngineInstance;
   }

   public void setOcrEngineInstance(OcrEngine value) {
      ocrEngineInstance = value;
   }

   public DocumentWriter getDocumentWriter() {
      return documentWriterInstance;
   }

   public void setDocumentWriterInstance(DocumentWriter value) {
      documentWriterInstance = value;
   }

   public AnnRenderingEngine getAnnRenderingEngine() {
      return annRenderingEngine;
   }   
   public void setAnnRenderingEngineInstance(AnnRenderingEngine value) {
      annRenderingEngine = value;
   }
   
   public boolean getIsSilentMode() {
      return isSilentMode;
   }
   public void setIsSilentMode(boolean value) {
      isSilentMode = value;
   }

   public String getErrorMessage() {
      return errorMessage;
   }
   public void setErrorMessage(String value) {
      errorMessage = value;
   }

   public static String getDemoName() {
      return DocumentConverterPreferences.demoName;
   }
   public static void setDemoName(String value) {
      DocumentConverterPreferences.demoName = value;
   }

   public static String getXmlFileName() {
      return DocumentConverterPreferences.xmlFileName;
   }
   public static void setXmlFileName(String value) {
      DocumentConverterPreferences.xmlFileName = value;
   }

   /**
    * Builds the default settings path, for example xmlFileName "Settings" gives "Settings.xml",
    * resolved against the working directory. It throws InvalidOperationException when the name is
    * null or empty.
    */
   private static String getOutputFileName() {

      if (DemoUtilities.isNullOrEmpty(xmlFileName)) {
         throw new InvalidOperationException("Set XmlFileName before calling this method");
      }

      return xmlFileName + ".xml";
   }

   public DocumentConverterPreferences() {
   }

   /**
    * Returns the saved settings from the default file, or a new default instance when the file is
    * missing or anything fails. Failures, including an unset xmlFileName, are printed instead of
    * thrown.
    */
   public static DocumentConverterPreferences load() {

      try {
         String fileName = DocumentConverterPreferences.getOutputFileName();
         if (new File(fileName).exists()) {
            return DocumentConverterPreferences.load(fileName);
         }
      }
      catch (Exception ex) {
         System.out.println(ex.toString());
      }

      return new DocumentConverterPreferences();
   }

   /**
    * Parses the file into a DOM, sets the class attribute of the first object element under the
    * java root, serializes the DOM back to UTF-8 bytes, and feeds those bytes to XMLDecoder.
    */
   public static DocumentConverterPreferences load(String fileName) {

      XMLDecoder decoder = null;
      try {
         // The whole file is read into memory at once, because the bytes are needed for the DOM
         // parse before decoding.
         byte[] xmlData = Files.readAllBytes(Paths.get(fileName));

         DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
         documentBuilderFactory.setNamespaceAware(true);
         // Turns on the parser feature that rejects any DOCTYPE declaration, so a file containing
         // one fails to parse and this method throws.
         documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         
         Document document = documentBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlData));
         // Finds the java root element first, then the object element inside it, which XMLEncoder
         // output places as the single top-level object.
         Element rootElement = AnnXmlHelper.getFirstMatchingChild(document, "java", document);
         Element objectElement = AnnXmlHelper.getFirstMatchingChild(document, "object", rootElement);
         
         // Point the stored object at this class before decoding
         String className = DocumentConverterPreferences.class.getCanonicalName();
         // XMLDecoder creates whatever class this attribute names, so rewriting it makes a file
         // written for another class name decode into this class.
         AnnXmlHelper.setAttributeValue(objectElement, "class", className);

         // The edited DOM must be turned back into bytes because XMLDecoder reads a stream, not a
         // DOM.
         String xml = AnnXmlHelper.toXml(document);
         xmlData = xml.getBytes(StandardCharsets.UTF_8);         
         
         decoder = new XMLDecoder(new ByteArrayInputStream(xmlData));
         // If the decoded object is not this type, the resulting ClassCastException is wrapped by
         // the catch below like any other failure.
         return (DocumentConverterPreferences)decoder.readObject();
      }
      catch (Exception e) {
         // Every failure, from I/O, parsing or decoding, is rethrown as a RasterException, so
         // unlike load() this overload propagates errors to the caller.
         throw RasterException.fromThrowable(e);
      }
      finally {
         // Closed in finally so the decoder is released on both the success path and the failure
         // path.
         if (decoder != null) {
            decoder.close();
         }
      }
   }

   /**
    * Writes to xmlFileName plus ".xml". When xmlFileName is unset, getOutputFileName throws inside
    * the try, nothing is written and no exception reaches the caller.
    */
   public void save() {      

      try {
         String fileName = DocumentConverterPreferences.getOutputFileName();
         save(fileName);
      }
      catch (Exception e) {
      }
   }

   public void save(String fileName) {

      try {
         // XMLEncoder writes only bean properties that differ from a new instance. close()
         // finishes the XML document and flushes the buffered stream, so the file is complete only
         // after close runs.
         XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(fileName)));
         encoder.writeObject(this);
         encoder.close();
      } 
      catch (Exception e) {
      }
   }

   /**
    * Converts either inputDocument, when it is non-null, or the file named by
    * inputDocumentFileName. It returns true when the job status is not ABORTED and false when the
    * job aborts or an exception is caught, with the reason left in errorMessage.
    */
   public boolean run(ObjectCache cacheInstance, LEADDocument inputDocument, DocumentConverter converterInstance,
      ConvertRedactionOptions redactionOptions) {

      // Clears the results of an earlier run, so a run that fails early leaves null arrays instead
      // of stale paths.
      this.errorMessage = null;
      this.outputFiles = null;
      this.outputDocumentFiles = null;
      this.outputDocumentExtraFiles = null;
      this.outputAnnotationFiles = null;

      showInfo(inputDocument);

      DocumentConverter documentConverter = converterInstance;
      // Ownership flag: only a converter created here is disposed in finally, and a converter
      // passed in by the caller stays usable.
      boolean disposeConverter = false;
      boolean result = false;

      try {

         if (documentConverter == null) {
            documentConverter = new DocumentConverter();
            disposeConverter = true;
         }

         setOptions(documentConverter, cacheInstance, inputDocument, redactionOptions);

         DocumentConverterJob job = createConverterJob(documentConverter, inputDocument);

         System.out.println("Running job...");

         // nanoTime divided by one billion gives seconds, so the printed time covers only runJob
         // and not the setup or reporting.
         double then = System.nanoTime() / 1000000000.0;
         documentConverter.getJobs().runJob(job);
         double now = System.nanoTime() / 1000000000.0;

         // Results are printed before the output arrays are filled and before the viewer is
         // launched, so a viewer launch failure cannot hide the job report.
         showResults(job);
         handleOutputFiles(job);

         System.out.println("----------------------------");
         System.out.println(String.format("Total conversion time: %.4f Seconds", now - then));

         viewOutputFile(job);

         // Only the first recorded error is kept in errorMessage, even when the job logged
         // several.
         if (job.getStatus() == DocumentConverterJobStatus.ABORTED && job.getErrors().size() > 0) {
            this.errorMessage = job.getErrors().get(0).getError().getMessage();
         }

         // A job that finished with logged errors still counts as success. With the default
         // CONTINUE error mode, errors are recorded and the status need not be ABORTED.
         result = job.getStatus() != DocumentConverterJobStatus.ABORTED;
      }
      catch (OcrException ex) {

         // Each catch records the exception message for the caller and prints the library error
         // code with it.
         this.errorMessage = ex.getMessage();
         System.out.println(String.format("OCR error code: %s\n%s", ex.getCode(), ex.getMessage()));
      }
      catch (RasterException ex) {

         this.errorMessage = ex.getMessage();
         System.out.println(String.format("BELVIRA error code: %s\n%s", ex.getCode(), ex.getMessage()));
      }
      catch (Exception ex) {

         this.errorMessage = ex.getMessage();
         System.out.println("Error: " + ex.getMessage());
      }
      finally {
         // Disposed only when this method created the converter; see disposeConverter.
         if (documentConverter != null && disposeConverter) {
            documentConverter.dispose();
         }
      }

      return result;
   }

   /**
    * On a finished job, copies the job's path lists into the result arrays, leaving an array null
    * when the job returns a null list. On an aborted job, it deletes the job's output files only
    * when purgeOutputFilesOnError is set.
    */
   @SuppressWarnings("unchecked")
   private void handleOutputFiles(DocumentConverterJob job) {

      if (job.getStatus() != DocumentConverterJobStatus.ABORTED) {
         // getOutputFiles() is dereferenced without a null check here, unlike the three lists
         // below.
         this.outputFiles = job.getOutputFiles().toArray(new String[job.getOutputFiles().size()]);

         List<String> list = job.getOutputDocumentFiles();
         if (list != null) {
            this.outputDocumentFiles = list.toArray(new String[list.size()]);
         }
         
         list = job.getOutputDocumentExtraFiles();
         if (list != null) {
            this.outputDocumentExtraFiles = list.toArray(new String[list.size()]);
         }

         list = job.getOutputAnnotationFiles();
         if (list != null) {
            this.outputAnnotationFiles = list.toArray(new String[list.size()]);
         }

         System.out.println("----------------------------");
         System.out.println("Output files:");
         
         for(String value : job.getOutputFiles()) {
            System.out.println(value);
         }
      }
      else if (this.purgeOutputFilesOnError) {
         // Deletes whatever paths the aborted job reported; the result arrays stay null as run
         // cleared them.
         deleteAllFiles(job.getOutputFiles());
      }
   }

   /**
    * Prints the status and one line per job error, including the page number only when the error
    * names one.
    */
   private static void showResults(DocumentConverterJob job) {

      System.out.println("----------------------------------");
      System.out.println("Status: " + job.getStatus());

      if (job.getErrors().size() > 0) {
         System.out.println("----------------------------------");
         System.out.println("Errors found:");

         for (DocumentConverterJobError error : job.getErrors()) {
            // A page number of 0 marks an error not tied to a particular input page, so the page
            // field is left out.
            if (error.getInputDocumentPageNumber() != 0) {
               System.out.println(String.format("Operation: %s - Page: %s - Error: %s", error.getOperation(),
                  error.getInputDocumentPageNumber(), error.getError()));
            } else {
               System.out.println(String.format("Operation: %s - Error: %s", error.getOperation(), error.getError()));
            }
         }
      }
   }

   /**
    * Normalizes the page range and fills the job data from the settings. Example: a 10-page
    * document, first 2, last -1 and maximum 3 gives last = 10, then min(10, 2 + 3 - 1) = 4, so
    * pages 2 to 4 are converted. Without a document object the maximum is ignored and -1 is passed
    * through.
    */
   private DocumentConverterJob createConverterJob(DocumentConverter dc, LEADDocument inputDocument) {
      int firstPage = inputFirstPage != 0 ? inputFirstPage : 1;
      int lastPage = inputLastPage != 0 ? inputLastPage : -1;

      if (inputDocument != null && this.inputMaximumPages > 0) {
         if (lastPage == -1) {
            lastPage = inputDocument.getPages().size();
         }

         lastPage = Math.min(lastPage, firstPage + this.inputMaximumPages - 1);
      }

      DocumentConverterJobData jobData = new DocumentConverterJobData();

      // Exactly one source is set: the file name is cleared when a document object is given, so
      // the job uses the object.
      if (inputDocument == null) {
         jobData.setInputDocumentFileName(inputDocumentFileName);
      }
      else {
         jobData.setInputDocumentFileName(null);
      }

      jobData.setDocument(inputDocument);
      jobData.setInputDocumentFirstPageNumber(firstPage);
      jobData.setInputDocumentLastPageNumber(lastPage);
      jobData.setDocumentFormat(documentFormat);
      jobData.setRasterImageFormat(rasterImageFormat);
      jobData.setRasterImageBitsPerPixel(rasterImageBitsPerPixel);
      jobData.setOutputDocumentFileName(outputDocumentFileName);
      jobData.setAnnotationsMode(outputAnnotationsMode);
      jobData.setOutputAnnotationsFileName(outputAnnotationsFileName);
      jobData.setJobName(jobName);
      // No user data is attached to the job.
      jobData.setUserData(null);
      jobData.setInputAnnotationsFileName(inputAnnotationsFileName);

      // The job is created through the converter's job list, so it uses the options setOptions has
      // just applied to that converter.
      return dc.getJobs().createJob(jobData);
   }

   /**
    * Copies the engine instances, preprocessing flags, load options, job options and redaction
    * settings onto the converter. It must run before createConverterJob so the job picks these up.
    */
   private void setOptions(DocumentConverter dc, ObjectCache cacheInstance, LEADDocument inputDocument, ConvertRedactionOptions redactionOptions) {

      // Assigned even when null, so a converter passed in by the caller loses any rendering engine
      // it had.
      dc.setAnnRenderingEngineInstance(annRenderingEngine);

      if (this.rasterCodecsInstance != null) {
         DocumentFactory.setRasterCodecsTemplate(this.rasterCodecsInstance);
      }

      // An OCR engine that has not been started is not handed over.
      if (this.ocrEngineInstance != null && this.ocrEngineInstance.isStarted()) {
         dc.setOcrEngineInstance(this.ocrEngineInstance, false);
      }

      if (this.documentWriterInstance != null) {
         dc.setDocumentWriterInstance(this.documentWriterInstance);
      }

      dc.getPreprocessor().setDeskew(preprocessingDeskew);
      dc.getPreprocessor().setInvert(preprocessingInvert);
      dc.getPreprocessor().setOrient(preprocessingOrient);
      dc.getDiagnostics().setEnableTrace(enableTrace);

      // Create a LoadDocumentOptions
      LoadDocumentOptions loadDocumentOptions = new LoadDocumentOptions();
      // The cache is used only when an instance is supplied; with null, use-cache is switched off.
      loadDocumentOptions.setCache(cacheInstance);
      loadDocumentOptions.setUseCache(cacheInstance != null);
      // Annotation loading options matter only when the converter loads the input from a file, so
      // they are skipped for a document object.
      if (inputDocument == null) {
         loadDocumentOptions.setLoadEmbeddedAnnotations(loadEmbeddedAnnotation);
         // Embedded annotations take precedence. The external annotations file is used only when
         // embedded loading is off, the name is non-empty and the file exists; otherwise no
         // annotations URI is set.
         if (!loadEmbeddedAnnotation) {
            if (!DemoUtilities.isNullOrEmpty(inputAnnotationsFileName)) {

               File annotationFile = new File(inputAnnotationsFileName);
               if (annotationFile.exists()) {
                  loadDocumentOptions.setAnnotationsUri(annotationFile.toURI());
               }
            }
         }
      }

      dc.setLoadDocumentOptions(loadDocumentOptions);

      dc.getOptions().setJobErrorMode(errorMode);

      // Left unset for null or empty so the converter keeps its own template.
      if (!DemoUtilities.isNullOrEmpty(pageNumberingTemplate)) {
         dc.getOptions().setPageNumberingTemplate(pageNumberingTemplate);
      }

      dc.getOptions().setEnableSvgConversion(enableSvgConversion);
      dc.getOptions().setSvgImagesRecognitionMode(svgImagesRecognitionMode);
      dc.getOptions().setEmptyPageMode(emptyPageMode);
      dc.getOptions().setUseThreads(useThreads);
      dc.getDiagnostics().setEnableTrace(enableTrace);

      // For a document object, the document's existing view options are kept and the new redaction
      // options are set on the document itself, which changes the caller's document. For a file
      // input, they go on the load options instead.
      if (redactionOptions != null) {
         DocumentRedactionOptions value = new DocumentRedactionOptions();
         value.setConvertOptions(redactionOptions);
         if (inputDocument != null) {
            value.setViewOptions(inputDocument.getAnnotations().getRedactionOptions().getViewOptions());
            inputDocument.getAnnotations().setRedactionOptions(value);
         } else {
            dc.getLoadDocumentOptions().setRedactionOptions(value);
         }
      }
   }

   /**
    * Prints the configured settings before the job runs. The page values are the raw fields, not
    * the range that createConverterJob derives from them.
    */
   private void showInfo(LEADDocument inputDocument) {

      System.out.println("-----------------------");
      if (inputDocument == null) {
         System.out.println("InputDocumentFileName: " + inputDocumentFileName);
      } else {
         System.out.println("InputDocument: " + inputDocument.getDocumentId());

         // Shows "Virtual" when the document has no URI. An absolute URI shows only its path, for
         // example file:/tmp/a.pdf gives /tmp/a.pdf, and a relative URI shows in full.
         String documentPath = "Virtual";
         URI uri = inputDocument.getUri();
         if (uri != null) {
            if (uri.isAbsolute()) {
               documentPath = uri.getPath();
            } else {
               documentPath = uri.toString();
            }
         }
         System.out.println("InputDocumentPath: " + documentPath);
      }

      System.out.println("InputDocumentPageCount: " + inputDocumentPageCount);
      System.out.println("InputFirstPage: " + inputFirstPage);
      System.out.println("InputLastPage: " + inputLastPage);

      // Annotation input settings apply only to file input, so they are printed only then.
      if (inputDocument == null) {
         System.out.println("InputAnnotationsFileName: " + inputAnnotationsFileName);
         System.out.println("LoadEmbeddedAnnotation: " + loadEmbeddedAnnotation);
      }

      System.out.println("DocumentFormat: " + documentFormat);
      System.out.println("RasterImageFormat: " + rasterImageFormat);
      System.out.println("RasterImageBitsPerPixel: " + rasterImageBitsPerPixel);
      System.out.println("OutputDocumentFileName: " + outputDocumentFileName);
      System.out.println("OutputAnnotationsFileName: " + outputAnnotationsFileName);
      System.out.println("OutputAnnotationsMode: " + outputAnnotationsMode);
      System.out.println("EnableSvgConversion: " + enableSvgConversion);
      System.out.println("SvgImagesRecognitionMode: " + svgImagesRecognitionMode);
      System.out.println("EmptyPageMode: " + emptyPageMode);
      System.out.println("UseThreads: " + useThreads);
      System.out.println("PreprocessingDeskew: " + preprocessingDeskew);
      System.out.println("PreprocessingInvert: " + preprocessingInvert);
      System.out.println("PreprocessingOrient: " + preprocessingOrient);
      System.out.println("ErrorMode: " + errorMode);
      System.out.println("EnableTrace: " + enableTrace);
      System.out.println("JobName: " + jobName);
      System.out.println("OpenOutputDocument: " + openOutputDocument);
   }

   /**
    * Opens the output file with the platform's default handler, or opens its folder when the file
    * is not there. It does nothing for aborted jobs, when openOutputDocument is false, or for the
    * LTD format.
    */
   private void viewOutputFile(DocumentConverterJob job) {

      if (job.getStatus() == DocumentConverterJobStatus.ABORTED || !this.openOutputDocument) {
         return;
      }

      if (job.getJobData().getDocumentFormat() == DocumentFormat.LTD) {
         return;
      }

      try {
         String[] command = null;

         // Uses the file name stored in the job data, which createConverterJob copied from
         // outputDocumentFileName.
         File file = new File(job.getJobData().getOutputDocumentFileName());

         if (file.exists()) {

            if (Platform.isWindows()) {
               // On Windows, PDF files are opened through rundll32's FileProtocolHandler, and
               // other files are passed to cmd /C so the shell's file association opens them.
               if (file.getAbsolutePath().toLowerCase().endsWith(".pdf")) {
                  // This branch launches directly and leaves command null, so the ProcessBuilder
                  // call below is skipped.
                  Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file);
               } else {
                  command = new String[] { "cmd.exe", "/C", job.getJobData().getOutputDocumentFileName() };
               }
            } else if (Platform.isLinux()) {
               command = new String[] { "xdg-open", job.getJobData().getOutputDocumentFileName() };
            } else if (Platform.isMac()) {
               command = new String[] { "open", job.getJobData().getOutputDocumentFileName() };
            }

         } else {
            // getAbsoluteFile is called before getParentFile so a bare name such as "out.pdf"
            // yields the working directory instead of a null parent.
            File dir = new File(job.getJobData().getOutputDocumentFileName()).getAbsoluteFile().getParentFile();
            if (dir.exists()) {
               if (Platform.isWindows()) {
                  command = new String[] { "explorer.exe", dir.getAbsolutePath() };
               } else if (Platform.isLinux()) {
                  command = new String[] { "nautilus", dir.getAbsolutePath() };
               } else if (Platform.isMac()) {
                  command = new String[] { "open", dir.getAbsolutePath() };
               }
            }
         }

         // command stays null on platforms other than Windows, Linux and Mac, and when neither the
         // file nor its folder exists, so nothing is launched.
         if (command != null) {
            new ProcessBuilder(command).start();
         }
      } catch (Exception ex) {

         // A launch failure is only recorded in errorMessage; it does not change the value run
         // returns.
         this.errorMessage = ex.getMessage();
      }
   }

   /**
    * Deletes each listed path that exists. A null list does nothing, and missing files are
    * skipped.
    */
   private static void deleteAllFiles(List<String> list) {

      if (list == null) {
         return;
      }

      for (String fileName : list) {

         File file = new File(fileName);

         if (file.exists()) {
            try {
               // File.delete reports failure by returning false rather than throwing, and that
               // result is not checked.
               file.delete();
            }
            catch (Exception ex) {
            }
         }
      }
   }

}
