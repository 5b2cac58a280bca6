/*
 * Edits a caller-supplied PdfDocumentOptions through a modal dialog with five tabs: description
 * metadata, fonts, security and permissions, image compression, and the initial view. The
 * constructor builds every control with fixed bounds but leaves the combo boxes empty. When the
 * window first opens, window_Opened fills the combos from enum values and copies each option into
 * its control. Item listeners send changes through updateUIState, which enables or disables
 * dependent controls and then notifies an optional UIStateChanged callback. OK copies every
 * control back into the same options object and disposes the dialog; Cancel or the close box
 * disposes it without writing.
 */
package belvira.demos;

import java.awt.Component;
import java.awt.Dialog.ModalityType;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import belvira.document.writer.ColoredImageCompressionType;
import belvira.document.writer.DocumentFontEmbedMode;
import belvira.document.writer.DocumentImageOverTextMode;
import belvira.document.writer.DocumentImageOverTextSize;
import belvira.document.writer.OneBitImageCompressionType;
import belvira.document.writer.PdfDocumentEncryptionMode;
import belvira.document.writer.PdfDocumentOptions;
import belvira.document.writer.PdfDocumentPageFitType;
import belvira.document.writer.PdfDocumentPageLayoutType;
import belvira.document.writer.PdfDocumentPageModeType;
import belvira.document.writer.PdfDocumentType;

/**
 * AdvancedPdfDocumentOptionsDialog.java - Advanced PDF options dialog
 *
 */
public class AdvancedPdfDocumentOptionsDialog {

	/**
	 * Callback run at the end of every updateUIState call. That includes the calls triggered while
	 * window_Opened is still loading values, so an implementation can see partly filled controls.
	 */
	public interface UIStateChanged {
		void onUIStateChanged();
	}

	/**
	 * Created in initialize and disposed by OK, by Cancel or by the close box, since the default
	 * close operation is DISPOSE_ON_CLOSE.
	 */
	private JDialog dlgAdvancedPdfDocumentOptions;
	private JTabbedPane tabbedPane;
	private JSpinner spnQualityFactor;
	private JSpinner spnInitialPageNumber;
	private JButton btnOK;
	private JButton btnCancel;

	private JPanel descriptionTabPanel;
	private JPanel fontsTabPanel;
	private JPanel securityTabPanel;
	private JPanel descriptionPanel;
	private JPanel fontsPanel;
	private JPanel securityPanel;
	private JPanel permissionsPanel;
	private JPanel compressionTabPanel;
	private JPanel compressionPanel;
	private JPanel imageOverTextPanel;
	private JPanel initialViewTabPanel;
	private JPanel layoutAndPageModePanel;
	private JPanel windowOptionsPanel;
	private JPanel userInterfaceOptionsPanel;

	private JCheckBox chckbxFastWebView;
	private JCheckBox chckbxProtectedDocument;
	private JCheckBox chckbxEnableCopyFrom;
	private JCheckBox chckbxEditEnabled;
	private JCheckBox chckbxAnnotationsEnabled;
	private JCheckBox chckbxEnablePrinting;
	private JCheckBox chckbxAssemblyEnabled;
	private JCheckBox chckbxHighQualityPrintEnabled;
	private JCheckBox chckbxResizeWindow;
	private JCheckBox chckbxCenterWindow;
	private JCheckBox chckbxHideMenuBar;
	private JCheckBox chckbxHideToolbar;
	private JCheckBox chckbxHideWindowControls;

	private JLabel lblTitle;
	private JLabel lblSubject;
	private JLabel lblAuthor;
	private JLabel lblKeywords;
	private JLabel lblCreator;
	private JLabel lblProducer;
	private JLabel lblNoteKeywords;
	private JLabel lblFontEmbedding;
	private JLabel lblEncryptionMode;
	private JLabel lblUserPassword;
	private JLabel lblOwnerPassword;
	private JLabel lblOnebitImageCompression;
	private JLabel lblColoredImageCompression;
	private JLabel lblQualityFactor;
	private JLabel lblImageOverTextSize;
	private JLabel lblImageOverTextMode;
	private JLabel lblPageMode;
	private JLabel lblPageLayout;
	private JLabel lblPageFitType;
	private JLabel lblOpenToPage;
	private JLabel lblNumberOfPages;
	private JLabel lblShow;

	private JTextField txtTitle;
	private JTextField txtSubject;
	private JTextField txtAuthor;
	private JTextField txtCreator;
	private JTextField txtProducer;
	private JTextField txtKeywords;
	private JTextField txtUserPassword;
	private JTextField txtOwnerPassword;
	private JComboBox<DocumentFontEmbedMode> cmbBoxFontEmbedding;
	private JComboBox<PdfDocumentEncryptionMode> cmbBoxEncryptionMode;
	private JComboBox<OneBitImageCompressionType> cmbBoxOneBitImageCompression;
	private JComboBox<ColoredImageCompressionType> cmbBoxColoredImageCompression;
	private JComboBox<DocumentImageOverTextSize> cmbBoxImageOverTextSize;
	private JComboBox<DocumentImageOverTextMode> cmbBoxImageOverTextMode;
	private JComboBox<PdfDocumentPageModeType> cmbBoxPageMode;
	private JComboBox<PdfDocumentPageLayoutType> cmbBoxPageLayout;
	private JComboBox<String> cmbBoxPageFitType;
	private JComboBox<String> cmbBoxShowDocumentTitle;

	/**
	 * Read when the window opens and written only by OK. It is the caller's own instance, so the
	 * caller sees OK's changes through its own reference without any return value.
	 */
	private PdfDocumentOptions _pdfOptions;
	/**
	 * Becomes the maximum of the open-to-page spinner, whose minimum is 0. A negative count makes
	 * the SpinnerNumberModel constructor in window_Opened throw IllegalArgumentException.
	 */
	private int _totalPages;
	/**
	 * Index of the tab selected on open. Values past the last tab are clamped, but JTabbedPane
	 * throws IndexOutOfBoundsException for anything below -1.
	 */
	private int _advancedPdfOptionsDefaultSelectedTabIndex = 0;
	/**
	 * Read only in window_Opened, so it must be set before ShowDialog. Hiding the checkbox does
	 * not stop OK from writing its loaded value back unchanged.
	 */
	public boolean showLinearized = true;
	/**
	 * May stay null; updateUIState then skips the notification.
	 */
	private UIStateChanged uiStateChanged;

	/**
	 * Create the dialog.
	 */
	public AdvancedPdfDocumentOptionsDialog(PdfDocumentOptions pdfDocumentOptions, int totalPages, int selectedTabIndex) {		
		
		// initialize runs before the assignments below. This works because _pdfOptions is first
		// read in window_Opened. The listener fields that initialize attaches are already set,
		// since instance field initializers run before the constructor body.
		initialize();	
		
		_pdfOptions = pdfDocumentOptions;
		_totalPages = totalPages;		
		_advancedPdfOptionsDefaultSelectedTabIndex = selectedTabIndex;
		
	}

