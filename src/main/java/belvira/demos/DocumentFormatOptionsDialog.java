/*
 * Builds a modal Swing dialog that edits the writer-side settings of one document format, loading
 * them from a DocumentWriter and saving them back to it. The constructor first calls initialize to
 * build the window and the OK and Cancel buttons. It then builds a single tab for the given format
 * and fills its widgets from the options object returned by getOptions. PDF edits go into a cloned
 * working copy, which the checkbox and combo listeners and the advanced dialog update, while other
 * formats' widgets are read only when OK is pressed. OK writes the widget values (and, for PDF,
 * the working copy) into the writer's options object and passes it to setOptions. Cancel and the
 * close box only dispose the window.
 */
package belvira.demos;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import belvira.RasterColor;
import belvira.document.writer.AltoXmlDocumentOptions;
import belvira.document.writer.AltoXmlMeasurementUnit;
import belvira.document.writer.DocDocumentOptions;
import belvira.document.writer.DocumentFontEmbedMode;
import belvira.document.writer.DocumentFormat;
import belvira.document.writer.DocumentOptions;
import belvira.document.writer.DocumentPageRestriction;
import belvira.document.writer.DocumentTextMode;
import belvira.document.writer.DocumentWriter;
import belvira.document.writer.DocxDocumentOptions;
import belvira.document.writer.HtmlDocumentOptions;
import belvira.document.writer.PdfDocumentOptions;
import belvira.document.writer.PdfDocumentType;
import belvira.document.writer.RtfDocumentOptions;
import belvira.document.writer.TextDocumentOptions;
import belvira.document.writer.TextDocumentType;
import belvira.ocr.OcrEngineType;

/**
 * Wraps a JDialog rather than extending it. Callers construct it, call showDialog, and then read
 * the results from the DocumentWriter, not from this object.
 */
public class DocumentFormatOptionsDialog
{
	/**
	 * Widgets are created per format, so only those belonging to the tab built in the constructor
	 * are non-null. Any code that touches a widget must be guarded by the same _format check the
	 * constructor uses.
	 */
	private JDialog dlgDocumentFormatOptions; 
	private JTabbedPane tabbedPane;
	private JButton btnOK;
	private JButton btnCancel;
	private JButton btnPDFAdvancedOptions;
	private JButton btnHTMLBackgroundColor;
	private JPanel ltdOptionsPanel;
	private JPanel emfOptionsPanel;
	private JPanel pdfOptionsPanel;
	private JPanel docOptionsPanel;
	private JPanel rtfOptionsPanel;
	private JPanel htmlOptionsPanel;
	private JPanel textOptionsPanel;
	private JPanel docxOptionsPanel;
	private JPanel altoxmlOptionsPanel;
	private JPanel emptyPageOptionsPanel;	
	private JLabel lblLTDOptions; 
	private JLabel lblEMFOptions;
	private JLabel lblPDFDocumentType; 
	private JLabel lblDOCOptions;
	private JLabel lblRTFOptions;
	private JLabel lblHTMLEmbedFontMode;
	private JLabel lblHTMLBackgroundColor;
	private JLabel lblHTMLBackgroundColorValue;
	private JLabel lblTEXTDocumentType;
	private JLabel lblDOCXOptions;
	private JLabel lblALTOXMLMeasurementUnit;
	private JLabel lblALTOXMLFileName;
	private JLabel lblALTOXMLSoftwareCreator;
	private JLabel lblALTOXMLSoftwareName;
	private JLabel lblALTOXMLApplicationDescription;
	private JLabel lblALTOXMLIndentation;
	private JLabel lblEmptyPage;
	private JComboBox<PdfDocumentType> cmbBoxPDFDocumentType;
	private JComboBox<DocumentFontEmbedMode> cmbBoxHTMLDocumentFontEmbedMode;
	private JComboBox<TextDocumentType> cmbBoxTEXTDocumentType; 
	private JComboBox<AltoXmlMeasurementUnit> cmbBoxAltoXmlMeasurementUnit;
	private JCheckBox chckbxPDFImageOverText;
	private JCheckBox chckbxPDFLinearized;
	private JCheckBox chckbxDOCFramed;
	private JCheckBox chckbxRTFFramed;
	private JCheckBox chckbxHTMLUseBackgroundColor;
	private JCheckBox chckbxTEXTAddPageNumber;
	private JCheckBox chckbxTEXTAddPageBreak;
	private JCheckBox chckbxTEXTFormatted;
	private JCheckBox chckbxDOCXFramed;
	private JCheckBox chckbxALTOXMLFormatted;
	private JCheckBox chckbxALTOXMLSort;
	private JCheckBox chckbxALTOXMLPlainText;
	private JCheckBox chckbxALTOXMLShowGlyphInfo;
	private JCheckBox chckbxALTOXMLShowGlyphVariants;
	private JTextField txtALTOXMLFileName;
	private JTextField txtALTOXMLSoftwareCreator;
	private JTextField txtALTOXMLSoftwareName;
	private JTextField txtALTOXMLApplicationDescription;
	private JTextField txtALTOXMLIndentation;
	private OcrEngineType _ocrEngineType;
	private DocumentWriter _documentWriter;
	private DocumentFormat _format;
	/**
	 * Working copy of the writer's PDF options, set only when the format is PDF and null for every
	 * other format. The PDF listeners and the advanced dialog write into it, and OK copies it out.
	 */
	private PdfDocumentOptions _pdfOptions;
	/**
	 * Used only as an argument to the advanced PDF dialog.
	 */
	private int _totalPages;
	
