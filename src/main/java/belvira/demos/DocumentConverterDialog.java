/*
 * A modal options dialog for document conversion, with four tabs: document, options, OCR settings
 * and OCR languages. Callers construct it, set the preferences, the input document and optionally
 * the redaction options, then call showDialog. When the window opens, the preferences are
 * validated, the OCR tabs are dropped unless a started engine is present, and the tab controls and
 * language lists are filled. OK applies both controls to the preferences, writes the redaction
 * options back to the document's annotations and pushes the enabled languages to the engine. The
 * caller then reads the outcome from getDialogResult. The two language list models share items;
 * the available list stays sorted by each language's position in the engine's supported list.
 */
package belvira.demos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import belvira.InvalidOperationException;
import belvira.document.ConvertRedactionOptions;
import belvira.document.DocumentRedactionOptions;
import belvira.document.LEADDocument;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrEngineType;
import belvira.ocr.OcrLanguageManager;

public class DocumentConverterDialog {

   /**
    * languagesList holds the supported languages that are not enabled, in ascending supported-list
    * order. enabledLanguagesList holds the enabled ones in engine order, and its first entry is
    * the main language. Both are filled only by initOCRLanguages and are changed by the move
    * buttons.
    */
   DefaultListModel<MyLanguage> languagesList = new DefaultListModel<MyLanguage>();
   DefaultListModel<MyLanguage> enabledLanguagesList = new DefaultListModel<MyLanguage>();

   //#region Properties

   private DocumentConverterPreferences _preferences;
   /**
    * Must be non-null, with a RasterCodecs and a DocumentWriter, before showDialog, because
    * windowOpened throws InvalidOperationException otherwise.
    */
   public DocumentConverterPreferences getDocumentConverterPreferences(){
      return _preferences;
   }
   public void setDocumentConverterPreferences(DocumentConverterPreferences converterPreferences){
      this._preferences = converterPreferences;
   }

   private LEADDocument inputDocument;
   public LEADDocument getInputDocument(){
      return inputDocument;
   }
   public void setInputDocument(LEADDocument inputDocument){
      this.inputDocument = inputDocument;
   }
   /**
    * Casts whatever the options tab holds; the constructor seeds it with a
    * ConvertRedactionOptions.
    */
   public ConvertRedactionOptions getRedactionOptions(){
      return (ConvertRedactionOptions)optionsControl.getRedactionOptions();
   }
   public void setRedactionOptions(ConvertRedactionOptions redactionOptions){
      optionsControl.setRedactionOptions(redactionOptions);
   }

   public enum DialogResults{
      NONE,
      OK
   };

   /**
    * Becomes OK only when both tabs validate on OK and the engine accepts the enabled languages.
    */
   private DialogResults dialogResult = DialogResults.NONE;
   public DialogResults getDialogResult(){
      return dialogResult;
   }

   //#endregion

   //#region UI windows vars

   public JDialog dlgDocumentConvertorOptions;

   private JTabbedPane tabbedPane;
   private JPanel ocrEngineTab;
   private JPanel ocrLanguagesTab;
   private JPanel ocrEnginePanel;
   private JList<MyLanguage> listBoxEnabledLanguages;
   private JList<MyLanguage> listBoxLanguages;
   private JLabel lblLanguages;
   private JLabel lblEnabledLanguages;
   private JLabel lblLanguagesHint;
   private JLabel lblLanguagesAdditional;
   private JLabel lblOCREngine;
   private JLabel lblOCRLanguages;
   private JButton btnOK;
   private JButton btnCancel;
   private JButton btnLanguagesMoveTop;
   private JButton btnLanguagesMoveLeft;
   private JButton btnLanguagesMoveRight;
   private DocumentConverterOptionsControl optionsControl;
   private DocumentConverterDocumentControl documentControl;
   private OcrEngineSettingsControl ocrEngineSettingsControl;
   private JScrollPane scrollPane;
   private JScrollPane enabledScrollPane;

   //#endregion

   // Constructor
   public DocumentConverterDialog(){
   	// Initialize all components
      initialize();
      // Runs after initialize, so optionsControl already exists and starts with default convert
      // redaction options until a caller replaces them.
      optionsControl.setRedactionOptions(new ConvertRedactionOptions());
   }

   // Show the dialog
   public void showDialog(){
      // The dialog is APPLICATION_MODAL, so this call blocks until the dialog is disposed by OK,
      // Cancel or closing; getDialogResult can be read afterwards.
      dlgDocumentConvertorOptions.setVisible(true);
   }