	/**
	 * Initialize the dialog
	 */
	private void initialize() {
				
		// A null owner combined with APPLICATION_MODAL means setVisible(true) in ShowDialog blocks
		// the calling thread until the dialog is disposed.
		dlgAdvancedPdfDocumentOptions = new JDialog((Window)null);	
		dlgAdvancedPdfDocumentOptions.addWindowListener(window_Opened);
		
		dlgAdvancedPdfDocumentOptions.setTitle("Advanced PDF Options");
		dlgAdvancedPdfDocumentOptions.setBounds(100, 100, 492, 502);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  		
		// Centres the dialog on screen and overrides the 100,100 origin from setBounds. For
		// example, a 1920x1080 screen and a 492x502 dialog give (960-246, 540-251) = (714, 289).
		dlgAdvancedPdfDocumentOptions.setLocation(screenSize.width / 2 - dlgAdvancedPdfDocumentOptions.getSize().width / 2, 
				screenSize.height / 2 - dlgAdvancedPdfDocumentOptions.getSize().height / 2);
		
		dlgAdvancedPdfDocumentOptions.setResizable(false);
		// With a null layout, each child of the content pane sits only where its setBounds puts
		// it. The tab pane, which ends at y=436, and the buttons at y=440 must be kept from
		// overlapping by hand.
		dlgAdvancedPdfDocumentOptions.getContentPane().setLayout(null);
		dlgAdvancedPdfDocumentOptions.setModalityType(ModalityType.APPLICATION_MODAL);		
		dlgAdvancedPdfDocumentOptions.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);	
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(12, 12, 465, 424);
		dlgAdvancedPdfDocumentOptions.getContentPane().add(tabbedPane);
		
		btnOK = new JButton("OK");
		btnOK.setBounds(260, 440, 100, 20);
		btnOK.addActionListener(btnOK_Clicked);
		dlgAdvancedPdfDocumentOptions.getContentPane().add(btnOK);
		
		btnCancel = new JButton("Cancel");
		btnCancel.setBounds(370, 440, 100, 20);
		btnCancel.addActionListener(btnCancel_Clicked);
		dlgAdvancedPdfDocumentOptions.getContentPane().add(btnCancel);
		