	/**
	 * Blocks until OK, Cancel or the close box disposes the window, because initialize makes the
	 * dialog application-modal. When it returns, the writer holds new options only if OK was
	 * pressed.
	 */
	public void showDialog()
	{
		dlgDocumentFormatOptions.setVisible(true);
	}
	
	/**
	 * Each branch below casts getOptions(format) to the matching options subclass without a check,
	 * so the writer must return that subclass for PDF, DOC, DOCX, RTF, HTML, TEXT and ALTO_XML.
	 * The listener fields used by initialize are already assigned here, because instance
	 * initializers run before the constructor body.
	 */
	public DocumentFormatOptionsDialog(OcrEngineType ocrEngineType, DocumentWriter documentWriter, DocumentFormat format, int totalPages)
	{
		// Must run first, because it creates the dialog and tabbedPane that everything below uses.
		initialize();
		
		_ocrEngineType = ocrEngineType;
		_documentWriter = documentWriter;
		_format = format;
		_totalPages = totalPages;		
		// Starts from an empty pane, so the single tab added below sits at index 0 and becomes the
		// selected tab.
		tabbedPane.removeAll();

		if (_format == DocumentFormat.PDF)
		{
			createPDFOptionsTab();
			PdfDocumentOptions options = (PdfDocumentOptions)_documentWriter.getOptions(DocumentFormat.PDF);
			
			// Edits go to a clone, so listener and advanced-dialog changes reach the writer only
			// when OK copies them, and Cancel simply drops the clone. It must be assigned before
			// the checkboxes below are set, because their listeners write into it.
			_pdfOptions = options.clone();
			// Detaches the listener added in createPDFOptionsTab while items are added. Adding the
			// first item to an empty JComboBox selects it and fires an item event, which would
			// overwrite the clone's document type with the first enum value.
			cmbBoxPDFDocumentType.removeItemListener(cmbBoxPDFDocumentType_ItemChanged); 

			for(PdfDocumentType pdfType : PdfDocumentType.values())
				cmbBoxPDFDocumentType.addItem(pdfType);
			
			// Reattached before setSelectedItem, so selecting the stored type writes it to the
			// clone. That event fires only when the stored type differs from the first item, and
			// either way the clone already holds that type.
			cmbBoxPDFDocumentType.addItemListener(cmbBoxPDFDocumentType_ItemChanged); 
			cmbBoxPDFDocumentType.setSelectedItem(options.getDocumentType());
			// setSelected fires the checkbox listeners only when the state actually changes, and
			// then they copy the same stored value into the clone.
			chckbxPDFImageOverText.setSelected(options.getImageOverText());
			chckbxPDFLinearized.setSelected(options.getLinearized());
			
		}
		else if (_format == DocumentFormat.DOC)
		{
			createDOCOptionsTab();
			
			DocDocumentOptions options = (DocDocumentOptions)_documentWriter.getOptions(DocumentFormat.DOC);
			
			// FRAMED gives checked and any other text mode gives unchecked. OK maps checked back
			// to FRAMED and unchecked to NON_FRAMED, so any third mode is saved as NON_FRAMED
			// after OK.
			chckbxDOCFramed.setSelected(options.getTextMode() == DocumentTextMode.FRAMED ? true : false);
		}
		else if (_format == DocumentFormat.DOCX)
		{
			createDOCXOptionsTab();
			
			DocxDocumentOptions options = (DocxDocumentOptions)_documentWriter.getOptions(DocumentFormat.DOCX);
			
			chckbxDOCXFramed.setSelected(options.getTextMode() == DocumentTextMode.FRAMED ? true : false);
		}
		else if (_format == DocumentFormat.RTF)
		{
			createRTFOptionsTab();
			
			RtfDocumentOptions options = (RtfDocumentOptions)_documentWriter.getOptions(DocumentFormat.RTF);
			
			chckbxRTFFramed.setSelected(options.getTextMode() == DocumentTextMode.FRAMED ? true : false);
		}
		else if (_format == DocumentFormat.HTML)
		{
			createHTMLOptionsTab();
			
			HtmlDocumentOptions options = (HtmlDocumentOptions)_documentWriter.getOptions(DocumentFormat.HTML);
			
			// Every enum value is added before selecting, so whatever mode is stored can be shown
			// as selected.
			for(DocumentFontEmbedMode mode : DocumentFontEmbedMode.values())
				cmbBoxHTMLDocumentFontEmbedMode.addItem(mode);

			cmbBoxHTMLDocumentFontEmbedMode.setSelectedItem(options.getFontEmbedMode());
			chckbxHTMLUseBackgroundColor.setSelected(options.getUseBackgroundColor());
			// Only the red, green and blue components are copied into the AWT Color. new Color(r,
			// g, b) is fully opaque, so the alpha that OK writes back is 255.
			int r = options.getBackgroundColor().r();
			int g = options.getBackgroundColor().g();
			int b = options.getBackgroundColor().b();
			lblHTMLBackgroundColorValue.setBackground(new Color(r, g, b));		
			lblHTMLBackgroundColor.setEnabled(chckbxHTMLUseBackgroundColor.isSelected());
			lblHTMLBackgroundColorValue.setEnabled(chckbxHTMLUseBackgroundColor.isSelected());
			btnHTMLBackgroundColor.setEnabled(chckbxHTMLUseBackgroundColor.isSelected());
		}
		else if (_format == DocumentFormat.TEXT)
		{
			createTEXTOptionsTab();
			
			TextDocumentOptions options = (TextDocumentOptions)_documentWriter.getOptions(DocumentFormat.TEXT);
			
			for(TextDocumentType textType : TextDocumentType.values())
			{
				// When the stored type is ANSI, it is changed to UNICODE on the options object
				// returned by getOptions, so the combo opens on UNICODE. ANSI is still added as an
				// item. The condition can be true at most once, because after the change the
				// stored type is no longer ANSI.
				if (textType == TextDocumentType.ANSI && options.getDocumentType() == TextDocumentType.ANSI)
					options.setDocumentType(TextDocumentType.UNICODE);
				
				cmbBoxTEXTDocumentType.addItem(textType);
			}

			cmbBoxTEXTDocumentType.setSelectedItem(options.getDocumentType());
			chckbxTEXTAddPageNumber.setSelected(options.getAddPageNumber());
			chckbxTEXTAddPageBreak.setSelected(options.getAddPageBreak());
			chckbxTEXTFormatted.setSelected(options.getFormatted());
		}
		else if (_format == DocumentFormat.ALTO_XML)
		{
			createALTOXMLOptionsTab();
			
			AltoXmlDocumentOptions options = (AltoXmlDocumentOptions)_documentWriter.getOptions(DocumentFormat.ALTO_XML);
			
			for(AltoXmlMeasurementUnit altoXmlMeasurementUnit : AltoXmlMeasurementUnit.values())
				cmbBoxAltoXmlMeasurementUnit.addItem(altoXmlMeasurementUnit);

			// The text fields show the stored strings unchanged. Since setText(null) leaves a
			// field empty and OK writes getText back, a null stored string is saved as an empty
			// string after OK.
			cmbBoxAltoXmlMeasurementUnit.setSelectedItem(options.getMeasurementUnit());
			txtALTOXMLFileName.setText(options.getFileName());
			txtALTOXMLSoftwareCreator.setText(options.getSoftwareCreator());
			txtALTOXMLSoftwareName.setText(options.getSoftwareName());
			txtALTOXMLApplicationDescription.setText(options.getApplicationDescription());
			txtALTOXMLIndentation.setText(options.getIndentation());
			chckbxALTOXMLFormatted.setSelected(options.getFormatted());
			chckbxALTOXMLSort.setSelected(options.getSort());
			chckbxALTOXMLPlainText.setSelected(options.getPlainText());
			chckbxALTOXMLShowGlyphInfo.setSelected(options.getShowGlyphInfo());
			chckbxALTOXMLShowGlyphVariants.setSelected(options.getShowGlyphVariants());
		}
		else if (_format == DocumentFormat.LTD)
		{
			// The LTD and EMF tabs hold only explanatory text, so OK reads no widgets for these
			// formats.
			createLTDOptionsTab();
		}
		else if (_format == DocumentFormat.EMF)
		{
			createEMFOptionsTab();
		}
		else
		{
			// Any other format gets a placeholder tab whose empty title is replaced on the next
			// line. The tab just added is the selected one, at index 0. For example, an extension
			// of "abc" gives the title "ABC Options".
			createEmptyPageTab();
			tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), String.format("%s Options", DocumentWriter.getFormatFileExtension(_format).toUpperCase()));
		}

		// Replaces the placeholder title set in initialize with the format's friendly name.
		dlgDocumentFormatOptions.setTitle(DocumentWriter.getFormatFriendlyName(_format));
		// Sets the enabled states once from the loaded checkbox values. The checkbox listeners
		// keep them current after this.
		UpdateUIState();
	}
	
	/**
	 * Builds the parts that do not depend on the format: the window, the tab pane and the OK and
	 * Cancel buttons, all placed at absolute positions.
	 */
	private void initialize()
	{
		// A null owner makes the dialog ownerless. The APPLICATION_MODAL setting below still
		// blocks input to the application's other windows while the dialog is shown.
		dlgDocumentFormatOptions = new JDialog((Window)null);
		dlgDocumentFormatOptions.setTitle("DocumentFormatOptionsDialog");
		dlgDocumentFormatOptions.setBounds(100, 100, 505, 380);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 505 by 380 window on the screen using integer division. On a 1920 by 1080
		// screen, x = 960 - 252 = 708 and y = 540 - 190 = 350.
		dlgDocumentFormatOptions.setLocation((screenSize.width / 2) - (dlgDocumentFormatOptions.getSize().width / 2), (screenSize.height / 2) - (dlgDocumentFormatOptions.getSize().height / 2));
		dlgDocumentFormatOptions.setResizable(false);
		// Closing the window disposes it without writing any options, which is the same effect as
		// Cancel.
		dlgDocumentFormatOptions.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// With a null layout, every child needs explicit bounds, and each create method supplies
		// them.
		dlgDocumentFormatOptions.getContentPane().setLayout(null);
		// Must be set before showDialog, so that setVisible(true) blocks the caller until dispose.
		dlgDocumentFormatOptions.setModalityType (Dialog.ModalityType.APPLICATION_MODAL);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(12, 12, 372, 320);
		dlgDocumentFormatOptions.getContentPane().add(tabbedPane);
		
		btnOK = new JButton("OK");
		btnOK.setBounds(390, 20, 100, 25);
		btnOK.addActionListener(btnOK_Clicked);
		dlgDocumentFormatOptions.getContentPane().add(btnOK);
		
		btnCancel = new JButton("Cancel");
		btnCancel.setBounds(390, 60, 100, 25);
		btnCancel.addActionListener(btnCancel_Clicked);
		dlgDocumentFormatOptions.getContentPane().add(btnCancel);		
	}
	
	//Create Tab
	private void createLTDOptionsTab()
	{
		// Each create method adds exactly one tab, and the constructor calls only one of them per
		// dialog.
		ltdOptionsPanel = new JPanel();
		ltdOptionsPanel.setBounds(0, 0, 368, 170);
		ltdOptionsPanel.setLayout(null);
		lblLTDOptions = new JLabel("<html>LTD is LEAD Document Format. when saving to LTD, the recognition result of the pages are appended to an LTD file on disk. You can save the result of multiple OCR operation on a single LTD file in case the OCR engine is not be able to hold all the pages in memory. You cannot view the result document directly. Instead, you must use the File/Convert LTD menu item to convert the LTD file to the final requested format.<html>");
		lblLTDOptions.setBounds(13, 15, 323, 142);
		ltdOptionsPanel.add(lblLTDOptions);

		tabbedPane.addTab("LTD", null, ltdOptionsPanel, "LTD Options");		
	}
	
	private void createEMFOptionsTab()
	{
		emfOptionsPanel = new JPanel();
		emfOptionsPanel.setBounds(0, 0, 368, 170);
		emfOptionsPanel.setLayout(null);
		lblEMFOptions = new JLabel("<html>Note that the EMF format does not support multiple-pages, hence when saving a multi-page document to EMF the result is the last page only.<html>");
		lblEMFOptions.setBounds(13, 15, 323, 75);
		emfOptionsPanel.add(lblEMFOptions);

		tabbedPane.addTab("EMF Options", null, emfOptionsPanel, "EMF Options");		
	}
	
	private void createPDFOptionsTab()
	{
		pdfOptionsPanel = new JPanel();
		pdfOptionsPanel.setBounds(0, 0, 368, 150);
		pdfOptionsPanel.setLayout(null);

		lblPDFDocumentType = new JLabel("Document type:");
		lblPDFDocumentType.setBounds(10, 20, 130, 13);
		pdfOptionsPanel.add(lblPDFDocumentType);
		
		cmbBoxPDFDocumentType = new JComboBox<PdfDocumentType>();
		cmbBoxPDFDocumentType.setBounds(127, 17, 225, 21);
		// The listener is attached here, before the combo has any items; the constructor detaches
		// it while filling the combo.
		cmbBoxPDFDocumentType.addItemListener(cmbBoxPDFDocumentType_ItemChanged);
		pdfOptionsPanel.add(cmbBoxPDFDocumentType);
		
		// Settings that OK copies from _pdfOptions but that have no widget on this tab keep their
		// cloned values unless the advanced dialog changes them.
		btnPDFAdvancedOptions = new JButton("Advanced Options...");
		btnPDFAdvancedOptions.setBounds(127, 44, 225, 23);
		btnPDFAdvancedOptions.addActionListener(btnPDFAdvancedOptions_Clicked);
		pdfOptionsPanel.add(btnPDFAdvancedOptions);
		
		chckbxPDFImageOverText = new JCheckBox("Image over text");
		chckbxPDFImageOverText.addItemListener(chckbxPDFImageOverText_CheckedChanged);
		chckbxPDFImageOverText.setBounds(127, 73, 200, 17);
		pdfOptionsPanel.add(chckbxPDFImageOverText);
		
		chckbxPDFLinearized = new JCheckBox("Fast web view (Linearized)");
		chckbxPDFLinearized.addItemListener(chckbxPDFLinearized_CheckedChanged);
		chckbxPDFLinearized.setBounds(127, 102, 200, 17);
		pdfOptionsPanel.add(chckbxPDFLinearized);

		tabbedPane.addTab("PDF Options", null, pdfOptionsPanel, "PDF Options");
	}
	
	private void createDOCOptionsTab()
	{
		docOptionsPanel = new JPanel();
		docOptionsPanel.setBounds(0, 0, 368, 170);
		docOptionsPanel.setLayout(null);

		lblDOCOptions = new JLabel("<html>This format uses text flow and using frames helps achieve maximum resembling between the input file and final generated document since the document writer can place objects using absolute (X and Y) position parameters.<html>");
		lblDOCOptions.setBounds(15, 10, 350, 150);
		docOptionsPanel.add(lblDOCOptions);

		chckbxDOCFramed = new JCheckBox("Frame Text");
		chckbxDOCFramed.setBounds(20, 20, 150, 25);
		docOptionsPanel.add(chckbxDOCFramed);

		tabbedPane.addTab("DOC Options", null, docOptionsPanel, "DOC Options");
	}
	
	private void createRTFOptionsTab()
	{
		rtfOptionsPanel = new JPanel();
		rtfOptionsPanel.setBounds(0, 0, 368, 170);
		rtfOptionsPanel.setLayout(null);

		lblRTFOptions = new JLabel("<html>This format uses text flow and using frames helps achieve maximum resembling between the input file and final generated document since the document writer can place objects using absolute (X and Y) position parameters.<html>");
		lblRTFOptions.setBounds(15, 10, 350, 150);
		rtfOptionsPanel.add(lblRTFOptions);

		chckbxRTFFramed = new JCheckBox("Frame Text");
		chckbxRTFFramed.setBounds(20, 20, 150, 17);
		rtfOptionsPanel.add(chckbxRTFFramed);

		tabbedPane.addTab("RTF Options", null, rtfOptionsPanel, "RTF Options");
	}
	
	private void createHTMLOptionsTab()
	{
		htmlOptionsPanel = new JPanel();
		htmlOptionsPanel.setBounds(0, 0, 368, 170);
		htmlOptionsPanel.setLayout(null);

		lblHTMLEmbedFontMode = new JLabel("Embed Font Mode:");
		lblHTMLEmbedFontMode.setBounds(15, 50, 110, 13);
		htmlOptionsPanel.add(lblHTMLEmbedFontMode);

		// This combo has no listener; its selection is read only at OK.
		cmbBoxHTMLDocumentFontEmbedMode = new JComboBox<DocumentFontEmbedMode>();
		cmbBoxHTMLDocumentFontEmbedMode.setBounds(127, 47, 225, 21);
		htmlOptionsPanel.add(cmbBoxHTMLDocumentFontEmbedMode);

		chckbxHTMLUseBackgroundColor = new JCheckBox("Use Background Color");
		chckbxHTMLUseBackgroundColor.setBounds(127, 74, 250, 17);
		chckbxHTMLUseBackgroundColor.addItemListener(chckbxHTMLUseBackgroundColor_CheckedChanged);		
		htmlOptionsPanel.add(chckbxHTMLUseBackgroundColor);

		lblHTMLBackgroundColor = new JLabel("Background color:");
		lblHTMLBackgroundColor.setBounds(15, 100, 110, 13);
		htmlOptionsPanel.add(lblHTMLBackgroundColor);

		// The empty label is opaque, so its background shows as a colour swatch. That background
		// is the only place the chosen colour is kept, and OK reads it back from there.
		lblHTMLBackgroundColorValue = new JLabel("");
		lblHTMLBackgroundColorValue.setBounds(127, 98, 50, 23);
		lblHTMLBackgroundColorValue.setBorder(LineBorder.createGrayLineBorder());
		lblHTMLBackgroundColorValue.setOpaque(true);
		htmlOptionsPanel.add(lblHTMLBackgroundColorValue);

		btnHTMLBackgroundColor = new JButton("...");
		btnHTMLBackgroundColor.setBounds(183, 98, 28, 23);
		btnHTMLBackgroundColor.addActionListener(btnHTMLBackgroundColor_Clicked);		
		htmlOptionsPanel.add(btnHTMLBackgroundColor);

		tabbedPane.addTab("HTML Options", null, htmlOptionsPanel, "HTML Options");
	}
	
	private void createTEXTOptionsTab()
	{
		textOptionsPanel = new JPanel();
		textOptionsPanel.setBounds(0, 0, 368, 170);
		textOptionsPanel.setLayout(null);

		lblTEXTDocumentType = new JLabel("Document type:");
		lblTEXTDocumentType.setBounds(10, 20, 130, 13);
		textOptionsPanel.add(lblTEXTDocumentType);
		
		// None of the TEXT widgets have listeners; all of them are read at OK.
		cmbBoxTEXTDocumentType = new JComboBox<TextDocumentType>();
		cmbBoxTEXTDocumentType.setBounds(127, 17, 225, 21);
		textOptionsPanel.add(cmbBoxTEXTDocumentType);
		
		chckbxTEXTAddPageNumber = new JCheckBox("Add Page Number");
		chckbxTEXTAddPageNumber.setBounds(128, 44, 200, 17);
		textOptionsPanel.add(chckbxTEXTAddPageNumber);
		
		chckbxTEXTAddPageBreak = new JCheckBox("Add Page Break");
		chckbxTEXTAddPageBreak.setBounds(128, 67, 150, 17);
		textOptionsPanel.add(chckbxTEXTAddPageBreak);
		
		chckbxTEXTFormatted = new JCheckBox("Formatted");
		chckbxTEXTFormatted.setBounds(128, 90, 150, 17);
		textOptionsPanel.add(chckbxTEXTFormatted);

		tabbedPane.addTab("TEXT Options", null, textOptionsPanel, "TEXT Options");
	}
	
	private void createDOCXOptionsTab()
	{
		docxOptionsPanel = new JPanel();
		docxOptionsPanel.setBounds(0, 0, 368, 170);
		docxOptionsPanel.setLayout(null);

		lblDOCXOptions = new JLabel("<html>This format uses text flow and using frames helps achieve maximum resembling between the input file and final generated document since the document writer can place objects using absolute (X and Y) position parameters.<html>");
		lblDOCXOptions.setBounds(15, 10, 350, 150);
		docxOptionsPanel.add(lblDOCXOptions);

		chckbxDOCXFramed = new JCheckBox("Frame Text");
		chckbxDOCXFramed.setBounds(20, 20, 150, 25);
		docxOptionsPanel.add(chckbxDOCXFramed);

		tabbedPane.addTab("DOCX Options", null, docxOptionsPanel, "DOCX Options");
	}
	
	private void createALTOXMLOptionsTab()
	{
		altoxmlOptionsPanel = new JPanel();
		altoxmlOptionsPanel.setBounds(0, 0, 368, 170);
		altoxmlOptionsPanel.setLayout(null);

		lblALTOXMLMeasurementUnit = new JLabel("Measurement Unit:");
		lblALTOXMLMeasurementUnit.setBounds(19, 5, 120, 13);
		altoxmlOptionsPanel.add(lblALTOXMLMeasurementUnit);
		
		lblALTOXMLFileName = new JLabel("File Name:");
		lblALTOXMLFileName.setBounds(19, 25, 120, 13);
		altoxmlOptionsPanel.add(lblALTOXMLFileName);
		
		lblALTOXMLSoftwareCreator = new JLabel("Software Creator:");
		lblALTOXMLSoftwareCreator.setBounds(19, 51, 120, 13);
		altoxmlOptionsPanel.add(lblALTOXMLSoftwareCreator);
		
		lblALTOXMLSoftwareName = new JLabel("Software Name:");
		lblALTOXMLSoftwareName.setBounds(19, 77, 120, 13);
		altoxmlOptionsPanel.add(lblALTOXMLSoftwareName);
		
		lblALTOXMLApplicationDescription = new JLabel("Application Description:");
		lblALTOXMLApplicationDescription.setBounds(19, 103, 150, 13);
		altoxmlOptionsPanel.add(lblALTOXMLApplicationDescription);
		
		// The indentation label and field are enabled only while the Formatted checkbox is
		// checked, through its listener and UpdateUIState.
		lblALTOXMLIndentation = new JLabel("Indentation:");
		lblALTOXMLIndentation.setBounds(50, 150, 150, 13);
		altoxmlOptionsPanel.add(lblALTOXMLIndentation);
		
		cmbBoxAltoXmlMeasurementUnit = new JComboBox<AltoXmlMeasurementUnit>();
		cmbBoxAltoXmlMeasurementUnit.setBounds(160, 3, 190, 18);
		altoxmlOptionsPanel.add(cmbBoxAltoXmlMeasurementUnit);
		
		txtALTOXMLFileName = new JTextField();
		txtALTOXMLFileName.setBounds(160, 25, 190, 20);
		txtALTOXMLFileName.setColumns(10);
		altoxmlOptionsPanel.add(txtALTOXMLFileName);
		
		txtALTOXMLSoftwareCreator = new JTextField();
		txtALTOXMLSoftwareCreator.setBounds(160, 51, 190, 20);
		txtALTOXMLSoftwareCreator.setColumns(10);
		altoxmlOptionsPanel.add(txtALTOXMLSoftwareCreator);
		
		txtALTOXMLSoftwareName = new JTextField();
		txtALTOXMLSoftwareName.setBounds(160, 77, 190, 20);
		txtALTOXMLSoftwareName.setColumns(10);
		altoxmlOptionsPanel.add(txtALTOXMLSoftwareName);
		
		txtALTOXMLApplicationDescription = new JTextField();
		txtALTOXMLApplicationDescription.setBounds(160, 103, 190, 20);
		txtALTOXMLApplicationDescription.setColumns(10);
		altoxmlOptionsPanel.add(txtALTOXMLApplicationDescription);
		
		txtALTOXMLIndentation = new JTextField();
		txtALTOXMLIndentation.setBounds(160, 150, 190, 20);
		txtALTOXMLIndentation.setColumns(10);
		altoxmlOptionsPanel.add(txtALTOXMLIndentation);
				
		chckbxALTOXMLFormatted = new JCheckBox("Formatted");
		chckbxALTOXMLFormatted.addItemListener(chckbxALTOXMLFormatted_CheckedChanged);
		chckbxALTOXMLFormatted.setBounds(15, 129, 76, 17);
		altoxmlOptionsPanel.add(chckbxALTOXMLFormatted);
				
		chckbxALTOXMLSort = new JCheckBox("Sort");
		chckbxALTOXMLSort.setBounds(15, 171, 100, 17);
		altoxmlOptionsPanel.add(chckbxALTOXMLSort);
		
		chckbxALTOXMLPlainText = new JCheckBox("Plain Text");
		chckbxALTOXMLPlainText.setBounds(15, 192, 100, 17);
		altoxmlOptionsPanel.add(chckbxALTOXMLPlainText);
		
		chckbxALTOXMLShowGlyphInfo = new JCheckBox("Show Glyph Info");
		chckbxALTOXMLShowGlyphInfo.setBounds(15, 213, 170, 17);
		altoxmlOptionsPanel.add(chckbxALTOXMLShowGlyphInfo);
		
		chckbxALTOXMLShowGlyphVariants = new JCheckBox("Show Glyph Variants");
		chckbxALTOXMLShowGlyphVariants.setBounds(15, 234, 170, 17);
		altoxmlOptionsPanel.add(chckbxALTOXMLShowGlyphVariants);

		tabbedPane.addTab("ALTOXML Options", null, altoxmlOptionsPanel, "ALTOXML Options");
	}
	
	private void createEmptyPageTab()
	{
		emptyPageOptionsPanel = new JPanel();
		emptyPageOptionsPanel.setBounds(0, 0, 368, 170);
		emptyPageOptionsPanel.setLayout(null);

		lblEmptyPage = new JLabel("This format has no extra options");
		lblEmptyPage.setBounds(19, 5, 250, 13);
		emptyPageOptionsPanel.add(lblEmptyPage);

		// The empty title and tooltip are placeholders; the constructor sets the title right after
		// this call.
		tabbedPane.addTab("", null, emptyPageOptionsPanel, "");
	}
	
	/**
	 * Only HTML and ALTO_XML have dependent controls, so for any other format, including PDF whose
	 * combo listener calls this, nothing changes. The _format checks also keep this method from
	 * touching widgets that were never created for the current format.
	 */
	private void UpdateUIState()
	{
		if (_format == DocumentFormat.HTML)
		{
			lblHTMLBackgroundColor.setEnabled(chckbxHTMLUseBackgroundColor.isSelected());
			lblHTMLBackgroundColorValue.setEnabled(chckbxHTMLUseBackgroundColor.isSelected());
			btnHTMLBackgroundColor.setEnabled(chckbxHTMLUseBackgroundColor.isSelected());
		}
		else if (_format == DocumentFormat.ALTO_XML)
		{
			lblALTOXMLIndentation.setEnabled(chckbxALTOXMLFormatted.isSelected());
			txtALTOXMLIndentation.setEnabled(chckbxALTOXMLFormatted.isSelected());
		}
	}
	
	//Events
	private ItemListener chckbxPDFImageOverText_CheckedChanged = new ItemListener()
	{
		public void itemStateChanged(ItemEvent event)
		{
			// Keeps the clone's image-over-text flag in step with the checkbox. It is attached
			// only on the PDF tab, where _pdfOptions is non-null.
			_pdfOptions.setImageOverText(chckbxPDFImageOverText.isSelected());
		}
	};

	private ItemListener chckbxPDFLinearized_CheckedChanged = new ItemListener()
	{
		public void itemStateChanged(ItemEvent event)
		{
			// Keeping this in step matters because the last linearized value OK writes is taken
			// from the clone.
			_pdfOptions.setLinearized(chckbxPDFLinearized.isSelected());
		}
	};

	private ItemListener chckbxALTOXMLFormatted_CheckedChanged = new ItemListener()
	{
		public void itemStateChanged(ItemEvent event)
		{
			// Enables or disables the indentation controls each time Formatted is toggled.
			UpdateUIState();
		}
	};

	private ActionListener btnHTMLBackgroundColor_Clicked = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			// Opens the standard modal chooser starting from the current swatch colour.
			Color color = JColorChooser.showDialog(null, "", lblHTMLBackgroundColorValue.getBackground());
			// null means the chooser was cancelled; keep the current color
			if (color != null)
				lblHTMLBackgroundColorValue.setBackground(color);
		}
	};

	private ItemListener cmbBoxPDFDocumentType_ItemChanged = new ItemListener()
	{
		public void itemStateChanged(ItemEvent event)
		{
			// The cast holds because only PdfDocumentType values are added. A selection change
			// fires both a deselected and a selected event; the model is already updated for both,
			// so each writes the new selection.
			_pdfOptions.setDocumentType((PdfDocumentType)cmbBoxPDFDocumentType.getSelectedItem());
			UpdateUIState();
		}
	};

	private ItemListener chckbxHTMLUseBackgroundColor_CheckedChanged = new ItemListener()
	{
		public void itemStateChanged(ItemEvent event)
		{
			// Enables the colour label, swatch and button only while the checkbox is checked.
			UpdateUIState();
		}
	};

	private ActionListener btnPDFAdvancedOptions_Clicked = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			// Passes the working copy rather than the writer's options, so pressing Cancel here
			// still discards any advanced changes. showLinearized is cleared before ShowDialog is
			// called, because this tab has its own linearized checkbox.
			AdvancedPdfDocumentOptionsDialog dialog = new AdvancedPdfDocumentOptionsDialog(_pdfOptions, _totalPages, 0);

			dialog.showLinearized = false;
			dialog.ShowDialog();
		}
	};

	private ActionListener btnOK_Clicked = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			// Updates the writer's options object for the format in place, then hands it back
			// through setOptions below.
			DocumentOptions options = _documentWriter.getOptions(_format);
							
			if(_format == DocumentFormat.PDF)
			{
				PdfDocumentOptions pdfOut = (PdfDocumentOptions) options;
				
				// Copies the widget values first, then the settings from the clone. setLinearized
				// runs three times, and the value that stays is the clone's, which the checkbox
				// listener keeps in step.
				pdfOut.setDocumentType((PdfDocumentType)cmbBoxPDFDocumentType.getSelectedItem());
				pdfOut.setImageOverText(chckbxPDFImageOverText.isSelected());
				pdfOut.setLinearized(chckbxPDFLinearized.isSelected());
				pdfOut.setFontEmbedMode(_pdfOptions.getFontEmbedMode());
				pdfOut.setLinearized(_pdfOptions.getLinearized());
				pdfOut.setTitle(_pdfOptions.getTitle());
				pdfOut.setSubject(_pdfOptions.getSubject());
				pdfOut.setCreator(_pdfOptions.getCreator());
				pdfOut.setProducer(_pdfOptions.getProducer());
				pdfOut.setKeywords(_pdfOptions.getKeywords());
				pdfOut.setAuthor(_pdfOptions.getAuthor());
				// Always forces the page restriction to RELAXED, whatever the clone holds.
				pdfOut.setPageRestriction(DocumentPageRestriction.RELAXED);
				pdfOut.setProtected(_pdfOptions.getProtected());
				// Passwords, encryption mode and permission flags are copied only when the clone
				// is protected. Otherwise the writer's existing values for them are left as they
				// were.
				if (pdfOut.getProtected())
				{
					pdfOut.setUserPassword(_pdfOptions.getUserPassword());
					pdfOut.setOwnerPassword(_pdfOptions.getOwnerPassword());
					pdfOut.setEncryptionMode(_pdfOptions.getEncryptionMode());
					pdfOut.setPrintEnabled(_pdfOptions.getPrintEnabled());
					pdfOut.setHighQualityPrintEnabled(_pdfOptions.getHighQualityPrintEnabled());
					pdfOut.setCopyEnabled(_pdfOptions.getCopyEnabled());
					pdfOut.setEditEnabled(_pdfOptions.getEditEnabled());
					pdfOut.setAnnotationsEnabled(_pdfOptions.getAnnotationsEnabled());
					pdfOut.setAssemblyEnabled(_pdfOptions.getAssemblyEnabled());
				}
				pdfOut.setOneBitImageCompression(_pdfOptions.getOneBitImageCompression());
				pdfOut.setColoredImageCompression(_pdfOptions.getColoredImageCompression());
				pdfOut.setQualityFactor(_pdfOptions.getQualityFactor());
				pdfOut.setImageOverTextSize(_pdfOptions.getImageOverTextSize());
				pdfOut.setImageOverTextMode(_pdfOptions.getImageOverTextMode());
				pdfOut.setLinearized(_pdfOptions.getLinearized());
				pdfOut.setPageModeType(_pdfOptions.getPageModeType());
				pdfOut.setPageLayoutType(_pdfOptions.getPageLayoutType());
				pdfOut.setPageFitType(_pdfOptions.getPageFitType());
				pdfOut.setZoomPercent(_pdfOptions.getZoomPercent());
				pdfOut.setInitialPageNumber(_pdfOptions.getInitialPageNumber());
				pdfOut.setFitWindow(_pdfOptions.getFitWindow());
				pdfOut.setCenterWindow(_pdfOptions.getCenterWindow());
				pdfOut.setDisplayDocTitle(_pdfOptions.getDisplayDocTitle());
				pdfOut.setHideMenubar(_pdfOptions.getHideMenubar());
				pdfOut.setHideToolbar(_pdfOptions.getHideToolbar());
				pdfOut.setHideWindowUI(_pdfOptions.getHideWindowUI());
			}
			else if(_format == DocumentFormat.DOC)
			{
				DocDocumentOptions docOut = (DocDocumentOptions) options;
				
				// Checked gives FRAMED and unchecked gives NON_FRAMED; DOCX and RTF below use the
				// same mapping.
				docOut.setTextMode(chckbxDOCFramed.isSelected() ? DocumentTextMode.FRAMED : DocumentTextMode.NON_FRAMED);
			}
			else if(_format == DocumentFormat.DOCX)
			{
				DocxDocumentOptions docxOut = (DocxDocumentOptions) options;
				
				docxOut.setTextMode(chckbxDOCXFramed.isSelected() ? DocumentTextMode.FRAMED : DocumentTextMode.NON_FRAMED);
			}
			else if(_format == DocumentFormat.RTF)
			{
				RtfDocumentOptions rtfOut = (RtfDocumentOptions) options;
				
				rtfOut.setTextMode(chckbxRTFFramed.isSelected() ? DocumentTextMode.FRAMED : DocumentTextMode.NON_FRAMED);
			}
			else if(_format == DocumentFormat.HTML)
			{
				HtmlDocumentOptions htmlOut = (HtmlDocumentOptions) options;
				
				htmlOut.setFontEmbedMode((DocumentFontEmbedMode)cmbBoxHTMLDocumentFontEmbedMode.getSelectedItem());
				htmlOut.setUseBackgroundColor(chckbxHTMLUseBackgroundColor.isSelected());

				Color background = lblHTMLBackgroundColorValue.getBackground();

				// RasterColor takes alpha first, then red, green and blue. For example, a swatch
				// of Color(255, 128, 0) is written as (255, 255, 128, 0).
				htmlOut.setBackgroundColor(new RasterColor(background.getAlpha(), background.getRed(), background.getGreen(), background.getBlue()));
			}
			else if(_format == DocumentFormat.TEXT)
			{
				TextDocumentOptions textOut = (TextDocumentOptions) options;
				
				// Writes the type exactly as shown, so an ANSI type that the constructor turned
				// into UNICODE is saved as UNICODE unless ANSI is chosen again.
				textOut.setDocumentType((TextDocumentType)cmbBoxTEXTDocumentType.getSelectedItem());
				textOut.setAddPageNumber(chckbxTEXTAddPageNumber.isSelected());
				textOut.setAddPageBreak(chckbxTEXTAddPageBreak.isSelected());
				textOut.setFormatted(chckbxTEXTFormatted.isSelected());
			}
			else if(_format == DocumentFormat.ALTO_XML)
			{
				AltoXmlDocumentOptions altoOut = (AltoXmlDocumentOptions) options;
				
				// The indentation text is saved even while its field is disabled because Formatted
				// is unchecked.
				altoOut.setMeasurementUnit((AltoXmlMeasurementUnit)cmbBoxAltoXmlMeasurementUnit.getSelectedItem());
				altoOut.setFileName(txtALTOXMLFileName.getText());
				altoOut.setSoftwareCreator(txtALTOXMLSoftwareCreator.getText());
				altoOut.setSoftwareName(txtALTOXMLSoftwareName.getText());
				altoOut.setApplicationDescription(txtALTOXMLApplicationDescription.getText());
				altoOut.setFormatted(chckbxALTOXMLFormatted.isSelected());
				altoOut.setIndentation(txtALTOXMLIndentation.getText());
				altoOut.setSort(chckbxALTOXMLSort.isSelected());
				altoOut.setPlainText(chckbxALTOXMLPlainText.isSelected());
				altoOut.setShowGlyphInfo(chckbxALTOXMLShowGlyphInfo.isSelected());
				altoOut.setShowGlyphVariants(chckbxALTOXMLShowGlyphVariants.isSelected());
			}

			// For LTD, EMF and any format without a branch above, the options are passed back
			// unchanged if they are non-null. Null options are not set.
			if (options != null)
				_documentWriter.setOptions(_format, options);
			
			// Disposing ends the modal wait, so showDialog returns to its caller after setOptions
			// has run.
			dlgDocumentFormatOptions.dispose();
		}
	};
	
	private ActionListener btnCancel_Clicked = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			// Nothing is passed to setOptions, so the PDF clone and all widget edits are
			// discarded.
			dlgDocumentFormatOptions.dispose();
		}
	};
}