   //#region UI init code

   // Initialize the JDialog
   private void initialize(){
      // Create the JDialog window
      dlgDocumentConvertorOptions = new JDialog((Window)null);
      // The listener fields are assigned by their initializers before the constructor body runs,
      // so they are non-null here. The open handler reads the preferences and document at open
      // time, so setters must be called between construction and showDialog.
      dlgDocumentConvertorOptions.addWindowListener(window_Opened);
      // Define JDialog properties
      dlgDocumentConvertorOptions.setTitle("Document Converter Options");
      // Set the position and size
      dlgDocumentConvertorOptions.setBounds(100, 100, 686, 450);
      // Make the dialog start in the center of the screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the 686x450 window; on a 1920x1080 screen this gives x = 960 - 343 = 617 and y =
      // 540 - 225 = 315.
      dlgDocumentConvertorOptions.setLocation(screenSize.width/2 - dlgDocumentConvertorOptions.getSize().width/2, screenSize.height/2 - dlgDocumentConvertorOptions.getSize().height/2);
      dlgDocumentConvertorOptions.setResizable(false);
      // Set the close operation
      dlgDocumentConvertorOptions.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // With no layout manager, every child is placed only by its setBounds call.
      dlgDocumentConvertorOptions.getContentPane().setLayout(null);
      dlgDocumentConvertorOptions.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

      //------------------------------------------
      // Add a tabwindow
      tabbedPane = new JTabbedPane();
      // Ends at y 366, leaving the strip at y 373 for the OK and Cancel buttons.
      tabbedPane.setBounds(12, 12, 646, 354);

      // Creating all the contol tabs
      createDocumentFileTab();
      // Tab order is Document, Options, OCR Settings, OCR Languages; the last two may be removed
      // again when the window opens.
      createOptionsTab();
      createOCRSettingTab();
      createOCRLanguagesTab();

      // Adding the tabbedpain to the JDialog
      dlgDocumentConvertorOptions.getContentPane().add(tabbedPane, BorderLayout.EAST);

	   //------------------------------------------
	   // Creating buttons
      // Creating the OK button
      btnOK = new JButton("OK");
      btnOK.setBounds(425, 373, 100, 23);
      btnOK.addActionListener(btnOK_Clicked);	
      dlgDocumentConvertorOptions.getContentPane().add(btnOK);

      // Creating the Cancel button
      btnCancel = new JButton("Cancel");
      btnCancel.setBounds(555, 373, 100, 23);
      btnCancel.addActionListener(btnCancel_Clicked);	
      dlgDocumentConvertorOptions.getContentPane().add(btnCancel);
   }

   // Document File Tab
   private void createDocumentFileTab(){
      // Adding the new document tab
      documentControl = new DocumentConverterDocumentControl();
      // Lets document tab edits re-run updateUIState, so the OK button tracks validity.
      documentControl.setUIStateChanged(documentControl_UIStateChanged);
      tabbedPane.addTab("Document", null, documentControl, "Document");
   }

   // Options tab
   private void createOptionsTab(){
      // Adding the options tab
      optionsControl = new DocumentConverterOptionsControl();
      tabbedPane.addTab("Options", null, optionsControl, "Options");
   }

   // OCR Engine settings
   private void createOCRSettingTab(){
      ocrEngineTab = new JPanel();
      ocrEngineTab.setLayout(null);

		// Add the OCR Engine name panel
      ocrEnginePanel = new JPanel();
      ocrEnginePanel.setBounds(0, 0, 638, 26);
      ocrEnginePanel.setLayout(null);
      ocrEngineTab.add(ocrEnginePanel);

		// Add the OCR Engine name label
      lblOCREngine = new JLabel();
      lblOCREngine.setBounds(12, 8, 250, 13);
      // The "###" placeholder is replaced with the engine type name in windowOpened.
      lblOCREngine.setText("OCR Engine: ###");
      ocrEnginePanel.add(lblOCREngine);

      // Add the OCR Engine settings form
      ocrEngineSettingsControl = new OcrEngineSettingsControl();
      // Placed under the 26-pixel engine name panel.
      ocrEngineSettingsControl.setBounds(4, 22, 638, 318);
      ocrEngineSettingsControl.setLayout(null);
      ocrEngineTab.add(ocrEngineSettingsControl);

		// Adding the OCR engine tab to the tabwindow
		tabbedPane.addTab("OCR Settings", null, ocrEngineTab, "OCR Settings");
   }

