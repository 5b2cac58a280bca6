/*
 * A Swing panel for editing document-converter preferences: `populate` stores the preferences
 * object and copies its values into the checkboxes, combo boxes and job-name field, and
 * `applyToPreferences` writes the widget states back into that same object. `populate` must run
 * before `applyToPreferences` or the "Revert back to defaults" button is used, because both
 * dereference `_preferences`, which only `populate` assigns. Redaction settings live in a nested
 * `DocumentRedactionOptionsControl`; they are read through `getRedactionOptions` rather than
 * written to the preferences. Every child panel uses a null layout, so positions come only from
 * the `setBounds` calls.
 */
package belvira.demos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import belvira.document.AnnotationsRedactionOptions;
import belvira.document.ConvertRedactionOptions;
import belvira.document.LEADDocument;
import belvira.document.converter.DocumentConverterEmptyPageMode;
import belvira.document.converter.DocumentConverterJobErrorMode;
import belvira.document.converter.DocumentConverterSvgImagesRecognitionMode;

public class DocumentConverterOptionsControl extends JPanel {
    /**
     * Assigned only in populate and never copied; applyToPreferences and the default button write
     * to or read from this same instance.
     */
    private DocumentConverterPreferences _preferences;
    private JLabel lblSvgImagesRecognitionMode;
    private JLabel lblEmptyPageMode;
    private JLabel lblJobName;
    private JCheckBox chckbxEnableSvgConversion;
    private JCheckBox chckbxUseThreads;
    private JCheckBox chckbxContinueOnRecoverableErrors;
    private JCheckBox chckbxEnableTrace;
    private JCheckBox chckbxOpenOutputDocument;
    private JCheckBox chckbxDeskew;
    private JCheckBox chckbxInvert;
    private JCheckBox chckbxOrient;
    private JComboBox<DocumentConverterSvgImagesRecognitionMode> cmbBoxSvgImagesRecognitionMode;
    private JComboBox<DocumentConverterEmptyPageMode> cmbBoxEmptyPageMode;

    private JTextField txtJobName;
    private JButton btnDefault;


    private JPanel generalPanel;
    private JPanel preprocessingPanel;
    private DocumentRedactionOptionsControl redactionOptionsControl;

    public DocumentConverterOptionsControl() {
        initialize();
    }

