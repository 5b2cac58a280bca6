/*
 * Swing panel that shows one DocumentConverterPreferences object and writes user edits back into
 * it. populate fills every control from the preferences, or from a document handed in, and builds
 * the raster format list. Each listener ends in updateUIState, which sets which controls are
 * enabled and then calls the optional UIStateChanged callback. The host can use that callback to
 * ask canApplyToPreferences whether the fields are complete and the page range is valid. Editing
 * the input file name reloads the file through DocumentFactory to count its pages, and that count
 * becomes the upper bound for the page fields.
 */
package belvira.demos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import belvira.RasterImageFormat;
import belvira.codecs.RasterCodecs;
import belvira.document.DocumentFactory;
import belvira.document.LEADDocument;
import belvira.document.LoadDocumentOptions;
import belvira.document.converter.DocumentConverterAnnotationsMode;
import belvira.document.writer.DocumentFormat;

/**
 * Panel that edits the input and output of a DocumentConverterPreferences object: the input
 * document and its pages, the input annotations, the output format (a document format or a raster
 * image), the output file and the output annotations. populate must run before applyToPreferences.
 */
public class DocumentConverterDocumentControl extends JPanel {

    /**
     * Called at the end of every updateUIState, so it fires after each keystroke in a checked text
     * field and after each radio, check box, combo or format selector change; a host can re-run
     * canApplyToPreferences here.
     */
    public interface UIStateChanged {
        void onUIStateChanged();
    }

    /**
     * Held by reference from populate and written back by applyToPreferences; while it is null,
     * canApplyToPreferences returns false.
     */
    private DocumentConverterPreferences _preferences;
    /**
     * When non-null, the document replaces the input file: the file field, its browse button and
     * the embedded annotations check box are disabled, and applyToPreferences leaves the input
     * file name untouched.
     */
    private LEADDocument _document;
    /**
     * Comes from the document's pages, from the preferences, or from loadPageCount; 0 means
     * unknown, and then canApplyToPreferences skips its upper bound check on the page range.
     */
    private int _pageCount;
    /**
     * Optional; updateUIState checks it for null before calling it.
     */
    private UIStateChanged uiStateChanged;

    private JPanel inputPanel;
    private JPanel outputPanel;
    private JLabel lblInputDocument;
    private JLabel lblPageCount;
    private JLabel lblFirstPage;
    private JLabel lblLastPage;
    private JLabel lblInputAnnotations;
    private JLabel lblOutputDocument;
    private JLabel lblAnnotationsMode;
    private JLabel lblOutputAnnotations;
    private JTextField txtInputDocumentFileName;
    private JTextField txtFirstPage;
    private JTextField txtLastPage;
    private JTextField txtInputAnnotationsFileName;
    private JTextField txtOutputDocumentFileName;
    private JTextField txtOutputAnnotationsFileName;
    private JButton btnBrowseInputDocument;
    private JButton btnBrowseInputAnnotations;
    private JButton btnBrowseOutputDocument;
    private JButton btnBrowseOutputAnnotations;
    private JCheckBox chckbxLoadEmbeddedAnnotations;
    private JRadioButton rdbtnDocumentFormat;
    private JRadioButton rdbtnRasterFormat;
    private ButtonGroup outputFormatGroup;
    private DocumentFormatSelector documentFormatSelector;
    private JComboBox<DocumentConverterRasterFormat> cmbBoxRasterFormat;
    private JComboBox<DocumentConverterAnnotationsMode> cmbBoxAnnotationsMode;

    public DocumentConverterDocumentControl() {
        initialize();
    }

    public void setUIStateChanged(UIStateChanged value) {
        uiStateChanged = value;
    }