   // OCR Languages
   private void createOCRLanguagesTab(){
      // Creating the tab
      ocrLanguagesTab = new JPanel();
      ocrLanguagesTab.setLayout(null);

      //------------------------------------------
      // Adding the top lable
      lblOCRLanguages = new JLabel();
      lblOCRLanguages.setBounds(12, 8, 400, 13);
      lblOCRLanguages.setText("Select the OCR languages to enable in this demo:");
      ocrLanguagesTab.add(lblOCRLanguages);

      //------------------------------------------
      // Adding the Available Languages heading lable

      lblLanguages = new JLabel();
      lblLanguages.setBounds(60, 45, 150, 13);
      lblLanguages.setText("Available Languages");
      ocrLanguagesTab.add(lblLanguages);

      lblEnabledLanguages = new JLabel();
      lblEnabledLanguages.setBounds(345, 45, 150, 13);
      lblEnabledLanguages.setText("Enabled Languages");
      ocrLanguagesTab.add(lblEnabledLanguages);

      //------------------------------------------
      // Add the lables under the main window
      lblLanguagesHint = new JLabel();
      lblLanguagesHint.setBounds(18, 255, 500, 13);
      lblLanguagesHint.setText("Hint: The main language is the first item in the 'Enabled Languages' list.");
      ocrLanguagesTab.add(lblLanguagesHint);

		lblLanguagesAdditional = new JLabel();
      lblLanguagesAdditional.setBounds(18, 270, 590, 56);
      // Left blank unless initOCRLanguages finds additional languages; it then gets HTML text so
      // the message wraps within the 56-pixel height.
      ocrLanguagesTab.add(lblLanguagesAdditional);

      //------------------------------------------
      // Adding the buttons

      btnLanguagesMoveTop = new JButton("^");
      // Shown only for the LEAD engine type and enabled only with exactly one enabled language
      // selected; see updateUIState.
      btnLanguagesMoveTop.setBounds(525, 75, 45, 32);
      btnLanguagesMoveTop.addActionListener(btnLanguagesMoveTop_Clicked);
      ocrLanguagesTab.add(btnLanguagesMoveTop);

      btnLanguagesMoveLeft = new JButton("<");
      btnLanguagesMoveLeft.setBounds(238, 152, 45, 32);
      btnLanguagesMoveLeft.addActionListener(btnLanguagesMoveLeft_Clicked);
      ocrLanguagesTab.add(btnLanguagesMoveLeft);

      btnLanguagesMoveRight = new JButton(">");
      btnLanguagesMoveRight.setBounds(238, 114, 45, 32);
      btnLanguagesMoveRight.addActionListener(btnLanguagesMoveRight_Clicked);
      ocrLanguagesTab.add(btnLanguagesMoveRight);

      //------------------------------------------
      // Adding the multi select list box

      listBoxLanguages = new JList<MyLanguage>();
      listBoxLanguages.setModel(languagesList);
      listBoxLanguages.setBorder(BorderFactory.createLineBorder(Color.GRAY));
      listBoxLanguages.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
      // Each list gets its own handler instance, but any selection change in either list refreshes
      // all button states.
      listBoxLanguages.addListSelectionListener(new SharedListSelectionHandler());
      listBoxLanguages.setLayoutOrientation(JList.VERTICAL);

      scrollPane = new JScrollPane(listBoxLanguages);
      scrollPane.setBounds(20, 75, 200, 170);
      ocrLanguagesTab.add(scrollPane, BorderLayout.CENTER);

      //------------------------------------------
      // Enabled Languages

      listBoxEnabledLanguages = new JList<MyLanguage>();
      listBoxEnabledLanguages.setModel(enabledLanguagesList);
      listBoxEnabledLanguages.setBorder(BorderFactory.createLineBorder(Color.GRAY));
      listBoxEnabledLanguages.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
      listBoxEnabledLanguages.addListSelectionListener(new SharedListSelectionHandler());
      listBoxEnabledLanguages.setLayoutOrientation(JList.VERTICAL);

      enabledScrollPane = new JScrollPane(listBoxEnabledLanguages);
      enabledScrollPane.setBounds(300, 75, 200, 170);
      ocrLanguagesTab.add(enabledScrollPane, BorderLayout.CENTER);

      //------------------------------------------
      // Adding the tab
      tabbedPane.addTab("OCR Languages", null, ocrLanguagesTab, "OCR Languages");
   }

   //#endregion

   //#region UI Event Handlers