    private void initialize() {
        // With a null layout nothing resizes, so a new widget needs explicit bounds that fit
        // inside its parent panel, for example the 621x138 "General" box.
        setLayout(null);
        generalPanel = new JPanel();
        generalPanel.setBorder(new TitledBorder(null, "General", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        generalPanel.setBounds(10, 11, 621, 138);
        add(generalPanel);
        generalPanel.setLayout(null);
        chckbxEnableSvgConversion = new JCheckBox("Use SVG conversion if available");
        // These initial selections last only until populate overwrites every checkbox from the
        // preferences.
        chckbxEnableSvgConversion.setSelected(true);
        chckbxEnableSvgConversion.setBounds(10, 19, 250, 23);
        generalPanel.add(chckbxEnableSvgConversion);


        chckbxUseThreads = new JCheckBox("Use threads");
        chckbxUseThreads.setSelected(true);
        chckbxUseThreads.setBounds(10, 42, 250, 23);
        generalPanel.add(chckbxUseThreads);

        chckbxContinueOnRecoverableErrors = new JCheckBox("Continue on recoverable errors");
        chckbxContinueOnRecoverableErrors.setSelected(true);
        chckbxContinueOnRecoverableErrors.setBounds(10, 65, 250, 23);
        generalPanel.add(chckbxContinueOnRecoverableErrors);


        chckbxEnableTrace = new JCheckBox("Enable trace");
        chckbxEnableTrace.setSelected(true);
        chckbxEnableTrace.setBounds(10, 88, 250, 23);
        generalPanel.add(chckbxEnableTrace);


        chckbxOpenOutputDocument = new JCheckBox("Open output document in default application on success");
        chckbxOpenOutputDocument.setSelected(true);
        chckbxOpenOutputDocument.setBounds(10, 111, 500, 23);
        generalPanel.add(chckbxOpenOutputDocument);


        lblSvgImagesRecognitionMode = new JLabel("SVG images recognition:");
        lblSvgImagesRecognitionMode.setBounds(300, 20, 200, 20);
        generalPanel.add(lblSvgImagesRecognitionMode);

        lblEmptyPageMode = new JLabel("Empty page mode:");
        lblEmptyPageMode.setBounds(300, 46, 150, 20);
        generalPanel.add(lblEmptyPageMode);

        // Both combo boxes start empty; populate fills them from the enum values each time it
        // runs.
        cmbBoxSvgImagesRecognitionMode = new JComboBox<>();
        cmbBoxSvgImagesRecognitionMode.setBounds(484, 20, 127, 20);
        generalPanel.add(cmbBoxSvgImagesRecognitionMode);

        cmbBoxEmptyPageMode = new JComboBox<>();
        cmbBoxEmptyPageMode.setBounds(484, 43, 127, 20);
        generalPanel.add(cmbBoxEmptyPageMode);

        lblJobName = new JLabel("Job Name:");
        lblJobName.setBounds(300, 92, 80, 20);
        generalPanel.add(lblJobName);

        txtJobName = new JTextField();
        txtJobName.setBounds(484, 89, 127, 20);
        generalPanel.add(txtJobName);
        txtJobName.setColumns(10);

        preprocessingPanel = new JPanel();
        preprocessingPanel.setBorder(new TitledBorder(null, "Preprocessing", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        preprocessingPanel.setBounds(10, 153, 270, 90);
        add(preprocessingPanel);
        preprocessingPanel.setLayout(null);


        chckbxDeskew = new JCheckBox("Deskew");
        chckbxDeskew.setBounds(20, 25, 80, 25);
        preprocessingPanel.add(chckbxDeskew);

        chckbxInvert = new JCheckBox("Invert");
        chckbxInvert.setBounds(100, 25, 80, 25);
        preprocessingPanel.add(chckbxInvert);

        chckbxOrient = new JCheckBox("Orient");
        chckbxOrient.setBounds(180, 25, 80, 25);
        preprocessingPanel.add(chckbxOrient);

        // The redaction control builds its own children with setBounds, so it also gets a null
        // layout here before being placed beside the preprocessing box.
        redactionOptionsControl = new DocumentRedactionOptionsControl();
        redactionOptionsControl.setBorder(new TitledBorder(null, "Redaction Options", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        redactionOptionsControl.setBounds(280, 153, 350, 90);
        redactionOptionsControl.setLayout(null);
        add(redactionOptionsControl);

        btnDefault = new JButton("Revert back to defaults");
        btnDefault.setBounds(10, 250, 200, 23);
        btnDefault.addActionListener(btnDefault_Clicked);
        add(btnDefault);
    }

    /**
     * Resets to fixed values: SVG conversion, threads and continue-on-error on, the three
     * preprocessing options off, and the first entry in each combo. The trace checkbox and the job
     * name are left as they are. Open-output follows the allowed flag, so when populate has hidden
     * it, it stays unselected and applyToPreferences stores false.
     */
    private ActionListener btnDefault_Clicked = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            cmbBoxSvgImagesRecognitionMode.setSelectedIndex(0);
            cmbBoxEmptyPageMode.setSelectedIndex(0);
            chckbxEnableSvgConversion.setSelected(true);
            chckbxUseThreads.setSelected(true);
            chckbxDeskew.setSelected(false);
            chckbxInvert.setSelected(false);
            chckbxOrient.setSelected(false);
            chckbxContinueOnRecoverableErrors.setSelected(true);
            chckbxOpenOutputDocument.setSelected(_preferences.getOpenOutputDocumentAllowed());
            // A fresh options object replaces the control's current one, so later edits go to that
            // new instance.
            redactionOptionsControl.setOptions(new ConvertRedactionOptions());
        }
    };

    /**
     * Copies the preferences into the widgets and keeps a reference to them for later apply or
     * revert; a null document leaves the redaction options untouched.
     */
    public void populate(LEADDocument document, DocumentConverterPreferences preferences) {
        _preferences = preferences;

        // Without an OCR engine, SVG conversion is forced on and locked, and the stored preference
        // value is ignored.
        if (_preferences.getOcrEngine() == null) {
            chckbxEnableSvgConversion.setSelected(true);
            chckbxEnableSvgConversion.setEnabled(false);
        } else {
            chckbxEnableSvgConversion.setSelected(_preferences.getEnableSvgConversion());
            chckbxEnableSvgConversion.setEnabled(true);
        }

        // Clearing first keeps repeated populate calls from stacking duplicate entries; items
        // appear in enum declaration order.
        cmbBoxSvgImagesRecognitionMode.removeAllItems();
        for (DocumentConverterSvgImagesRecognitionMode r : DocumentConverterSvgImagesRecognitionMode.values())
            cmbBoxSvgImagesRecognitionMode.addItem(r);
        // Adding to an empty combo selects its first item, so this call then moves the selection
        // to the stored mode.
        cmbBoxSvgImagesRecognitionMode.setSelectedItem(_preferences.getSvgImagesRecognitionMode());

        cmbBoxEmptyPageMode.removeAllItems();
        for (DocumentConverterEmptyPageMode r : DocumentConverterEmptyPageMode.values())
            cmbBoxEmptyPageMode.addItem(r);
        cmbBoxEmptyPageMode.setSelectedItem(_preferences.getEmptyPageMode());

        chckbxUseThreads.setSelected(_preferences.getUseThreads());
        chckbxDeskew.setSelected(_preferences.getPreprocessingDeskew());
        chckbxInvert.setSelected(_preferences.getPreprocessingInvert());
        chckbxOrient.setSelected(_preferences.getPreprocessingOrient());
        // The error mode is reduced to one checkbox: only CONTINUE checks it. On apply an
        // unchecked box becomes ABORT, so any other stored mode is saved back as ABORT.
        chckbxContinueOnRecoverableErrors.setSelected(_preferences.getErrorMode() ==
                DocumentConverterJobErrorMode.CONTINUE);
        chckbxEnableTrace.setSelected(_preferences.getEnableTrace());
        txtJobName.setText(_preferences.getJobName());

        // When opening is not allowed, the checkbox is hidden, disabled and cleared, so
        // applyToPreferences writes false for it.
        if (_preferences.getOpenOutputDocumentAllowed()) {
            chckbxOpenOutputDocument.setSelected(_preferences.getOpenOutputDocument());
            chckbxOpenOutputDocument.setEnabled(true);
            chckbxOpenOutputDocument.setVisible(true);
        } else {
            chckbxOpenOutputDocument.setSelected(false);
            chckbxOpenOutputDocument.setEnabled(false);
            chckbxOpenOutputDocument.setVisible(false);
        }

        if (document != null) {
            // The control receives the object returned by clone(), not the one held by the
            // document's annotations; its edits go to that returned object.
            redactionOptionsControl.setOptions(document.getAnnotations().getRedactionOptions().getConvertOptions().clone());
        }
    }

    /**
     * No validation is done, so callers may always apply.
     */
    public boolean canApplyToPreferences() {
        return true;
    }

    /**
     * Returns the object the redaction control edits in place, so later UI changes show through
     * this reference.
     */
    public AnnotationsRedactionOptions getRedactionOptions() {
        return redactionOptionsControl.getOptions();
    }

    /**
     * A null argument is ignored and the current options stay in the control.
     */
    public void setRedactionOptions(AnnotationsRedactionOptions options) {
        if (options != null) {
            redactionOptionsControl.setOptions(options);
        }
    }

    /**
     * Writes every widget back into the preferences passed to populate; the job name is stored
     * exactly as typed, including an empty string.
     */
    public void applyToPreferences() {
        _preferences.setEnableSvgConversion(chckbxEnableSvgConversion.isSelected());
        _preferences.setSvgImagesRecognitionMode((DocumentConverterSvgImagesRecognitionMode) cmbBoxSvgImagesRecognitionMode.getSelectedItem());
        _preferences.setEmptyPageMode((DocumentConverterEmptyPageMode) cmbBoxEmptyPageMode.getSelectedItem());
        _preferences.setUseThreads(chckbxUseThreads.isSelected());
        _preferences.setPreprocessingDeskew(chckbxDeskew.isSelected());
        _preferences.setPreprocessingInvert(chckbxInvert.isSelected());
        _preferences.setPreprocessingOrient(chckbxOrient.isSelected());
        // The checkbox maps back to one of two modes: checked gives CONTINUE, unchecked gives
        // ABORT.
        _preferences.setErrorMode(chckbxContinueOnRecoverableErrors.isSelected() ? DocumentConverterJobErrorMode.CONTINUE: DocumentConverterJobErrorMode.ABORT);
        _preferences.setEnableTrace(chckbxEnableTrace.isSelected());
        _preferences.setJobName(txtJobName.getText());
        _preferences.setOpenOutputDocument(chckbxOpenOutputDocument.isSelected());
    }
}
