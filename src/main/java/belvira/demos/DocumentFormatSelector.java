/*
 * A compound Swing component: a combo of output document formats and a "..." button that opens a
 * `DocumentFormatOptionsDialog` for the selected format. `setDocumentWriter` fills the combo from
 * the writer's supported formats, putting a preferred order first. Each selection change enables
 * the button according to the `_formatHasOptions` flag and runs an optional callback. The OCR
 * engine type and the page count are stored only so they can be passed to the dialog.
 */
package belvira.demos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import belvira.document.writer.DocumentFormat;
import belvira.document.writer.DocumentWriter;
import belvira.ocr.OcrEngineType;

public class DocumentFormatSelector extends JComponent {
    private JComboBox<DocumentFormatItem> cmbBoxDocumentFormatFile;
    private JButton btnFormatOptions;
    private OcrEngineType _ocrEngineType;
    private DocumentWriter _documentWriter;

    /**
     * Pairs a format with its display label; the combo shows the label through toString.
     */
    private class DocumentFormatItem
    {
        public DocumentFormat Format;
        private String _name;

        public DocumentFormatItem(DocumentFormat format, String name)
        {
            Format = format;
            _name = name;
        }

        public String toString() {
            return _name;
        }
    }

    /**
     * Set from outside and never derived from the selected format; it is read on every selection
     * change to enable or disable the options button.
     */
    private boolean _formatHasOptions = true;

    private int _totalPages;

    public void setOcrEngineType(OcrEngineType ocrEngineType)  {
        _ocrEngineType = ocrEngineType;
    }

    public DocumentFormat getSelectedFormat() {
        // Index -1 means nothing is selected, for example while the combo is still empty; PDF is
        // returned in that case.
        return cmbBoxDocumentFormatFile.getSelectedIndex() != -1 ?
                ((DocumentFormatItem) cmbBoxDocumentFormatFile.getSelectedItem()).Format : DocumentFormat.PDF;
    }

    public void setSelectedFormat(DocumentFormat value) {
        // Formats are compared by identity; a value not present in the list leaves the current
        // selection unchanged.
        for (int i = 0; i < cmbBoxDocumentFormatFile.getItemCount(); i++) {
            DocumentFormatItem item = cmbBoxDocumentFormatFile.getItemAt(i);
            if (item.Format == value) {
                cmbBoxDocumentFormatFile.setSelectedIndex(i);
                return;
            }
        }
    }

    public boolean getFormatHasOptions() {
        return _formatHasOptions;
    }

    public void setFormatHasOptions(boolean value) {
        _formatHasOptions = value;
    }

    public int getTotalPages() {
        return _totalPages;
    }

    public void setTotalPages(int totalPages) {
        _totalPages = totalPages;
    }

    public DocumentFormatSelector() {
        initialize();
    }

    /**
     * Lays out the combo at width 320 and the button just to its right at x 325; the constructor
     * calls this once.
     */
    public void initialize() {
        setLayout(null);

        cmbBoxDocumentFormatFile = new JComboBox<DocumentFormatItem>();
        cmbBoxDocumentFormatFile.setBounds(0, 0, 320, 20);
        cmbBoxDocumentFormatFile.addItemListener(cmbBoxFormatFile_ItemChanged);
        add(cmbBoxDocumentFormatFile);

        btnFormatOptions = new JButton("...");
        btnFormatOptions.setBounds(325,0,35,20);
        btnFormatOptions.addActionListener(btnFormatOptions_Clicked);
        add(btnFormatOptions);
    }

    private ActionListener btnFormatOptions_Clicked = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Until setDocumentWriter has run, clicking the button does nothing.
            if (_documentWriter == null) {
                return;
            }

            if (cmbBoxDocumentFormatFile.getSelectedIndex() != -1) {
                DocumentFormatItem selectedFormatItem = (DocumentFormatItem) cmbBoxDocumentFormatFile.getSelectedItem();

                new DocumentFormatOptionsDialog(_ocrEngineType, _documentWriter, selectedFormatItem.Format, _totalPages).showDialog();
            }
        }
    };

    public interface SelectionChanged {
        void onSelectionChanged();
    }

    private SelectionChanged selectedFormatChanged;

    public void setSelectedFormatChanged(SelectionChanged callback) {
        selectedFormatChanged = callback;
    }

    /**
     * Swing sends a DESELECTED and a SELECTED event for one change, so the callback can run twice
     * per change; it also fires while setDocumentWriter adds items.
     */
    private ItemListener cmbBoxFormatFile_ItemChanged = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            btnFormatOptions.setEnabled(_formatHasOptions);
            if (selectedFormatChanged != null) {
                selectedFormatChanged.onSelectionChanged();
            }
        }
    };

    /**
     * Appends to whatever the combo already holds. USER is never listed, and LTD is listed only
     * when ocrStarted is true.
     */
    public void setDocumentWriter(DocumentWriter value, boolean ocrStarted) {
        _documentWriter = value;

        // Formats found in this array are listed first, in this order; the remaining supported
        // formats follow in the order getSupportedFormats returns them.
        DocumentFormat[] orderedFormats = new DocumentFormat[]
                {
                        DocumentFormat.PDF,
                        DocumentFormat.DOCX,
                        DocumentFormat.RTF,
                        DocumentFormat.TEXT,
                        DocumentFormat.DOC,
                        DocumentFormat.XLS,
                        DocumentFormat.HTML
                };
        List<DocumentFormat> formats = new ArrayList<DocumentFormat>();

        List<DocumentFormat> supportedFormats = new ArrayList<DocumentFormat>();
        for (DocumentFormat f : DocumentWriter.getSupportedFormats()) {
            supportedFormats.add(f);
        }

        for (DocumentFormat f : orderedFormats) {
            if (supportedFormats.contains(f)) {
                formats.add(f);
                // Removing the format here keeps the addAll below from listing it a second time.
                supportedFormats.remove(f);
            }
        }

        formats.addAll(supportedFormats);

        for (DocumentFormat f : formats) {

            boolean show = true;

            if (f == DocumentFormat.USER)  {
                show = false;
            }
            else if (f == DocumentFormat.LTD && !ocrStarted) {
                show = false;
            }

            if (show) {
                String fileFormatName;

                // If a format's friendly name were "Text" with extension "txt", the label would be
                // "Text (TXT)".
                fileFormatName = String.format("%s (%s)", DocumentWriter.getFormatFriendlyName(f),
                        DocumentWriter.getFormatFileExtension(f).toUpperCase());

                DocumentFormatItem item = new DocumentFormatItem(f, fileFormatName);

                cmbBoxDocumentFormatFile.addItem(item);

                // PDF is selected as soon as it is added, so it becomes the initial choice
                // whenever it is supported and listed.
                if (f == DocumentFormat.PDF) {
                    cmbBoxDocumentFormatFile.setSelectedItem(item);
                }
            }
        }


        // When PDF was not listed, the first entry is selected instead; an empty combo keeps index
        // -1.
        if (cmbBoxDocumentFormatFile.getSelectedIndex() == -1 &&
                cmbBoxDocumentFormatFile.getItemCount() > 0) {
            cmbBoxDocumentFormatFile.setSelectedIndex(0);
        }
    }
}