   // JDialog related events
   private WindowAdapter window_Opened = new WindowAdapter() {
      // The checks run in order, and the first missing item throws from inside the open event.
      @Override
      public void windowOpened(WindowEvent e) {

			// Validate the inputs
         if (getDocumentConverterPreferences() == null)
				throw new InvalidOperationException("Set Preferences before calling this method");
   		if (getDocumentConverterPreferences().getRasterCodecs() == null)
            throw new InvalidOperationException("Set RasterCodecsInstance before calling this method");
			if (getDocumentConverterPreferences().getDocumentWriter() == null)
            throw new InvalidOperationException("Set DocumentWriterInstance before calling this method");

         // The OCR tabs stay only for an engine that is started; a non-null engine that is not
         // started still gets its settings and language lists loaded below, but those tabs are
         // hidden.
         if (_preferences.getOcrEngine() != null && _preferences.getOcrEngine().isStarted()) {
            lblOCREngine.setText(lblOCREngine.getText().replace("###", _preferences.getOcrEngine().getEngineType().toString()));
         } else {
            //Remove the OCR tabs
            tabbedPane.remove(ocrEngineTab);
            tabbedPane.remove(ocrLanguagesTab);
         }

			documentControl.populate(inputDocument, _preferences);
			optionsControl.populate(inputDocument, _preferences);
         // Failures while loading engine settings or languages are printed and swallowed, so the
         // dialog still opens with whatever was filled before the failure.
         try{
				if (_preferences.getOcrEngine() != null) {
					ocrEngineSettingsControl.setEngine(_preferences.getOcrEngine());
               initOCRLanguages(_preferences.getOcrEngine());
				}
         }catch(Exception ex){
            System.out.println(ex.getMessage());
         }

			// Sets the initial button states once the lists and controls are populated.
			updateUIState();
      }
   };