    /**
     * Absolute layout with fixed pixel bounds. Listeners are attached here, so the setText calls
     * that populate makes later fire textChanged and run updateUIState several times before every
     * control is filled; updateUIState only reads control state, and populate ends with its own
     * call.
     */
    private void initialize() {
        setLayout(null);

        inputPanel = new JPanel();
        inputPanel.setBorder(new TitledBorder(null, "Input", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        inputPanel.setBounds(10, 5, 621, 110);
        inputPanel.setLayout(null);
        add(inputPanel);

        lblInputDocument = new JLabel("Document file:");
        lblInputDocument.setBounds(10, 20, 120, 20);
        inputPanel.add(lblInputDocument);

        txtInputDocumentFileName = new JTextField();
        txtInputDocumentFileName.setBounds(135, 20, 430, 20);
        // The page count is reloaded only on Enter or on focus loss, not on every keystroke,
        // because each reload opens the whole file. Focus loss reloads it even when the name did
        // not change.
        txtInputDocumentFileName.addActionListener(txtInputDocumentFileName_Action);
        txtInputDocumentFileName.addFocusListener(txtInputDocumentFileName_FocusLost);
        // The document listener goes only on fields that canApplyToPreferences reads (input name,
        // first and last page, output name), so the host is told whenever the result may change.
        txtInputDocumentFileName.getDocument().addDocumentListener(textChanged);
        inputPanel.add(txtInputDocumentFileName);

        btnBrowseInputDocument = new JButton("...");
        btnBrowseInputDocument.setBounds(575, 20, 35, 20);
        btnBrowseInputDocument.addActionListener(btnBrowseInputDocument_Clicked);
        inputPanel.add(btnBrowseInputDocument);

        lblPageCount = new JLabel("Pages: 0");
        lblPageCount.setBounds(10, 48, 120, 20);
        inputPanel.add(lblPageCount);

        lblFirstPage = new JLabel("First page:");
        lblFirstPage.setBounds(135, 48, 80, 20);
        inputPanel.add(lblFirstPage);

        txtFirstPage = new JTextField();
        txtFirstPage.setBounds(215, 48, 50, 20);
        txtFirstPage.getDocument().addDocumentListener(textChanged);
        inputPanel.add(txtFirstPage);

        lblLastPage = new JLabel("Last page (-1 = last):");
        lblLastPage.setBounds(280, 48, 160, 20);
        inputPanel.add(lblLastPage);

        txtLastPage = new JTextField();
        txtLastPage.setBounds(440, 48, 50, 20);
        txtLastPage.getDocument().addDocumentListener(textChanged);
        inputPanel.add(txtLastPage);

        lblInputAnnotations = new JLabel("Annotations file:");
        lblInputAnnotations.setBounds(10, 76, 120, 20);
        inputPanel.add(lblInputAnnotations);

        txtInputAnnotationsFileName = new JTextField();
        txtInputAnnotationsFileName.setBounds(135, 76, 215, 20);
        // No document listener: the annotations file name is not validated, so editing it needs no
        // state refresh.
        inputPanel.add(txtInputAnnotationsFileName);

        btnBrowseInputAnnotations = new JButton("...");
        btnBrowseInputAnnotations.setBounds(355, 76, 35, 20);
        btnBrowseInputAnnotations.addActionListener(btnBrowseInputAnnotations_Clicked);
        inputPanel.add(btnBrowseInputAnnotations);

        chckbxLoadEmbeddedAnnotations = new JCheckBox("Load embedded annotations");
        chckbxLoadEmbeddedAnnotations.setBounds(395, 76, 220, 20);
        chckbxLoadEmbeddedAnnotations.addItemListener(chckbxLoadEmbeddedAnnotations_CheckedChanged);
        inputPanel.add(chckbxLoadEmbeddedAnnotations);

        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(null, "Output", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        outputPanel.setBounds(10, 120, 621, 140);
        outputPanel.setLayout(null);
        add(outputPanel);

        // The group makes the two radios mutually exclusive. Both share one item listener, which
        // fires for the deselected button and the selected one, so a switch runs updateUIState
        // twice.
        outputFormatGroup = new ButtonGroup();

        rdbtnDocumentFormat = new JRadioButton("Document format:");
        rdbtnDocumentFormat.setBounds(10, 20, 165, 20);
        rdbtnDocumentFormat.addItemListener(rdbtnOutputFormat_CheckedChanged);
        outputFormatGroup.add(rdbtnDocumentFormat);
        outputPanel.add(rdbtnDocumentFormat);

        documentFormatSelector = new DocumentFormatSelector();
        documentFormatSelector.setBounds(175, 20, 360, 20);
        // A change in the format selector is routed through updateUIState, the same path as the
        // other controls.
        documentFormatSelector.setSelectedFormatChanged(documentFormatSelector_SelectionChanged);
        outputPanel.add(documentFormatSelector);

        rdbtnRasterFormat = new JRadioButton("Raster image:");
        rdbtnRasterFormat.setBounds(10, 46, 165, 20);
        rdbtnRasterFormat.addItemListener(rdbtnOutputFormat_CheckedChanged);
        outputFormatGroup.add(rdbtnRasterFormat);
        outputPanel.add(rdbtnRasterFormat);

        cmbBoxRasterFormat = new JComboBox<DocumentConverterRasterFormat>();
        cmbBoxRasterFormat.setBounds(175, 46, 320, 20);
        outputPanel.add(cmbBoxRasterFormat);

        lblOutputDocument = new JLabel("Output file:");
        lblOutputDocument.setBounds(10, 76, 140, 20);
        outputPanel.add(lblOutputDocument);

        txtOutputDocumentFileName = new JTextField();
        txtOutputDocumentFileName.setBounds(160, 76, 405, 20);
        txtOutputDocumentFileName.getDocument().addDocumentListener(textChanged);
        outputPanel.add(txtOutputDocumentFileName);

        btnBrowseOutputDocument = new JButton("...");
        btnBrowseOutputDocument.setBounds(575, 76, 35, 20);
        btnBrowseOutputDocument.addActionListener(btnBrowseOutputDocument_Clicked);
        outputPanel.add(btnBrowseOutputDocument);

        lblAnnotationsMode = new JLabel("Annotations mode:");
        lblAnnotationsMode.setBounds(10, 106, 140, 20);
        outputPanel.add(lblAnnotationsMode);

        cmbBoxAnnotationsMode = new JComboBox<DocumentConverterAnnotationsMode>();
        cmbBoxAnnotationsMode.setBounds(160, 106, 110, 20);
        // The mode decides whether the output annotations file field is enabled (EXTERNAL only),
        // so a change must refresh the state.
        cmbBoxAnnotationsMode.addItemListener(cmbBoxAnnotationsMode_ItemChanged);
        outputPanel.add(cmbBoxAnnotationsMode);

        lblOutputAnnotations = new JLabel("Annotations file:");
        lblOutputAnnotations.setBounds(280, 106, 120, 20);
        outputPanel.add(lblOutputAnnotations);

        txtOutputAnnotationsFileName = new JTextField();
        txtOutputAnnotationsFileName.setBounds(400, 106, 165, 20);
        outputPanel.add(txtOutputAnnotationsFileName);

        btnBrowseOutputAnnotations = new JButton("...");
        btnBrowseOutputAnnotations.setBounds(575, 106, 35, 20);
        btnBrowseOutputAnnotations.addActionListener(btnBrowseOutputAnnotations_Clicked);
        outputPanel.add(btnBrowseOutputAnnotations);
    }

    /**
     * Keeps a reference to preferences, and applyToPreferences later writes back into that same
     * object. With a document, the document stands in for the input file.
     */
    public void populate(LEADDocument document, DocumentConverterPreferences preferences) {
        _preferences = preferences;
        _document = document;

        if (_document != null) {
            // The URI is used when the document has one; otherwise its document id is shown,
            // because the text is only a label while the field is disabled.
            txtInputDocumentFileName.setText(_document.getUri() != null ? _document.getUri().toString() : _document.getDocumentId());
            _pageCount = _document.getPages().size();
        } else {
            txtInputDocumentFileName.setText(_preferences.getInputDocumentFileName());
            // A stored count of 0 means unknown, so the file is loaded to count its pages. The
            // setText on the previous line must come first, because loadPageCount reads the name
            // from the field.
            _pageCount = _preferences.getInputDocumentPageCount();
            if (_pageCount == 0) {
                loadPageCount();
            }
        }
        // Each enable flag set here depends only on whether a document was handed in;
        // updateUIState later recomputes the annotations file controls.
        txtInputDocumentFileName.setEnabled(_document == null);
        btnBrowseInputDocument.setEnabled(_document == null);
        txtInputAnnotationsFileName.setText(_preferences.getInputAnnotationsFileName());
        chckbxLoadEmbeddedAnnotations.setSelected(_preferences.getLoadEmbeddedAnnotation());
        chckbxLoadEmbeddedAnnotations.setEnabled(_document == null);
        txtFirstPage.setText(Integer.toString(_preferences.getInputFirstPage()));
        txtLastPage.setText(Integer.toString(_preferences.getInputLastPage()));

        // The started check needs a non-null engine first; with no engine, ocrStarted is false.
        boolean ocrStarted = _preferences.getOcrEngine() != null && _preferences.getOcrEngine().isStarted();
        documentFormatSelector.setOcrEngineType(_preferences.getOcrEngineType());
        // The page count reaches the selector before setDocumentWriter.
        documentFormatSelector.setTotalPages(_pageCount);
        // LTD keeps recognition results, so it is offered only with a started OCR engine
        documentFormatSelector.setDocumentWriter(_preferences.getDocumentWriter(), ocrStarted);

        // The list is cleared first so that calling populate again does not add duplicate entries.
        cmbBoxRasterFormat.removeAllItems();
        DocumentConverterRasterFormat selectedRaster = null;
        // One entry for each format and each bits-per-pixel value that RasterCodecs reports for
        // it; for example, PNG with 8 gives "Portable Network Graphics 8-bit Gray". The entry
        // matching both the stored format and the stored bits per pixel is remembered for
        // selection.
        for (RasterImageFormat format : RasterImageFormat.values()) {
            for (int bitsPerPixel : RasterCodecs.getSupportedBitsPerPixel(format)) {
                DocumentConverterRasterFormat item = new DocumentConverterRasterFormat(getRasterFormatFriendlyName(format, bitsPerPixel),
                        format, bitsPerPixel, format.getExtension());
                cmbBoxRasterFormat.addItem(item);
                if (format == _preferences.getRasterImageFormat() && bitsPerPixel == _preferences.getRasterImageBitsPerPixel()) {
                    selectedRaster = item;
                }
            }
        }

        // USER in the preferences marks raster output. The raster radio is chosen only when a
        // matching entry exists; otherwise the document radio is chosen.
        if (_preferences.getDocumentFormat() == DocumentFormat.USER && selectedRaster != null) {
            cmbBoxRasterFormat.setSelectedItem(selectedRaster);
            rdbtnRasterFormat.setSelected(true);
        } else {
            // USER is never passed to the selector, so when no raster entry matched, the selector
            // keeps whatever selection it had.
            if (_preferences.getDocumentFormat() != DocumentFormat.USER) {
                documentFormatSelector.setSelectedFormat(_preferences.getDocumentFormat());
            }
            rdbtnDocumentFormat.setSelected(true);
        }

        txtOutputDocumentFileName.setText(_preferences.getOutputDocumentFileName());

        // Cleared before refilling for the same reason as the raster list; every value of the mode
        // enum is offered.
        cmbBoxAnnotationsMode.removeAllItems();
        for (DocumentConverterAnnotationsMode mode : DocumentConverterAnnotationsMode.values()) {
            cmbBoxAnnotationsMode.addItem(mode);
        }
        // Set before the final updateUIState, so the enabled state of the output annotations field
        // matches the stored mode.
        cmbBoxAnnotationsMode.setSelectedItem(_preferences.getOutputAnnotationsMode());
        txtOutputAnnotationsFileName.setText(_preferences.getOutputAnnotationsFileName());

        updateUIState();
    }

    /**
     * Builds the label in two parts. For example, TIF at 1 bit gives "Tagged Image File Format
     * Black and White", TIF at 24 bits gives "Tagged Image File Format 24-bit Color", and any
     * format outside the four listed cases takes the default name.
     */
    private static String getRasterFormatFriendlyName(RasterImageFormat format, int bitsPerPixel) {
        String name;
        switch (format) {
            case PNG: name = "Portable Network Graphics"; break;
            case TIF: name = "Tagged Image File Format"; break;
            case JPEG: name = "JPEG"; break;
            case BMP: name = "Windows Bitmap"; break;
            default: name = "Graphics Interchange Format"; break;
        }
        switch (bitsPerPixel) {
            case 1: return name + " Black and White";
            case 8: return name + " 8-bit Gray";
            case 32: return name + " 32-bit Color with Alpha";
            default: return name + " " + bitsPerPixel + "-bit Color";
        }
    }

    /**
     * Returns Integer.MIN_VALUE for empty or non-numeric text (for example "" or "abc"). That
     * value fails the firstPage < 1 test, and as a last page it is neither -1 nor >= firstPage, so
     * either field with bad text fails validation.
     */
    private static int parsePage(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception ex) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * False while the conversion lacks an input or an output file name, or the page range lies
     * outside the document.
     */
    public boolean canApplyToPreferences() {
        // Returns false until populate has run.
        if (_preferences == null) {
            return false;
        }
        // The input file name is required only when no document was handed in.
        if (_document == null && DemoUtilities.isNullOrEmpty(txtInputDocumentFileName.getText().trim())) {
            return false;
        }
        if (DemoUtilities.isNullOrEmpty(txtOutputDocumentFileName.getText().trim())) {
            return false;
        }
        // Raster output also needs a selected entry, because applyToPreferences casts and reads
        // it.
        if (rdbtnRasterFormat.isSelected() && cmbBoxRasterFormat.getSelectedItem() == null) {
            return false;
        }
        int firstPage = parsePage(txtFirstPage.getText());
        int lastPage = parsePage(txtLastPage.getText());
        // Requires firstPage >= 1, and a lastPage of -1 (meaning through the last page) or one not
        // below firstPage. For example, first 3 and last 2 fails, first 3 and last -1 passes, and
        // a last page of 0 or -2 fails because it is below any valid first page.
        if (firstPage < 1 || (lastPage != -1 && lastPage < firstPage)) {
            return false;
        }
        // Upper bound applies only when the count is known. With 5 pages, a first page of 6 or a
        // last page of 6 fails; -1 never exceeds the count.
        if (_pageCount > 0 && (firstPage > _pageCount || lastPage > _pageCount)) {
            return false;
        }
        return true;
    }

    /**
     * Copies every control back into the object given to populate.
     */
    public void applyToPreferences() {
        // With a document, the stored input file name is left as it was.
        if (_document == null) {
            _preferences.setInputDocumentFileName(txtInputDocumentFileName.getText().trim());
        }
        // Saving the count lets a later populate skip reloading the file, since it reloads only
        // when the count is 0.
        _preferences.setInputDocumentPageCount(_pageCount);
        // Writes whatever parsePage returns without checking it, so this method relies on the
        // caller having had true from canApplyToPreferences; bad text would be stored as
        // Integer.MIN_VALUE.
        _preferences.setInputFirstPage(parsePage(txtFirstPage.getText()));
        _preferences.setInputLastPage(parsePage(txtLastPage.getText()));
        _preferences.setInputAnnotationsFileName(txtInputAnnotationsFileName.getText().trim());
        _preferences.setLoadEmbeddedAnnotation(chckbxLoadEmbeddedAnnotations.isSelected());

        if (rdbtnRasterFormat.isSelected()) {
            // canApplyToPreferences guarantees a selected entry while the raster radio is on;
            // otherwise the cast yields null.
            DocumentConverterRasterFormat rasterFormat = (DocumentConverterRasterFormat) cmbBoxRasterFormat.getSelectedItem();
            // USER is the marker that populate reads back to restore the raster radio and entry.
            _preferences.setDocumentFormat(DocumentFormat.USER);
            _preferences.setRasterImageFormat(rasterFormat.getRasterImageFormat());
            _preferences.setRasterImageBitsPerPixel(rasterFormat.getBitsPerPixel());
        } else {
            _preferences.setDocumentFormat(documentFormatSelector.getSelectedFormat());
        }

        _preferences.setOutputDocumentFileName(txtOutputDocumentFileName.getText().trim());
        _preferences.setOutputAnnotationsMode((DocumentConverterAnnotationsMode) cmbBoxAnnotationsMode.getSelectedItem());
        _preferences.setOutputAnnotationsFileName(txtOutputAnnotationsFileName.getText().trim());
    }

    /**
     * Loads the input file through the DocumentFactory to read its page count. A file that does
     * not load gives 0 pages.
     */
    private void loadPageCount() {
        // Reset first so that an empty name, a missing file or a failed load all end with 0 pages.
        _pageCount = 0;
        String fileName = txtInputDocumentFileName.getText().trim();
        // Only an existing regular file is handed to DocumentFactory; directories and missing
        // paths skip loading.
        if (!DemoUtilities.isNullOrEmpty(fileName) && new File(fileName).isFile()) {
            try {
                LEADDocument document = DocumentFactory.loadFromFile(fileName, new LoadDocumentOptions());
                _pageCount = document.getPages().size();
                // The document is loaded only to count pages and is disposed right away.
                document.dispose();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
        // The new count, including 0, reaches both the selector and the page label.
        documentFormatSelector.setTotalPages(_pageCount);
        updateUIState();
    }

    /**
     * Recomputes the page label and every enabled flag that depends on other controls, then
     * notifies the host.
     */
    private void updateUIState() {
        lblPageCount.setText(String.format("Pages: %s", _pageCount));
        documentFormatSelector.setEnabled(rdbtnDocumentFormat.isSelected());
        cmbBoxRasterFormat.setEnabled(rdbtnRasterFormat.isSelected());
        // The input annotations file is editable only with no handed-in document and with embedded
        // annotations turned off.
        txtInputAnnotationsFileName.setEnabled(_document == null && !chckbxLoadEmbeddedAnnotations.isSelected());
        btnBrowseInputAnnotations.setEnabled(_document == null && !chckbxLoadEmbeddedAnnotations.isSelected());
        // Only EXTERNAL mode writes a separate annotations file, so only then is a file name
        // useful.
        boolean external = cmbBoxAnnotationsMode.getSelectedItem() == DocumentConverterAnnotationsMode.EXTERNAL;
        txtOutputAnnotationsFileName.setEnabled(external);
        btnBrowseOutputAnnotations.setEnabled(external);

        if (uiStateChanged != null) {
            uiStateChanged.onUIStateChanged();
        }
    }

    /**
     * Opens the chooser at the field's current path if it has one. Returns the absolute path on
     * approval, or null on cancel or dialog error, so callers leave the field unchanged.
     */
    private String chooseFile(JTextField field, boolean save) {
        JFileChooser chooser = new JFileChooser();
        if (!DemoUtilities.isNullOrEmpty(field.getText())) {
            chooser.setSelectedFile(new File(field.getText()));
        }
        int result = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getAbsolutePath() : null;
    }

    /**
     * setText fires textChanged, and loadPageCount then counts the pages of the chosen file.
     */
    private ActionListener btnBrowseInputDocument_Clicked = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String fileName = chooseFile(txtInputDocumentFileName, false);
            if (fileName != null) {
                txtInputDocumentFileName.setText(fileName);
                loadPageCount();
            }
        }
    };

    private ActionListener txtInputDocumentFileName_Action = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            loadPageCount();
        }
    };

    private FocusListener txtInputDocumentFileName_FocusLost = new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
            loadPageCount();
        }
    };

    private ActionListener btnBrowseInputAnnotations_Clicked = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String fileName = chooseFile(txtInputAnnotationsFileName, false);
            if (fileName != null) {
                txtInputAnnotationsFileName.setText(fileName);
            }
        }
    };

    private ActionListener btnBrowseOutputDocument_Clicked = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String fileName = chooseFile(txtOutputDocumentFileName, true);
            if (fileName != null) {
                txtOutputDocumentFileName.setText(fileName);
            }
        }
    };

    private ActionListener btnBrowseOutputAnnotations_Clicked = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String fileName = chooseFile(txtOutputAnnotationsFileName, true);
            if (fileName != null) {
                txtOutputAnnotationsFileName.setText(fileName);
            }
        }
    };

    private ItemListener chckbxLoadEmbeddedAnnotations_CheckedChanged = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            updateUIState();
        }
    };

    private ItemListener rdbtnOutputFormat_CheckedChanged = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            updateUIState();
        }
    };

    private ItemListener cmbBoxAnnotationsMode_ItemChanged = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            updateUIState();
        }
    };

    private DocumentFormatSelector.SelectionChanged documentFormatSelector_SelectionChanged = new DocumentFormatSelector.SelectionChanged() {
        public void onSelectionChanged() {
            updateUIState();
        }
    };

    /**
     * All three document events refresh the state, so inserts, deletions and attribute changes all
     * notify the host.
     */
    private DocumentListener textChanged = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            updateUIState();
        }

        public void removeUpdate(DocumentEvent e) {
            updateUIState();
        }

        public void changedUpdate(DocumentEvent e) {
            updateUIState();
        }
    };
}
