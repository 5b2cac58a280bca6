/*
 * A panel that edits one `AnnotationsRedactionOptions` object in place: the mode combo and the
 * one-character replace field write straight into `_options` from their listeners. `setOptions`
 * swaps in a new object and then updates the widgets; those updates fire the same listeners, which
 * write the values back into the new object.
 */
package belvira.demos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import belvira.document.AnnotationsRedactionOptions;
import belvira.document.DocumentRedactionMode;

public class DocumentRedactionOptionsControl extends JPanel {
    /**
     * Used only until setOptions replaces it; getOptions hands out this same instance, not a copy.
     */
    private AnnotationsRedactionOptions _options = new AnnotationsRedactionOptions();

    private JComboBox<String> cmbBoxRedactionModes;
    private JTextField txtReplaceCharacter;
    private JLabel lblMode;
    private JLabel lblReplaceCharacter;

    public AnnotationsRedactionOptions getOptions() {
        return _options;
    }

    public void setOptions(AnnotationsRedactionOptions options) {
        // The field is assigned before the widgets are updated, so the listener writes caused by
        // setSelectedIndex and setText land on the new object rather than the old one.
        _options = options;

        // The mode's numeric value is used directly as the combo index, and the listener maps the
        // index back with forValue, so both directions depend on the item order below.
        cmbBoxRedactionModes.setSelectedIndex(_options.getMode().getValue());
        // A stored character 0 is shown as an empty field; setText runs the custom document's
        // remove and insert, which store the character again.
        txtReplaceCharacter.setText(_options.getReplaceCharacter() == 0 ? "" : Character.toString(_options.getReplaceCharacter()));
    }


    public DocumentRedactionOptionsControl() {
        initialize();
    }

    private void initialize() {
        lblMode = new JLabel("Redaction Mode");
        lblMode.setBounds(10, 30, 120, 20);
        add(lblMode);

        lblReplaceCharacter = new JLabel("Replace Character");
        lblReplaceCharacter.setBounds(10, 60, 120, 20);
        add(lblReplaceCharacter);

        cmbBoxRedactionModes = new JComboBox<String>();
        cmbBoxRedactionModes.setBounds(130, 30, 200, 20);
        cmbBoxRedactionModes.addItem("None");
        cmbBoxRedactionModes.addItem("Apply");
        cmbBoxRedactionModes.addItem("Apply then rasterize");

        cmbBoxRedactionModes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _options.setMode(DocumentRedactionMode.forValue(cmbBoxRedactionModes.getSelectedIndex()));
                txtReplaceCharacter.setEnabled(_options.getMode() != DocumentRedactionMode.NONE);
            }


        });
        add(cmbBoxRedactionModes);

        txtReplaceCharacter = new JTextField();
        // At startup the field is enabled only for APPLY; after any combo action it is enabled for
        // every mode except NONE.
        txtReplaceCharacter.setEnabled(_options.getMode() == DocumentRedactionMode.APPLY);
        txtReplaceCharacter.setBounds(130, 60, 200, 20);
        // The field accepts at most one character
        txtReplaceCharacter.setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null) {
                    return;
                }

                // The whole insertion is rejected when it would make the text longer than one
                // character. For example, pasting "ab" into an empty field inserts nothing, and
                // typing a second character beside an existing one is dropped.
                if ((str != null) && (getLength() + str.length()) <= 1) {
                    super.insertString(offs, str, a);
                    _options.setReplaceCharacter(str != null && str.length() > 0 ? str.charAt(0) : 0);
                }
            }

            // Deleting the character leaves the field empty, which stores 0.
            public void remove(int offs, int len) throws BadLocationException {
                super.remove(offs, len);
                // After a removal the first remaining character is stored, or 0 when the field is
                // empty.
                _options.setReplaceCharacter(getLength() > 0 ? getText(0, 1).charAt(0) : 0);
            }
        });

        add(txtReplaceCharacter);
    }
}