   private ActionListener btnOK_Clicked = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         // If either tab fails validation, nothing is applied and the dialog closes with
         // dialogResult unchanged.
         if (documentControl.canApplyToPreferences() && optionsControl.canApplyToPreferences()) {
            dialogResult = DialogResults.OK;
				documentControl.applyToPreferences();
				optionsControl.applyToPreferences();

            if (inputDocument != null) {
               DocumentRedactionOptions documentRedactionOptions = new DocumentRedactionOptions();
               // Keeps the document's current view redaction options and replaces only the convert
               // options with those from the Options tab.
               documentRedactionOptions.setViewOptions(inputDocument.getAnnotations().getRedactionOptions().getViewOptions());
               documentRedactionOptions.setConvertOptions(getRedactionOptions());
               inputDocument.getAnnotations().setRedactionOptions(documentRedactionOptions);
            }

            //#region Set the OCR languages after the proccess
				if (_preferences.getOcrEngine() != null) {
               // A failure to enable languages downgrades the result to NONE, although the
               // preferences and redaction options applied above remain in place.
               if (!getOCRLanguages(_preferences.getOcrEngine())) {
                  dialogResult = DialogResults.NONE;
               }
				}
            //#endregion

         }
         // Disposing ends the modal loop, which returns control to the showDialog caller.
         dlgDocumentConvertorOptions.dispose();
      }
   };

   private ActionListener btnCancel_Clicked = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         dialogResult = DialogResults.NONE;
         dlgDocumentConvertorOptions.dispose();
      }
   };

   private DocumentConverterDocumentControl.UIStateChanged documentControl_UIStateChanged = new DocumentConverterDocumentControl.UIStateChanged() {
      @Override
      public void onUIStateChanged() {
         updateUIState();
      }
   };

   //#endregion

   //#region Appliction handlers

   private void updateUIState(){
      // Dereferences _preferences without a check; it is reached from windowOpened after
      // validation and from UI listeners afterwards.
      OcrEngine engine = _preferences.getOcrEngine();
   	
      if (engine != null) {
      	OcrEngineType engineType = engine.getEngineType();
      	// The main-language hint and the move-to-top button apply only to the LEAD engine type.
      	lblLanguagesHint.setVisible(engineType == OcrEngineType.LEAD);
      	btnLanguagesMoveTop.setVisible(engineType == OcrEngineType.LEAD);
      	   // Right needs at least one available selection, left needs at least one enabled
      	   // selection, and top needs exactly one enabled selection.
      	   btnLanguagesMoveRight.setEnabled(listBoxLanguages.getSelectedIndices().length > 0);
      	   btnLanguagesMoveLeft.setEnabled(listBoxEnabledLanguages.getSelectedIndices().length > 0);
      	   btnLanguagesMoveTop.setEnabled(listBoxEnabledLanguages.getSelectedIndices().length == 1);
      }

      boolean enabled = documentControl.canApplyToPreferences() && optionsControl.canApplyToPreferences();
      // With a started engine, OK also needs at least one enabled language. For example, two valid
      // tabs with an empty enabled list leave OK disabled.
      if (enabled && engine != null && engine.isStarted()) {
      	enabled = enabledLanguagesList.size() > 0;
      }
      btnOK.setEnabled(enabled);
   }

   //#endregion

   // Helper class to hold a language string, its friendly name and its index in the supported list
   private static class MyLanguage {
      /**
       * mLanguage is the engine's language code, mFriendlyName is what the list shows through
       * toString, and mSupportedIndex is the position in the engine's supported list, used to
       * reinsert items in order.
       */
      private String mLanguage;
      private String mFriendlyName;
      private int mSupportedIndex;
      public MyLanguage(String language, String friendlyName, int supportedIndex){
      	mLanguage = language;
      	mFriendlyName = friendlyName;
      	mSupportedIndex = supportedIndex;
      }
      public String getLanguage(){
      	return mLanguage;
      }
      public int getSupportedIndex(){
      	return mSupportedIndex;
      }
      // define the friendly name to be displayed
      @Override
      public String toString(){
      	return mFriendlyName;
      }
      /**
       * Plain codes go through new Locale and hyphenated tags through Locale.forLanguageTag, and
       * the display name uses the default locale. For example, "de" gives "German" and "pt-BR"
       * gives "Portuguese (Brazil)" under an English default locale.
       */
      public static String getLanguageFriendlyName(String language) {
       	Locale locale;
       	// These four tags get fixed text. A tag with a script or region is read as a language
       	// tag; any other code is passed to Locale as the language.
       	if (language.equals("sr-Cyrl-CS") || language.equals("sr-SP-Cyrl")) {
       		return "Serbian (Cyrillic, Serbia and Montenegro (Former))";
       	} else if (language.equals("sr-Latn-CS")) {
       		return "Serbian (Latin, Serbia and Montenegro (Former))";
       	}  else if (language.equals("zh-Hans")){
       		return "Chinese (Simplified)";
       	} else if (language.equals("zh-Hant")){
       		return "Chinese (Traditional)";
       	} else if (language.contains("-")) {
       		locale = Locale.forLanguageTag(language);
       	} else {
       		locale = new Locale(language);
       	}

         return locale.getDisplayName();
       }
   }

   /**
    * Builds a friendly-name-to-code map, splits the supported languages into available and enabled
    * lists, and picks the selection mode. If two codes share a friendly name, the map keeps the
    * later code for both entries.
    */
   private void initOCRLanguages(OcrEngine ocrEngine){
      OcrLanguageManager manager = ocrEngine.getLanguageManager();
     	ArrayList<String> supportedLanguages = manager.getSupportedLanguages();
		String[] enabledLanguages = manager.getEnabledLanguages();
     	Map<String, String> myLanguages = new HashMap<String, String>();
		
     	// Fill the name tuples (friendly name = language) of all the supported ones
     	String[] languagesSupported = new String[supportedLanguages.size()];
     	// x walks in step with supportedLanguages, so languagesSupported[x] is the friendly name
     	// of the x-th supported code.
     	int x = 0;
     	for (String language: supportedLanguages) {
     		languagesSupported[x] = MyLanguage.getLanguageFriendlyName(language);
     		myLanguages.put(languagesSupported[x], language);
     		x++;
     	}

		// Add the disabled languages to the available list
		int i = 0;
		// i tracks the same position, so each available item stores its supported-list index. For
		// example, supported [en, de, fr] with enabled [de] gives available items en(0) and fr(2).
		for (String language: languagesSupported) {
			boolean found = false;
			for(String compareTo: enabledLanguages) {
				// Compares the supported code against every enabled code, so the cost is supported
				// count times enabled count.
				if (myLanguages.get(language).equals(compareTo)){
					found = true;
					break;
				}
			}
			if (!found) {
				MyLanguage myLanguage = new MyLanguage(myLanguages.get(language), language, i);
				languagesList.addElement(myLanguage);
			}
	      i++;
		}
		
		// Now load the already eanbled languages
		for(String language: enabledLanguages) {
			// i is the language's position in the engine's supported list.
			i = supportedLanguages.indexOf(language);
			// Enabled items are added in the engine's enabled order, which keeps the current main
			// language first. A code missing from the supported list gets index -1, and moving it
			// left inserts it at position 0.
			String name = MyLanguage.getLanguageFriendlyName(language);
			MyLanguage myLanguage = new MyLanguage(language, name, i);
			enabledLanguagesList.addElement(myLanguage);
		}

		// Use single selection unless multiple languages can be enabled
		if (!manager.isSupportsEnablingMultipleLanguages()) {
			// Single selection is used when the engine allows only one enabled language, or when
			// at most one language is available. The mode is set only here and is not revisited as
			// items move.
			listBoxLanguages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		} else {
			if (languagesList.size() <= 1) {
				listBoxLanguages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
		}

     	// Additional languages
     	String[] additional = manager.getAdditionalLanguages();
     	// The hint appears only when the engine reports a non-empty additional list.
     	if (additional != null && additional.length > 0) {
     		lblLanguagesAdditional.setText("<html>There are more languages supported by this engine that are not installed on this machine.<br>Visit our website at https://www.belvira.com for more information.</html>");
     	}	
   }

   class SharedListSelectionHandler implements ListSelectionListener {
      @Override
      public void valueChanged(ListSelectionEvent e) {
         // Re-evaluates the move and OK buttons after each selection change in either list.
         updateUIState();
      }
   }

   private ActionListener btnLanguagesMoveRight_Clicked = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         // The selected values are collected into a separate list before the loop, so removing
         // items from languagesList does not disturb the iteration. Moved items are appended to
         // the end of the enabled list.
         List<MyLanguage> selectedLanguages = listBoxLanguages.getSelectedValuesList();
         for (MyLanguage lang : selectedLanguages) {
         	enabledLanguagesList.addElement(lang);
         	// setSelectedValue replaces the selection, so after moving A and B only B is selected,
         	// and it is scrolled into view.
         	listBoxEnabledLanguages.setSelectedValue(lang, true);
         	languagesList.removeElement(lang);
         }
      }
   };

   private ActionListener btnLanguagesMoveLeft_Clicked = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         List<MyLanguage> selectedLanguages = listBoxEnabledLanguages.getSelectedValuesList();
         for (MyLanguage lang : selectedLanguages) {
       	 // Counts the leading available items whose supported index does not exceed lang's, which
       	 // gives the sorted insertion point. For example, available indices [0, 2, 5] and lang
       	 // index 3 give index 2, producing [0, 2, 3, 5].
       	 int index = 0;
       	 for(int i=0; i<languagesList.size(); i++){
       		 if (lang.getSupportedIndex() >= languagesList.get(i).getSupportedIndex()) {
       			 index++;
       		 } else {
       			 break;
       		 }
       	 }
       	 languagesList.insertElementAt(lang, index);
       	 // Replaces the available-list selection, so only the last item moved back stays selected.
       	 listBoxLanguages.setSelectedIndex(index);
          enabledLanguagesList.removeElement(lang);
         }
      }
   };

   private ActionListener btnLanguagesMoveTop_Clicked = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         // Takes the first selected value; the button is enabled only with exactly one enabled
         // item selected.
         MyLanguage selected = listBoxEnabledLanguages.getSelectedValue();
         int index = enabledLanguagesList.indexOf(selected);
         // Covers both an item that is already first (0) and no selection, where indexOf(null)
         // gives -1.
         if (index <= 0) {
       	  return;
         }
         enabledLanguagesList.remove(index);
         // Putting the item at index 0 makes it the main language sent first to the engine.
         enabledLanguagesList.add(0, selected);
         listBoxEnabledLanguages.setSelectedIndex(0);
      }
   };

   // This is called when the user presses the OK button
   private boolean getOCRLanguages(OcrEngine ocrEngine) {
       // Collects the codes in list order, so the engine receives the main language first.
       ArrayList<String> languages = new ArrayList<String>();
       for (int r=0; r<enabledLanguagesList.size(); r++) {
         	MyLanguage selectedItem = enabledLanguagesList.get(r);
         	String language = selectedItem.getLanguage();
         	languages.add(language);
       }
       
       // An empty list leaves the engine's languages unchanged and still counts as success.
       if (languages.size() > 0) {
           try {
               OcrLanguageManager manager = ocrEngine.getLanguageManager();
		         // Any exception from enabling is printed, and the method returns false, which the
		         // OK handler turns into DialogResults.NONE.
		         manager.enableLanguages(languages.toArray(new String[languages.size()]));
           } catch (Exception ex) {
               System.out.println(ex.getMessage());
               return false;
           }
       }
       return true;
   }

}