		// The tab indexes follow this call order: 0 Description, 1 Fonts, 2 Security, 3
		// Compression, 4 Initial View. The selectedTabIndex constructor argument refers to these
		// indexes.
		createDescriptionTab();
		createFontsTab();
		createSecurityTab();
		createCompressionTab();
		createInitialViewTab();
	}

	@SuppressWarnings("null")
	private void createDescriptionTab(){
		
		// Description tab

		descriptionTabPanel = new JPanel();
		descriptionTabPanel.setBounds(0, 0, 368, 220);

		descriptionPanel = new JPanel();
		descriptionPanel.setBorder(BorderFactory.createTitledBorder("Description:"));
		descriptionPanel.setLayout(null);

		// The tab panel uses GroupLayout only to hold the bordered description panel between
		// container gaps. The panel stretches horizontally and has a fixed height of 228, while
		// the controls inside it use absolute bounds.
		GroupLayout gl_descriptionTabPanel = new GroupLayout(
				descriptionTabPanel);
		gl_descriptionTabPanel.setHorizontalGroup(gl_descriptionTabPanel
				.createParallelGroup(Alignment.LEADING).addGroup(
						gl_descriptionTabPanel
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										gl_descriptionTabPanel
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(
														descriptionPanel,
														Alignment.TRAILING,
														GroupLayout.DEFAULT_SIZE,
														621, Short.MAX_VALUE))
								.addContainerGap()));
		gl_descriptionTabPanel.setVerticalGroup(gl_descriptionTabPanel
				.createParallelGroup(Alignment.LEADING).addGroup(
						gl_descriptionTabPanel
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(descriptionPanel,
										GroupLayout.PREFERRED_SIZE, 228,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addContainerGap()));

		// Labels sit at x=10 and text fields at x=85, about 25 pixels apart per row. The fields
		// start empty and are filled in window_Opened.
		lblTitle = new JLabel();
		lblTitle.setText("Title:");
		lblTitle.setBounds(10, 22, 67, 13);
		descriptionPanel.add(lblTitle);

		lblSubject = new JLabel();
		lblSubject.setText("Subject:");
		lblSubject.setBounds(10, 48, 67, 13);
		descriptionPanel.add(lblSubject);

		lblAuthor = new JLabel();
		lblAuthor.setText("Author:");
		lblAuthor.setBounds(10, 75, 67, 13);
		descriptionPanel.add(lblAuthor);

		lblCreator = new JLabel();
		lblCreator.setText("Creator:");
		lblCreator.setBounds(10, 100, 67, 13);
		descriptionPanel.add(lblCreator);

		lblProducer = new JLabel();
		lblProducer.setText("Producer:");
		lblProducer.setBounds(10, 125, 75, 13);
		descriptionPanel.add(lblProducer);

		lblKeywords = new JLabel();
		lblKeywords.setText("Keywords:");
		lblKeywords.setBounds(10, 150, 75, 13);
		descriptionPanel.add(lblKeywords);

		lblNoteKeywords = new JLabel();
		lblNoteKeywords
				.setText("Note: Keywords can be separted with a comma or a dot.");
		lblNoteKeywords.setBounds(10, 190, 420, 14);
		descriptionPanel.add(lblNoteKeywords);

		txtTitle = new JTextField();
		txtTitle.setBounds(85, 20, 340, 20);
		txtTitle.setColumns(10);
		descriptionPanel.add(txtTitle);

		txtSubject = new JTextField();
		txtSubject.setBounds(85, 45, 340, 20);
		txtSubject.setColumns(10);
		descriptionPanel.add(txtSubject);

		txtAuthor = new JTextField();
		txtAuthor.setBounds(85, 70, 340, 20);
		txtAuthor.setColumns(10);
		descriptionPanel.add(txtAuthor);

		txtCreator = new JTextField();
		txtCreator.setBounds(85, 95, 340, 20);
		txtCreator.setColumns(10);
		descriptionPanel.add(txtCreator);

		txtProducer = new JTextField();
		txtProducer.setBounds(85, 120, 340, 20);
		txtProducer.setColumns(10);
		descriptionPanel.add(txtProducer);

		txtKeywords = new JTextField();
		txtKeywords.setBounds(85, 145, 340, 20);
		txtKeywords.setColumns(10);
		descriptionPanel.add(txtKeywords);

		descriptionTabPanel.setLayout(gl_descriptionTabPanel);
		tabbedPane.addTab("Description", null, descriptionTabPanel,
				"Description");

	}
	
	/**
	 * Font embedding combo and linearization checkbox. The combo gets its items only in
	 * window_Opened.
	 */
	private void createFontsTab(){
		// Fonts tab
		fontsTabPanel = new JPanel();
		fontsTabPanel.setBounds(0, 0, 368, 170);

		fontsPanel = new JPanel();
		fontsPanel.setBorder(BorderFactory.createTitledBorder("Fonts:"));
		fontsPanel.setLayout(null);

		GroupLayout gl_fontsTabPanel = new GroupLayout(fontsTabPanel);
		gl_fontsTabPanel.setHorizontalGroup(gl_fontsTabPanel
				.createParallelGroup(Alignment.LEADING).addGroup(
						gl_fontsTabPanel
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										gl_fontsTabPanel
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(
														fontsPanel,
														Alignment.TRAILING,
														GroupLayout.DEFAULT_SIZE,
														621, Short.MAX_VALUE))
								.addContainerGap()));
		gl_fontsTabPanel.setVerticalGroup(gl_fontsTabPanel.createParallelGroup(
				Alignment.LEADING).addGroup(
				gl_fontsTabPanel
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(fontsPanel, GroupLayout.PREFERRED_SIZE,
								95, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		lblFontEmbedding = new JLabel();
		lblFontEmbedding.setText("Font embedding:");
		lblFontEmbedding.setBounds(10, 31, 125, 14);
		fontsPanel.add(lblFontEmbedding);

		// Disabled together with its label by updateUIState when the document type is PDFA.
		cmbBoxFontEmbedding = new JComboBox<DocumentFontEmbedMode>();
		cmbBoxFontEmbedding.setBounds(132, 28, 157, 21);
		fontsPanel.add(cmbBoxFontEmbedding);

		// Shown or hidden in window_Opened according to showLinearized.
		chckbxFastWebView = new JCheckBox();
		chckbxFastWebView.setText("Fast web view (Linearized)");
		chckbxFastWebView.setBounds(27, 64, 250, 17);
		fontsPanel.add(chckbxFastWebView);

		fontsTabPanel.setLayout(gl_fontsTabPanel);
		tabbedPane.addTab("Fonts", null, fontsTabPanel, "Fonts");
	}
	
	/**
	 * Protection checkbox, encryption mode, passwords and a nested permissions panel. The
	 * protection checkbox, the mode combo, and the edit and printing checkboxes carry listeners
	 * because updateUIState derives other controls' enabled state from them.
	 */
	@SuppressWarnings("null")
	private void createSecurityTab(){
		// Security tab
		securityTabPanel = new JPanel();
		securityTabPanel.setBounds(0, 0, 368, 170);

		securityPanel = new JPanel();
		securityPanel.setBorder(BorderFactory.createTitledBorder("Document Security:"));
		securityPanel.setLayout(null);

		GroupLayout gl_securityTabPanel = new GroupLayout(securityTabPanel);
		gl_securityTabPanel.setHorizontalGroup(
			gl_securityTabPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_securityTabPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(securityPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_securityTabPanel.setVerticalGroup(
			gl_securityTabPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_securityTabPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(securityPanel, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(59, Short.MAX_VALUE))
		);

		chckbxProtectedDocument = new JCheckBox();
		chckbxProtectedDocument.setText("Protected document");
		chckbxProtectedDocument.setBounds(17, 25, 169, 23);
		// Toggling protection enables or disables the encryption mode, both passwords and the
		// whole permissions panel.
		chckbxProtectedDocument.addItemListener(chckbxProtectedDocument_itemStateChanged);
		securityPanel.add(chckbxProtectedDocument);

		lblEncryptionMode = new JLabel();
		lblEncryptionMode.setText("Encryption mode:");
		lblEncryptionMode.setBounds(10, 56, 130, 14);
		securityPanel.add(lblEncryptionMode);

		lblUserPassword = new JLabel();
		lblUserPassword.setText("User password:");
		lblUserPassword.setBounds(10, 83, 130, 14);
		securityPanel.add(lblUserPassword);

		lblOwnerPassword = new JLabel();
		lblOwnerPassword.setText("Owner password:");
		lblOwnerPassword.setBounds(10, 109, 130, 14);
		securityPanel.add(lblOwnerPassword);

		cmbBoxEncryptionMode = new JComboBox<PdfDocumentEncryptionMode>();
		cmbBoxEncryptionMode.setBounds(145, 53, 175, 20);
		// This listener also fires when window_Opened adds the first item to the empty combo,
		// because that item becomes selected automatically. updateUIState therefore runs before
		// the other combos are filled.
		cmbBoxEncryptionMode.addItemListener(cmbBoxEncryptionMode_itemStateChanged);
		securityPanel.add(cmbBoxEncryptionMode);

		txtUserPassword = new JTextField();
		txtUserPassword.setBounds(145, 80, 175, 20);
		txtUserPassword.setColumns(10);
		securityPanel.add(txtUserPassword);

		txtOwnerPassword = new JTextField();
		txtOwnerPassword.setBounds(145, 106, 175, 20);
		txtOwnerPassword.setColumns(10);
		securityPanel.add(txtOwnerPassword);

		// Nested inside securityPanel, so setPanelEnabled on securityPanel also reaches these
		// checkboxes through its recursion.
		permissionsPanel = new JPanel();
		permissionsPanel.setBorder(BorderFactory.createTitledBorder("Permissions:"));
		permissionsPanel.setLayout(null);

		GroupLayout gl_securityPanel = new GroupLayout(securityPanel);
		gl_securityPanel.setHorizontalGroup(
			gl_securityPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_securityPanel.createSequentialGroup()
					.addContainerGap(26, Short.MAX_VALUE)
					.addComponent(permissionsPanel, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		gl_securityPanel.setVerticalGroup(
			gl_securityPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_securityPanel.createSequentialGroup()
					.addContainerGap(155, Short.MAX_VALUE)
					.addComponent(permissionsPanel, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);

		chckbxEnableCopyFrom = new JCheckBox();
		chckbxEnableCopyFrom
				.setText("Enable copy from document and text extraction");
		chckbxEnableCopyFrom.setBounds(10, 19, 370, 23);
		permissionsPanel.add(chckbxEnableCopyFrom);

		chckbxEditEnabled = new JCheckBox();
		chckbxEditEnabled.setText("Enable document editing");
		chckbxEditEnabled.setBounds(10, 41, 370, 23);
		// The edit state feeds the assembly rule in updateUIState: assembly can be enabled only
		// while editing is unchecked.
		chckbxEditEnabled.addItemListener(chckbxEditEnabled_itemStateChanged);
		permissionsPanel.add(chckbxEditEnabled);

		chckbxAnnotationsEnabled = new JCheckBox();
		chckbxAnnotationsEnabled.setText("Enable comment and annotations");
		chckbxAnnotationsEnabled.setBounds(10, 63, 370, 23);
		permissionsPanel.add(chckbxAnnotationsEnabled);

		chckbxEnablePrinting = new JCheckBox();
		chckbxEnablePrinting.setText("Enable printing");
		chckbxEnablePrinting.setBounds(10, 85, 370, 23);
		// The printing state feeds the high-quality print rule: that checkbox can be enabled only
		// while printing is checked.
		chckbxEnablePrinting.addItemListener(chckbxEnablePrinting_itemStateChanged);
		permissionsPanel.add(chckbxEnablePrinting);

		chckbxAssemblyEnabled = new JCheckBox();
		chckbxAssemblyEnabled.setText("Enable document assembly");
		chckbxAssemblyEnabled.setBounds(10, 107, 370, 23);
		permissionsPanel.add(chckbxAssemblyEnabled);

		chckbxHighQualityPrintEnabled = new JCheckBox();
		chckbxHighQualityPrintEnabled
				.setText("Enable high quality (faithful) printing");
		chckbxHighQualityPrintEnabled.setBounds(10, 129, 370, 23);
		permissionsPanel.add(chckbxHighQualityPrintEnabled);
		securityPanel.setLayout(gl_securityPanel);

		securityTabPanel.setLayout(gl_securityTabPanel);
		tabbedPane.addTab("Security", null, securityTabPanel, "Security");
	}
	
	/**
	 * Two bordered panels stacked vertically, each fixed at 111 high with 18 pixels between them.
	 * The top panel holds the one-bit and colored compression choices and the quality factor; the
	 * bottom holds the image-over-text size and mode.
	 */
	private void createCompressionTab(){
		// Compression tab
		compressionTabPanel = new JPanel();
		compressionTabPanel.setBounds(0, 0, 368, 170);

		compressionPanel = new JPanel();
		compressionPanel.setBorder(BorderFactory.createTitledBorder("Compression Options:"));
		compressionPanel.setLayout(null);

		imageOverTextPanel = new JPanel();
		imageOverTextPanel.setBorder(BorderFactory.createTitledBorder("Image Over Text Compression Options:"));
		imageOverTextPanel.setLayout(null);

		GroupLayout gl_compressionTabPanel = new GroupLayout(
				compressionTabPanel);
		gl_compressionTabPanel.setHorizontalGroup(gl_compressionTabPanel
				.createParallelGroup(Alignment.LEADING).addGroup(
						gl_compressionTabPanel
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										gl_compressionTabPanel
												.createParallelGroup(
														Alignment.TRAILING)
												.addComponent(
														imageOverTextPanel,
														Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(
														compressionPanel,
														Alignment.LEADING,
														GroupLayout.PREFERRED_SIZE,
														443,
														GroupLayout.PREFERRED_SIZE))
								.addGap(7)));
		gl_compressionTabPanel.setVerticalGroup(gl_compressionTabPanel
				.createParallelGroup(Alignment.LEADING).addGroup(
						gl_compressionTabPanel
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(compressionPanel,
										GroupLayout.PREFERRED_SIZE, 111,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18)
								.addComponent(imageOverTextPanel,
										GroupLayout.PREFERRED_SIZE, 111,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(139, Short.MAX_VALUE)));

		lblImageOverTextSize = new JLabel();
		lblImageOverTextSize.setText("Image over text size:");
		lblImageOverTextSize.setBounds(17, 29, 171, 14);
		imageOverTextPanel.add(lblImageOverTextSize);

		lblImageOverTextMode = new JLabel();
		lblImageOverTextMode.setText("Image over text mode:");
		lblImageOverTextMode.setBounds(17, 56, 171, 14);
		imageOverTextPanel.add(lblImageOverTextMode);

		cmbBoxImageOverTextSize = new JComboBox<DocumentImageOverTextSize>();
		cmbBoxImageOverTextSize.setBounds(235, 26, 151, 21);
		imageOverTextPanel.add(cmbBoxImageOverTextSize);

		cmbBoxImageOverTextMode = new JComboBox<DocumentImageOverTextMode>();
		cmbBoxImageOverTextMode.setBounds(235, 53, 151, 21);
		imageOverTextPanel.add(cmbBoxImageOverTextMode);

		lblOnebitImageCompression = new JLabel();
		lblOnebitImageCompression.setText("One-Bit Image Compression:");
		lblOnebitImageCompression.setBounds(15, 26, 205, 14);
		compressionPanel.add(lblOnebitImageCompression);

		lblColoredImageCompression = new JLabel();
		lblColoredImageCompression.setText("Colored Image Compression:");
		lblColoredImageCompression.setBounds(15, 53, 205, 14);
		compressionPanel.add(lblColoredImageCompression);

		lblQualityFactor = new JLabel();
		lblQualityFactor.setText("Quality Factor:");
		lblQualityFactor.setBounds(17, 79, 187, 14);
		compressionPanel.add(lblQualityFactor);

		cmbBoxOneBitImageCompression = new JComboBox<OneBitImageCompressionType>();
		cmbBoxOneBitImageCompression.setBounds(235, 23, 151, 21);
		compressionPanel.add(cmbBoxOneBitImageCompression);

		cmbBoxColoredImageCompression = new JComboBox<ColoredImageCompressionType>();
		cmbBoxColoredImageCompression.setBounds(235, 50, 151, 21);
		// The selected colored compression type decides whether the quality factor spinner is
		// enabled.
		cmbBoxColoredImageCompression.addItemListener(cmbBoxColoredImageCompression_itemStateChanged);
		compressionPanel.add(cmbBoxColoredImageCompression);

		// Range 0 to 255 in steps of 1, starting at 2. window_Opened replaces the starting value
		// with the stored quality factor.
		spnQualityFactor = new JSpinner(new SpinnerNumberModel(2, 0, 255, 1));
		spnQualityFactor.setBounds(235, 77, 151, 21);
		compressionPanel.add(spnQualityFactor);

		compressionTabPanel.setLayout(gl_compressionTabPanel);
		tabbedPane.addTab("Compression", null, compressionTabPanel,
				"Compression");
	}
	
	/**
	 * Three stacked panels: layout and page mode with the open-to-page spinner, window options,
	 * and the reader's interface options.
	 */
	private void createInitialViewTab(){
		// Initial View tab
		initialViewTabPanel = new JPanel();
		initialViewTabPanel.setBounds(0, 0, 368, 170);

		layoutAndPageModePanel = new JPanel();
		layoutAndPageModePanel.setBorder(BorderFactory
				.createTitledBorder("Layout and Page Mode:"));
		layoutAndPageModePanel.setLayout(null);

		windowOptionsPanel = new JPanel();
		windowOptionsPanel.setBorder(BorderFactory
				.createTitledBorder("Window Options:"));
		windowOptionsPanel.setLayout(null);

		userInterfaceOptionsPanel = new JPanel();
		userInterfaceOptionsPanel.setBorder(BorderFactory
				.createTitledBorder("User Interface Options:"));
		userInterfaceOptionsPanel.setLayout(null);

		GroupLayout gl_initialViewTabPanel = new GroupLayout(initialViewTabPanel);
		gl_initialViewTabPanel.setHorizontalGroup(gl_initialViewTabPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_initialViewTabPanel.createSequentialGroup()
				.addContainerGap()
				.addGroup(gl_initialViewTabPanel.createParallelGroup(Alignment.TRAILING)
				.addComponent(windowOptionsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
				.addComponent(layoutAndPageModePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
				.addComponent(userInterfaceOptionsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
				.addContainerGap()));
		gl_initialViewTabPanel.setVerticalGroup(gl_initialViewTabPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_initialViewTabPanel.createSequentialGroup()
				.addContainerGap()
				.addComponent(layoutAndPageModePanel, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(windowOptionsPanel, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(userInterfaceOptionsPanel, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(149, Short.MAX_VALUE)));

		chckbxHideMenuBar = new JCheckBox();
		chckbxHideMenuBar.setText("Hide menu bar");
		chckbxHideMenuBar.setBounds(23, 19, 199, 23);
		// Hide menu bar and hide window controls are kept mutually exclusive by this listener and
		// its twin on chckbxHideWindowControls.
		chckbxHideMenuBar.addItemListener(chckbxHideMenuBar_itemStateChanged);
		userInterfaceOptionsPanel.add(chckbxHideMenuBar);

		chckbxHideToolbar = new JCheckBox();
		chckbxHideToolbar.setText("Hide toolbar");
		chckbxHideToolbar.setBounds(23, 42, 199, 23);
		userInterfaceOptionsPanel.add(chckbxHideToolbar);

		chckbxHideWindowControls = new JCheckBox();
		chckbxHideWindowControls.setText("Hide window controls");
		chckbxHideWindowControls.setBounds(23, 65, 199, 23);
		chckbxHideWindowControls.addItemListener(chckbxHideWindowControls_itemStateChanged);
		userInterfaceOptionsPanel.add(chckbxHideWindowControls);

		chckbxResizeWindow = new JCheckBox();
		chckbxResizeWindow.setText("Resize window to initial page");
		chckbxResizeWindow.setBounds(23, 28, 377, 23);
		windowOptionsPanel.add(chckbxResizeWindow);

		chckbxCenterWindow = new JCheckBox();
		chckbxCenterWindow.setText("Center window on screen");
		chckbxCenterWindow.setBounds(23, 51, 377, 23);
		windowOptionsPanel.add(chckbxCenterWindow);

		lblShow = new JLabel();
		lblShow.setText("Show:");
		lblShow.setBounds(38, 82, 56, 14);
		windowOptionsPanel.add(lblShow);

		// Index 0 means file name and index 1 means document title. window_Opened and OK both rely
		// on that index mapping.
		cmbBoxShowDocumentTitle = new JComboBox<String>();
		cmbBoxShowDocumentTitle.setBounds(100, 79, 162, 21);
		windowOptionsPanel.add(cmbBoxShowDocumentTitle);

		lblPageMode = new JLabel();
		lblPageMode.setText("Page mode:");
		lblPageMode.setBounds(20, 29, 98, 14);
		layoutAndPageModePanel.add(lblPageMode);

		lblPageLayout = new JLabel();
		lblPageLayout.setText("Page layout:");
		lblPageLayout.setBounds(20, 56, 98, 14);
		layoutAndPageModePanel.add(lblPageLayout);

		lblPageFitType = new JLabel();
		lblPageFitType.setText("Page fit type:");
		lblPageFitType.setBounds(20, 83, 98, 14);
		layoutAndPageModePanel.add(lblPageFitType);

		lblOpenToPage = new JLabel();
		lblOpenToPage.setText("Open to page:");
		lblOpenToPage.setBounds(20, 119, 120, 14);
		layoutAndPageModePanel.add(lblOpenToPage);

		// Placeholder model with step 0. window_Opened swaps in a model bounded by the total page
		// count with step 1.
		spnInitialPageNumber = new JSpinner(new SpinnerNumberModel(0, 0, 5000, 0));
		spnInitialPageNumber.setBounds(123, 117, 76, 21);
		layoutAndPageModePanel.add(spnInitialPageNumber);

		lblNumberOfPages = new JLabel();
		// Replaced in window_Opened with the real page total.
		lblNumberOfPages.setText("of 1");
		lblNumberOfPages.setBounds(200, 119, 46, 14);
		layoutAndPageModePanel.add(lblNumberOfPages);

		cmbBoxPageMode = new JComboBox<PdfDocumentPageModeType>();
		cmbBoxPageMode.setBounds(123, 26, 255, 20);
		layoutAndPageModePanel.add(cmbBoxPageMode);

		cmbBoxPageLayout = new JComboBox<PdfDocumentPageLayoutType>();
		cmbBoxPageLayout.setBounds(123, 53, 255, 20);
		layoutAndPageModePanel.add(cmbBoxPageLayout);

		// Holds strings rather than enum values so that one list can carry the fit type names
		// followed by zoom texts such as "150%".
		cmbBoxPageFitType = new JComboBox<String>();
		cmbBoxPageFitType.setBounds(123, 80, 255, 20);
		layoutAndPageModePanel.add(cmbBoxPageFitType);
		
		initialViewTabPanel.setLayout(gl_initialViewTabPanel);
		tabbedPane.addTab("Initial View", null, initialViewTabPanel, "Initial View");
	}
	
	/**
	 * Occurs when the dialog is initially loaded
	 */
	private WindowAdapter window_Opened = new WindowAdapter() {
		// Loads the dialog once it is first shown. Each combo is filled from its enum and then set
		// to the stored value. For an uneditable JComboBox, setSelectedItem with a value that is
		// not in the list keeps the current selection, so a null or unknown stored value leaves
		// the automatically selected first item. Many setSelected and addItem calls here fire item
		// listeners, so updateUIState and the callback run several times mid-load before the final
		// call at the end.
		@SuppressWarnings("null")
		public void windowOpened(WindowEvent e) {			
						
			// Adding the first item to an empty combo selects it. For the encryption combo, this
			// fires its listener and runs updateUIState early.
			for(DocumentFontEmbedMode f: DocumentFontEmbedMode.values())
				cmbBoxFontEmbedding.addItem(f);
			
			for(PdfDocumentEncryptionMode p: PdfDocumentEncryptionMode.values())
				cmbBoxEncryptionMode.addItem(p);
			
			// Fonts and Description tabs
			cmbBoxFontEmbedding.setSelectedItem(_pdfOptions.getFontEmbedMode());
			
			// The stored linearization flag is loaded even when the checkbox is hidden, so OK
			// writes the same value back.
			chckbxFastWebView.setSelected(_pdfOptions.getLinearized());
			chckbxFastWebView.setVisible(showLinearized);

			txtTitle.setText(_pdfOptions.getTitle());
			txtSubject.setText(_pdfOptions.getSubject());
			txtAuthor.setText(_pdfOptions.getAuthor());
			// When DemoUtilities.isNullOrEmpty holds for the stored creator or producer, a fixed
			// default text is shown. OK then writes that text back, so the default becomes the
			// stored value.
			txtCreator.setText(DemoUtilities.isNullOrEmpty(_pdfOptions.getCreator()) ? "BELVIRA PDFWriter" : _pdfOptions.getCreator());
			txtProducer.setText(DemoUtilities.isNullOrEmpty(_pdfOptions.getProducer()) ? "Example Software Co." : _pdfOptions.getProducer());
			txtKeywords.setText(_pdfOptions.getKeywords());

			// Security Options tab
			chckbxProtectedDocument.setSelected(_pdfOptions.getProtected());
			// Replaces the automatically selected first mode with the stored one, which fires
			// updateUIState again if the selection changes.
			cmbBoxEncryptionMode.setSelectedItem(_pdfOptions.getEncryptionMode());
			txtUserPassword.setText(_pdfOptions.getUserPassword());
			txtOwnerPassword.setText(_pdfOptions.getOwnerPassword());
			// Setting the printing and editing checkboxes fires their listeners, so the assembly
			// and high-quality print rules are recomputed as each value loads.
			chckbxEnableCopyFrom.setSelected(_pdfOptions.getCopyEnabled());
			chckbxEditEnabled.setSelected(_pdfOptions.getEditEnabled());
			chckbxAnnotationsEnabled.setSelected(_pdfOptions.getAnnotationsEnabled());
			chckbxEnablePrinting.setSelected(_pdfOptions.getPrintEnabled());
			chckbxAssemblyEnabled.setSelected(_pdfOptions.getAssemblyEnabled());
			chckbxHighQualityPrintEnabled.setSelected(_pdfOptions.getHighQualityPrintEnabled());

			// Compression tab
			for(OneBitImageCompressionType o: OneBitImageCompressionType.values())
				cmbBoxOneBitImageCompression.addItem(o);
			cmbBoxOneBitImageCompression.setSelectedItem(_pdfOptions.getOneBitImageCompression());

			for(ColoredImageCompressionType c: ColoredImageCompressionType.values())
				cmbBoxColoredImageCompression.addItem(c);
			cmbBoxColoredImageCompression.setSelectedItem(_pdfOptions.getColoredImageCompression());

			// Uses setValue, so the 0 to 255 range from the model's constructor is not applied
			// here.
			spnQualityFactor.setValue(_pdfOptions.getQualityFactor());

			for(DocumentImageOverTextSize d: DocumentImageOverTextSize.values())
				cmbBoxImageOverTextSize.addItem(d);
			cmbBoxImageOverTextSize.setSelectedItem(_pdfOptions.getImageOverTextSize());

			for (DocumentImageOverTextMode d : DocumentImageOverTextMode.values()) {
				cmbBoxImageOverTextMode.addItem(d);
			}
			cmbBoxImageOverTextMode.setSelectedItem(_pdfOptions.getImageOverTextMode());

			// Initial view tab
			for (PdfDocumentPageModeType p : PdfDocumentPageModeType.values()) {
				cmbBoxPageMode.addItem(p);
			}			
			cmbBoxPageMode.setSelectedItem(_pdfOptions.getPageModeType());						
				
			for (PdfDocumentPageLayoutType p : PdfDocumentPageLayoutType.values()) {
				cmbBoxPageLayout.addItem(p);
			}
			cmbBoxPageLayout.setSelectedItem(_pdfOptions.getPageLayoutType());
				
			for (PdfDocumentPageFitType p : PdfDocumentPageFitType.values()) {
				// Stores each fit type's toString text. OK turns the selected text back into an
				// enum constant with valueOf.
				cmbBoxPageFitType.addItem(p.toString());
			}
			// Preset zoom percentages follow the fit types
			for (int i : new int[] { 25, 50, 75, 100, 125, 150, 200, 400, 800, 1600, 2400, 3200, 6400 }) {
				// Each preset becomes text such as "25%" or "1600%", placed after all fit type
				// entries.
				cmbBoxPageFitType.addItem(String.format("%s", i) + "%");
			}
			
			// A nonzero zoom means a zoom preset was chosen. Only the entries after the fit types
			// are searched: a stored 150 matches "150%", whose text minus spaces and "%" parses to
			// 150.0. With no matching preset, the combo is left with no selection.
			if (_pdfOptions.getZoomPercent() != 0) {
				// Clears the first fit type, which was selected automatically when the first item
				// was added. Without this, an unmatched zoom would leave that fit type selected
				// and the fallback below would never run.
				cmbBoxPageFitType.setSelectedIndex(-1);
				// The number of fit types is also the index of the first zoom preset, because the
				// presets were appended after them.
				int j = PdfDocumentPageFitType.values().length;
				for (int i = j; i < cmbBoxPageFitType.getItemCount(); i++) {
					String str = cmbBoxPageFitType.getItemAt(i).toString();
					if (!DemoUtilities.isNullOrEmpty(str) && Double.parseDouble(str.replaceAll("[ %]", "")) == _pdfOptions.getZoomPercent()) {
						cmbBoxPageFitType.setSelectedIndex(i);
						break;
					}
				}					
			}
			else {
				// A zoom of 0 means a fit type is stored, and it is looked up by its getName text
				// among the entries.
				cmbBoxPageFitType.setSelectedItem(_pdfOptions.getPageFitType().getName());
			}
				
			// Fallback when nothing is selected after the lookups above.
			if(cmbBoxPageFitType.getSelectedItem() == null) {
				if(_pdfOptions.getZoomPercent() == 0) {
					// With no stored zoom and no matching fit type, the first fit type is
					// selected.
					cmbBoxPageFitType.setSelectedIndex(0);
				}
				else {
					// The stored zoom becomes an entry of its own, so OK keeps it.
					cmbBoxPageFitType.addItem(String.format("%s%%", _pdfOptions.getZoomPercent()));
					// Selects the entry just appended. Its text ends in "%", so OK's parse strips
					// it and reads the number back.
					cmbBoxPageFitType.setSelectedIndex(cmbBoxPageFitType.getItemCount() - 1);
				}
			}
				
			int maxPage = _totalPages;
			// Clamps only from above. For example, a stored page 12 with 8 total pages gives 8,
			// and a stored page 3 stays 3. A negative stored page is not raised, so the model
			// constructor below throws.
			int currentValue =  (_pdfOptions.getInitialPageNumber() <= _totalPages ? _pdfOptions.getInitialPageNumber() : _totalPages);
			// Takes the minimum from the placeholder model, which is 0.
			int minPage = (Integer)((SpinnerNumberModel)spnInitialPageNumber.getModel()).getMinimum(); 				
			// Replaces the placeholder model, so the spinner's maximum is the page total and its
			// step is 1.
			spnInitialPageNumber.setModel(new SpinnerNumberModel(currentValue, minPage, maxPage, 1));
						
			lblNumberOfPages.setText(String.format("of %s", _totalPages));						
				
			chckbxResizeWindow.setSelected(_pdfOptions.getFitWindow());
			chckbxCenterWindow.setSelected(_pdfOptions.getCenterWindow());
			cmbBoxShowDocumentTitle.addItem("File Name");
			cmbBoxShowDocumentTitle.addItem("Document Title");
			// A true display-title flag selects index 1, "Document Title"; false selects index 0,
			// "File Name".
			cmbBoxShowDocumentTitle.setSelectedIndex(_pdfOptions.getDisplayDocTitle() ? 1 : 0);
				
			// These three checkboxes load in this order. If both hide menu bar and hide window
			// controls are stored as true, setting window controls fires its listener and clears
			// hide menu bar, so only window controls stays checked.
			chckbxHideMenuBar.setSelected(_pdfOptions.getHideMenubar());
			chckbxHideToolbar.setSelected(_pdfOptions.getHideToolbar());
			chckbxHideWindowControls.setSelected(_pdfOptions.getHideWindowUI());					
			
			// Final recomputation with every control loaded. The earlier runs happened while some
			// combos were still empty.
			updateUIState();
			
			// Select the default advanced options tab
			if (_advancedPdfOptionsDefaultSelectedTabIndex >= tabbedPane.getTabCount()) {
				// For example, a requested index of 7 with 5 tabs becomes 4. Negative values are
				// not clamped here.
				_advancedPdfOptionsDefaultSelectedTabIndex = tabbedPane.getTabCount() - 1;
			}
			
			tabbedPane.setSelectedIndex(_advancedPdfOptionsDefaultSelectedTabIndex);
		}
	};	
	
	/**
	 * Set this before ShowDialog to also receive the notifications fired while the dialog loads.
	 */
	public void setUIStateChanged(UIStateChanged value) {
		uiStateChanged = value;
	};
	
	/**
	 * Recomputes which controls are enabled from the current selections and the stored document
	 * type, then notifies the callback. The null checks on combo selections exist because this
	 * runs from listeners while window_Opened is still filling combos.
	 */
	private void updateUIState() {
		
		// For PDFA documents, font embedding and the whole security panel are disabled. Nothing in
		// this dialog changes the document type, so this branch never re-enables them while the
		// dialog is open.
		if (_pdfOptions.getDocumentType() == PdfDocumentType.PDFA) {
			lblFontEmbedding.setEnabled(false);
			cmbBoxFontEmbedding.setEnabled(false);
			
			setPanelEnabled(securityPanel, false);
		}
		else {
			boolean isProtected = chckbxProtectedDocument.isSelected();

			cmbBoxEncryptionMode.setEnabled(isProtected);
			txtUserPassword.setEnabled(isProtected);
			txtOwnerPassword.setEnabled(isProtected);
			// Enables or disables every permission checkbox first. The two rules below then narrow
			// assembly and high-quality print, so they must run after this call.
			setPanelEnabled(permissionsPanel, isProtected);
			
			if (isProtected) {
				
				if (cmbBoxEncryptionMode.getSelectedItem() != null) {
					PdfDocumentEncryptionMode e = (PdfDocumentEncryptionMode) cmbBoxEncryptionMode.getSelectedItem();

					// Example: with RC128BIT selected and editing checked, assembly is disabled.
					// Any other mode disables both assembly and high-quality print.
					chckbxAssemblyEnabled.setEnabled(e == PdfDocumentEncryptionMode.RC128BIT && !chckbxEditEnabled.isSelected());
					chckbxHighQualityPrintEnabled.setEnabled(e == PdfDocumentEncryptionMode.RC128BIT && chckbxEnablePrinting.isSelected());
				}
			}
		}
			
		// Compression tab
		lblImageOverTextSize.setEnabled(_pdfOptions.getImageOverText());
		// Follows the stored image-over-text flag rather than any control, so these four controls
		// keep the same state for as long as the dialog is open.
		cmbBoxImageOverTextSize.setEnabled(_pdfOptions.getImageOverText());
		lblImageOverTextMode.setEnabled(_pdfOptions.getImageOverText());
		cmbBoxImageOverTextMode.setEnabled(_pdfOptions.getImageOverText());

		if (cmbBoxColoredImageCompression.getSelectedItem() != null) {
			ColoredImageCompressionType c = (ColoredImageCompressionType) cmbBoxColoredImageCompression.getSelectedItem();

			// Only these six JPEG and JPX based types enable the quality factor; every other type
			// disables it. When nothing is selected yet, its state is left as it was.
			if ((c == ColoredImageCompressionType.FLATE_JPEG)
					|| (c == ColoredImageCompressionType.LZW_JPEG)
					|| (c == ColoredImageCompressionType.JPEG)
					|| (c == ColoredImageCompressionType.FLATE_JPX)
					|| (c == ColoredImageCompressionType.LZW_JPX)
					|| (c == ColoredImageCompressionType.JPX)) {
				lblQualityFactor.setEnabled(true);
				spnQualityFactor.setEnabled(true);
			} else {
				lblQualityFactor.setEnabled(false);
				spnQualityFactor.setEnabled(false);
			}
		}
		
		// Runs after every recomputation, whatever triggered it.
		if (uiStateChanged != null) {
			uiStateChanged.onUIStateChanged();
		}
	}
	
	/**
	 * Display the dialog
	 */
	public void ShowDialog() {
		
		// Blocks the caller until OK, Cancel or the close box disposes the modal dialog;
		// _pdfOptions holds the result afterwards.
		dlgAdvancedPdfDocumentOptions.setVisible (true);		
		
	}	
	
	/**
	 * Utility method to enable and disable JPanel objects and their sub
	 * components
	 */
	private void setPanelEnabled(JPanel panel, Boolean isEnabled) {
		// In Swing, setEnabled on a container does not change its children, so the method walks
		// them itself.
		panel.setEnabled(isEnabled);
		Component[] components = panel.getComponents();

		for (int i = 0; i < components.length; i++) {
			// Nested panels are handled recursively so their children follow too. Each component,
			// including the nested panel itself, is then set directly.
			if (components[i].getClass().getName() == "javax.swing.JPanel") {
				setPanelEnabled((JPanel) components[i], isEnabled);
			}
			components[i].setEnabled(isEnabled);
		}
	}	
	
	// Called for the ItemStateChanged event for chckbxProtectedDocument
	private ItemListener chckbxProtectedDocument_itemStateChanged = new ItemListener() {
		// None of these listeners read the event, so checking and unchecking both trigger a full
		// recomputation.
		public void itemStateChanged(ItemEvent evt) {
			updateUIState();
		}
	};		

	// Called for the ItemStateChanged event for chckbxEnablePrinting
	private ItemListener chckbxEnablePrinting_itemStateChanged = new ItemListener() {
		// Printing gates whether the high-quality print checkbox can be enabled.
		public void itemStateChanged(ItemEvent evt) {
			updateUIState();
		}
	};	
	
	// Called for the ItemStateChanged for chckbxEditEnabled
	private ItemListener chckbxEditEnabled_itemStateChanged = new ItemListener() {
		// Editing gates whether the assembly checkbox can be enabled.
		public void itemStateChanged(ItemEvent evt) {
			updateUIState();
		}
	};

	// Called for the ItemStateChanged event for cmbBoxColoredImageCompression
	private ItemListener cmbBoxColoredImageCompression_itemStateChanged = new ItemListener() {
		// Every change of colored compression type re-evaluates whether the quality factor is
		// enabled.
		public void itemStateChanged(ItemEvent evt) {
			updateUIState();
		}
	};

	// Called for the ItemStateChanged event for cmbBoxEncryptionMode
	private ItemListener cmbBoxEncryptionMode_itemStateChanged = new ItemListener() {
		// The encryption mode decides whether assembly and high-quality print can be enabled.
		public void itemStateChanged(ItemEvent evt) {
			updateUIState();
		}
	};

	// Called for the ItemStateChanged event for chckbxHideMenuBar
	private ItemListener chckbxHideMenuBar_itemStateChanged = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			// Example: window controls is checked and the user checks hide menu bar. This listener
			// sees window controls selected and unchecks it, so at most one of the pair stays
			// checked.
			if(chckbxHideWindowControls.isSelected()) {
				// Detaching the twin listener first stops it from reacting to this uncheck.
				// Otherwise it would see hide menu bar selected and clear it, undoing the user's
				// click.
				chckbxHideWindowControls.removeItemListener(chckbxHideWindowControls_itemStateChanged);
				chckbxHideWindowControls.setSelected(false);
				chckbxHideWindowControls.addItemListener(chckbxHideWindowControls_itemStateChanged);
			}
		}
	};
	
	// Called for the ItemStateChanged event for chckbxHideWindowControls
	private ItemListener chckbxHideWindowControls_itemStateChanged = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			// Mirror of the hide menu bar listener, again detaching the twin while changing its
			// state.
			if(chckbxHideMenuBar.isSelected()) {
				chckbxHideMenuBar.removeItemListener(chckbxHideMenuBar_itemStateChanged);
				chckbxHideMenuBar.setSelected(false);
				chckbxHideMenuBar.addItemListener(chckbxHideMenuBar_itemStateChanged);
			}
		}
	};	
	
	/**
	 * Occurs when the OK button is clicked
	 */
	private ActionListener btnOK_Clicked = new ActionListener() {
		// Copies every control into _pdfOptions, including controls that are disabled or hidden,
		// so their loaded or last-set values are always written back. It then disposes the dialog,
		// which ends the modal block in ShowDialog.
		public void actionPerformed(ActionEvent evt) {			

			// Fonts and Description tabs
			_pdfOptions.setFontEmbedMode((DocumentFontEmbedMode) cmbBoxFontEmbedding.getSelectedItem());
			
			_pdfOptions.setLinearized(chckbxFastWebView.isSelected());

			_pdfOptions.setTitle(txtTitle.getText());
			_pdfOptions.setSubject(txtSubject.getText());
			_pdfOptions.setAuthor(txtAuthor.getText());
			_pdfOptions.setCreator(txtCreator.getText());
			_pdfOptions.setProducer(txtProducer.getText());
			_pdfOptions.setKeywords(txtKeywords.getText());

			// Security tab
			_pdfOptions.setProtected(chckbxProtectedDocument.isSelected());
			// Written even when protection is off, so the mode and passwords survive for a later
			// protected save.
			_pdfOptions.setEncryptionMode((PdfDocumentEncryptionMode) cmbBoxEncryptionMode.getSelectedItem());
			_pdfOptions.setUserPassword(txtUserPassword.getText());
			_pdfOptions.setOwnerPassword(txtOwnerPassword.getText());
			_pdfOptions.setCopyEnabled(chckbxEnableCopyFrom.isSelected());
			_pdfOptions.setEditEnabled(chckbxEditEnabled.isSelected());
			_pdfOptions.setAnnotationsEnabled(chckbxAnnotationsEnabled.isSelected());
			_pdfOptions.setPrintEnabled(chckbxEnablePrinting.isSelected());
			// Written even while disabled by the RC128BIT or edit rule, carrying whatever state
			// the checkbox last had.
			_pdfOptions.setAssemblyEnabled(chckbxAssemblyEnabled.isSelected());
			_pdfOptions.setHighQualityPrintEnabled(chckbxHighQualityPrintEnabled.isSelected());
			
			// Compression tab
			_pdfOptions.setOneBitImageCompression((OneBitImageCompressionType) cmbBoxOneBitImageCompression.getSelectedItem());
			_pdfOptions.setColoredImageCompression((ColoredImageCompressionType) cmbBoxColoredImageCompression.getSelectedItem());
			_pdfOptions.setQualityFactor((Integer) spnQualityFactor.getValue());
			_pdfOptions.setImageOverTextSize((DocumentImageOverTextSize) cmbBoxImageOverTextSize.getSelectedItem());
			_pdfOptions.setImageOverTextMode((DocumentImageOverTextMode) cmbBoxImageOverTextMode.getSelectedItem());
			
			// Initial View tab
			_pdfOptions.setPageModeType((PdfDocumentPageModeType) cmbBoxPageMode.getSelectedItem());
			_pdfOptions.setPageLayoutType((PdfDocumentPageLayoutType) cmbBoxPageLayout.getSelectedItem());
			
			// Indexes from 0 up to, but not including, the number of fit types name a fit type;
			// any later index is a zoom entry, either a preset or one appended on load.
			if (cmbBoxPageFitType.getSelectedIndex() >= 0 && cmbBoxPageFitType.getSelectedIndex() < PdfDocumentPageFitType.values().length) {
				_pdfOptions.setPageFitType(PdfDocumentPageFitType.valueOf((String) cmbBoxPageFitType.getSelectedItem()));
				// A zoom of 0 marks the fit type as active, which is the same test window_Opened
				// uses when reloading.
				_pdfOptions.setZoomPercent(0);
			}
			else {
				// For example, "150%" has its spaces and "%" removed and parses to 150.0. The
				// stored fit type is left unchanged in this branch.
				double zoomPercent = Double.parseDouble(cmbBoxPageFitType.getSelectedItem().toString().replaceAll("[ %]", ""));
				_pdfOptions.setZoomPercent(zoomPercent);				
			}	
			
			// Always a whole number between 0 and the page total, as limited by the spinner model
			// installed on open.
			_pdfOptions.setInitialPageNumber((Integer) spnInitialPageNumber.getValue());

			_pdfOptions.setFitWindow(chckbxResizeWindow.isSelected());
			_pdfOptions.setCenterWindow(chckbxCenterWindow.isSelected());
			// True only when "Document Title" (index 1) is selected.
			_pdfOptions.setDisplayDocTitle(cmbBoxShowDocumentTitle.getSelectedIndex() == 1);
			
			_pdfOptions.setHideMenubar(chckbxHideMenuBar.isSelected());
			_pdfOptions.setHideToolbar(chckbxHideToolbar.isSelected());
			_pdfOptions.setHideWindowUI(chckbxHideWindowControls.isSelected());				
			
			// Disposing ends the modal wait in ShowDialog.
			dlgAdvancedPdfDocumentOptions.dispose();
		}
	};
	
	/**
	 * Occurs when the Cancel button is clicked
	 */
	private ActionListener btnCancel_Clicked = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			
			// Nothing is written, so _pdfOptions keeps its values from before the dialog opened.
			dlgAdvancedPdfDocumentOptions.dispose();
			
		}
	};	
	
}
