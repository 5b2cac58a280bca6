/*
 * Builds a Swing panel for browsing and editing an OCR engine's settings. setEngine walks the
 * engine's setting names in order, turns BEGIN_CATEGORY and END_CATEGORY markers into nested tree
 * nodes, and turns every other setting into a leaf node tagged with its name. Selecting a leaf
 * clears the right-hand panel and builds an editor chosen by the setting's value type. Each editor
 * keeps the setting name in its tooltip, and its listener reads that name back to know which
 * setting to write. All writes go through setSettingValue, which hands text to the setting manager
 * and shows any exception in a dialog; each editor listener does nothing while the engine is null
 * or not started.
 */
package belvira.demos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import belvira.RasterException;
import belvira.ocr.OcrComponentMissingException;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrException;
import belvira.ocr.OcrSettingDescriptor;
import belvira.ocr.OcrSettingValueType;

public class OcrEngineSettingsControl extends JPanel
{
	/**
	 * Engine whose setting manager supplies the tree and receives edits; it stays null until
	 * setEngine is called.
	 */
	private OcrEngine _ocrEngine;
	
	/**
	 * Panel with no layout manager, so each editor is placed by explicit bounds; it is emptied
	 * whenever the tree selection changes.
	 */
	private JPanel _pnlSettings;
	private JPanel _pnlTree;
	private JTree _tvCategories;
	private JScrollPane scrollPane;
	
	/// <summary>
	/// Constructor
	/// </summary>
	public OcrEngineSettingsControl()
	{
		initialize();
	}
	
	/**
	 * Hidden root, so its direct children show as the top rows of the tree.
	 */
	private MyTreeNode root;
	
	/**
	 * Node whose Tag is null for a category and holds the setting name for a leaf; the selection
	 * listener relies on the null tag to ignore categories.
	 */
	public class MyTreeNode extends DefaultMutableTreeNode
	{
		private String Tag;
		public void setTag(String Tag)
		{
			this.Tag = Tag;
		}
		
		public String getTag()
		{
			return this.Tag;
		}
		
		public MyTreeNode(String name)
		{
			setUserObject(name);
		}
	}
	
	public void initialize()
	{	
		// Panel to show the settings
		_pnlSettings = new JPanel();
		_pnlSettings.setBounds(291, 3, 335, 258);
		_pnlSettings.setLayout(null);
		this.add(_pnlSettings);
		
		// Panel to show tree view
		_pnlTree = new JPanel();
		_pnlTree.setBounds(0, 5, 285, 285);
		_pnlTree.setLayout(new BorderLayout());
		_pnlTree.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		this.add(_pnlTree);
		
		// Create main tree view
		root = new MyTreeNode("");
		// Building the tree from a node gives it a DefaultTreeModel, which lets setEngine cast
		// getModel() and call reload.
		_tvCategories = new JTree(root);
		_tvCategories.addTreeSelectionListener(_tvCategories_NodeSelected);
		
		scrollPane = new JScrollPane();
		scrollPane.getViewport().add(_tvCategories);
		_pnlTree.add(scrollPane, BorderLayout.CENTER);
		
	}
	
	/**
	 * Show the settings for the specific engine
	 * @param engine
	 */
	public void setEngine(OcrEngine engine)
	{
		_ocrEngine = engine;
		
		// Nodes from a previously shown engine are dropped here, and the model reload further down
		// reports the new structure to the tree.
		root.removeAllChildren();
		
		ArrayList<String> settings = _ocrEngine.getSettingManager().getSettingNames();
		MyTreeNode lastCategoryNode = null;
		
		for(String settingName:settings)
		{
			OcrSettingDescriptor sd = _ocrEngine.getSettingManager().getSettingDescriptor(settingName);
			
			if(sd.getValueType() == OcrSettingValueType.BEGIN_CATEGORY)
			{
				MyTreeNode newTreeNode = new MyTreeNode(sd.getFriendlyName());
				if (lastCategoryNode != null)
				{
					lastCategoryNode.add(newTreeNode);
				}
				else
				{
					root.add(newTreeNode);
				}
				
				// Category node
				newTreeNode.setTag(null);
				lastCategoryNode = newTreeNode;
			}
			else if(sd.getValueType() == OcrSettingValueType.END_CATEGORY)
			{
				// Closing a top-level category climbs back to root rather than to null, so a later
				// BEGIN_CATEGORY is still attached under root. For the sequence A(begin), x,
				// B(begin), y, end, end, x lands under A, B under A, y under B, and the two ends
				// return first to A and then to root.
				lastCategoryNode = (MyTreeNode) lastCategoryNode.getParent();
			}
			else
			{
				MyTreeNode newTreeNode = new MyTreeNode(sd.getFriendlyName());
				
				// Setting node
				newTreeNode.setTag(settingName);

				// Add it as child of the current category
				lastCategoryNode.add(newTreeNode);
			}
		}
		
		((DefaultTreeModel)_tvCategories.getModel()).reload();
		// Rows are expanded after the reload so the count covers the newly built nodes.
		expandAllNodes(_tvCategories, 0, _tvCategories.getRowCount());
		// Hiding the root makes categories appear as top-level rows, and root handles keep expand
		// toggles on those rows.
		_tvCategories.setRootVisible(false);
        _tvCategories.setShowsRootHandles(true);		
	}
	
	/**
	 * Expanding a row inserts its children as new rows, so the row count grows while this loop
	 * runs. The recursive call then expands only the rows that appeared. For example, 2 rows that
	 * expand to 5 trigger a call for rows 2 to 5, and this repeats until the count stops changing.
	 */
	private void expandAllNodes(JTree tree, int startingIndex, int rowCount){
        for(int i=startingIndex;i<rowCount;++i){
            tree.expandRow(i);
        }

        if(tree.getRowCount()!=rowCount){
           expandAllNodes(tree, rowCount, tree.getRowCount());
        }
	}	
	
	// user selects a treeview item
	TreeSelectionListener _tvCategories_NodeSelected = new TreeSelectionListener() 
	{
		@Override
		public void valueChanged(TreeSelectionEvent arg0) 
		{
			// Remove all child components of _pnlSettings
			_pnlSettings.removeAll();
			// Repainting right after removeAll clears the old editor from the screen even when a
			// category is selected and no new editor is added.
			_pnlSettings.repaint();
			
			// if category node selected then return
			Object selectedNode = _tvCategories.getLastSelectedPathComponent();
			// The selection is null when it is cleared, for example when setEngine removes all
			// nodes. Category nodes carry a null tag and therefore get no editor.
			if (selectedNode == null || ((MyTreeNode)selectedNode).getTag() == null)
			{
				return;
			}
			
			// Get the setting name from the selected node's tag
			String settingName = ((MyTreeNode)_tvCategories.getLastSelectedPathComponent()).getTag();
			
			// Get the setting description and call the proper method to show it
			OcrSettingDescriptor sd = _ocrEngine.getSettingManager().getSettingDescriptor(settingName);

			// Value types not matched below leave the panel empty.
			if (sd.getValueType() ==  OcrSettingValueType.INTEGER)
			{
				addIntegerSetting(sd);
			}
			else if (sd.getValueType() ==  OcrSettingValueType.ENUM)
			{
				if (sd.getEnumIsFlags())
				{
					addEnumFlagsSetting(sd);
				}
				else
				{
					addEnumSetting(sd);
				}
			}
			else if (sd.getValueType() ==  OcrSettingValueType.DOUBLE)
			{
				addDoubleSetting(sd);
			}
			else if (sd.getValueType() ==  OcrSettingValueType.BOOLEAN)
			{
				addBooleanSetting(sd);
			}
			else if (sd.getValueType() ==  OcrSettingValueType.STRING)
			{
				addStringSetting(sd);
			}
		}
	};
	
	/**
	 * Margin in pixels used by every editor for its offset from the panel edge and for the gap
	 * between controls.
	 */
	private final int _edge = 6;
	
	/**
	 * Integer setting value, user enters a number between min and max values
	 * @param settingDescriptor
	 */
	private void addIntegerSetting(OcrSettingDescriptor settingDescriptor)
	{
		// The units label is sized before the text box so the box can fill what remains: panel
		// width minus label width minus three margins. With a 335-pixel panel and a 40-pixel label
		// that gives 335 - 40 - 18 = 277.
		JLabel control = new JLabel();
		control.setText(settingDescriptor.getUnits());
		control.setBounds(_edge, _edge, control.getPreferredSize().width, control.getPreferredSize().height);
		_pnlSettings.add(control);
		
		JTextField textBox = new JTextField();
		textBox.setSize(_pnlSettings.getWidth() - control.getWidth() - 3 * _edge, textBox.getPreferredSize().height);
		textBox.setLocation(control.getWidth() + control.getLocation().x + _edge, _edge);
		_pnlSettings.add(textBox);
		// Centres the label vertically on the box. For a 20-pixel box and a 16-pixel label, y = 6
		// + (20 - 16) / 2 = 8.
		control.setLocation(control.getX(), textBox.getLocation().y + (textBox.getHeight() - control.getHeight()) / 2);
		textBox.setText(String.format("%s", _ocrEngine.getSettingManager().getIntegerValue(settingDescriptor.getName())));
		// The tooltip carries the setting name that the focus listener reads back.
		textBox.setToolTipText(settingDescriptor.getName());
		textBox.addFocusListener(IntegerTextBox_LostFocus);
		
	}
	
	/**
	 * Checks the typed text when the box loses focus. Text that fails to parse or falls outside
	 * [min, max] is replaced by the engine's current value; a dialog appears only for range
	 * errors.
	 */
	private FocusListener IntegerTextBox_LostFocus = new FocusListener() 
	{
		@Override
        public void focusLost(FocusEvent e) {
			
			if (_ocrEngine == null || !_ocrEngine.isStarted())
			{
				return;
			}
			
			JTextField textBox = (JTextField)e.getSource();
			
			// Get the setting name from the text box tooltip
			String settingName = textBox.getToolTipText();
			
			boolean isOK = true;
			int val = 0;
			try
			{
				// Empty text, non-digits, surrounding spaces or numbers beyond the int range all
				// throw, and the input is treated as invalid without a message.
				val = Integer.parseInt(textBox.getText());
			}
			catch(Exception e1)
			{
				isOK = false;
			}
			
			if (isOK)
			{
				// Get the setting description and check its values
				OcrSettingDescriptor sd = _ocrEngine.getSettingManager().getSettingDescriptor(settingName);
				if (val < sd.getIntegerMinimumValue())
				{
					isOK = false;
					JOptionPane.showConfirmDialog(null, String.format("Value must be a value greater than or equal to %s", sd.getIntegerMinimumValue()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
				else if (val > sd.getIntegerMaximumValue())
				{
					isOK = false;
					JOptionPane.showConfirmDialog(null, String.format("Value must be a value less than or equal to %s", sd.getIntegerMaximumValue()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
			}
			
			if (isOK)
			{
				// The setting manager receives the value as decimal text, never as an int.
				setSettingValue(settingName, String.format("%s", val));
			}
			else
			{
				textBox.setText(String.format("%s", _ocrEngine.getSettingManager().getIntegerValue(settingName)));
				textBox.setFocusable(true);
			}
		}
		@Override
		public void focusGained(FocusEvent arg0) {}		
	};
	
	/**
	 * One table instance is reused for every flags setting; its tooltip holds the name of the
	 * setting shown last, and CheckBoxModelListener reads that name to know where to write.
	 */
	final JTable table = new JTable();
	
	/**
	 * Flags enum setting value, each member is shown as a checkbox.
	 * checkbox selection affects the integer value
	 * @param sd
	 */
	private void addEnumFlagsSetting(OcrSettingDescriptor sd)
	{
		// Starts with no rows, a checkbox column and a member-name column.
		DefaultTableModel tableModel = new DefaultTableModel((Object [][])null, new String[]{"CheckMe", "Value"}) {
		public boolean isCellEditable(int row, int column) {
		 	// only the checkbox column is editable
		 	return column == 0;
        }
		
        // Reporting Boolean for column 0 makes JTable render and edit that column as checkboxes.
        public Class getColumnClass(int columnIndex) 
        {
                switch (columnIndex) {
                     case 0:
                          return Boolean.class;
                     default:
                          return String.class;
                }
         }
		};
		
		table.setModel(tableModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(10);
		table.getColumnModel().getColumn(1).setPreferredWidth(_pnlSettings.getWidth() - 2*_edge - 10);
		
		table.setBounds(_edge, _edge, _pnlSettings.getWidth() - (2 * _edge), _pnlSettings.getHeight() - (2 * _edge));
	    table.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		
	    _pnlSettings.add(table);
	    
		ArrayList<String> memberNames = sd.getEnumMemberFriendlyNames();
		int[] memberValues = sd.getEnumMemberValues();
		int value = _ocrEngine.getSettingManager().getEnumValue(sd.getName());
		
		for (int i = 0; i < memberNames.size(); i++) 
		{
			 int v = memberValues[i];
			 // A zero member is skipped because v & value == v always holds for 0. Any other
			 // member is checked when all its bits are set in the value: for value 5 (binary 101),
			 // member 4 is checked and member 2 is not.
			 if(v != 0)
			 {
				 tableModel.addRow(new Object[]{(((v & value) == v) ? true : false), memberNames.get(i)});
			 }
		}

        table.setToolTipText(sd.getName());
        table.getModel().addTableModelListener(new CheckBoxModelListener());		

	}
	
	 public class CheckBoxModelListener implements TableModelListener 
	 {

		 /**
		  * Any cell edit rebuilds the whole value as the comma-joined names of the checked rows,
		  * such as "A,C"; with nothing checked it sends an empty string.
		  */
		 public void tableChanged(TableModelEvent e)
		 {
			if (_ocrEngine == null || !_ocrEngine.isStarted())
			{
				return;
			}
			 
			DefaultTableModel model = (DefaultTableModel)e.getSource();
			
			String newValue = "";
			for (int i = 0; i < model.getRowCount(); i++) 
			{
				if ((boolean)model.getValueAt(i, 0))
				{
					newValue += model.getValueAt(i, 1) + ",";
				}
			 }
			if (newValue.length() != 0)
			{
				// Drops the trailing comma left by the loop.
				newValue = newValue.substring(0, newValue.length()-1);
			}
			setSettingValue(table.getToolTipText(), newValue);
		}
	 }
	
	/**
	 * 
	 * @param sd
	 */
	private void addEnumSetting(OcrSettingDescriptor sd)
	{
		// The item at the position of the engine's value among the member values is selected.
		JComboBox comboBox = new JComboBox<String>();
		comboBox.setBounds(_edge, _edge, _pnlSettings.getWidth() - (2 * _edge), comboBox.getPreferredSize().height);
		_pnlSettings.add(comboBox);
			
		comboBox.setSelectedItem(_ocrEngine.getSettingManager().getValue(sd.getName()));
		for(String item:sd.getEnumMemberFriendlyNames())
		{
			comboBox.addItem(item);
		}
		int value = _ocrEngine.getSettingManager().getEnumValue(sd.getName());
		int[] memberValues = sd.getEnumMemberValues();
		// The loop relies on the member value list and the friendly name list being in the same
		// order, because a combo index is a position in the name list.
		for (int i = 0; i < memberValues.length; i++)
		{
			if (memberValues[i] == value)
			{
				comboBox.setSelectedIndex(i);
			}
		}
			
		comboBox.setToolTipText(sd.getName());
		
		// The listener is attached after the selection is set, so setting up the combo does not
		// write the value back to the engine.
		comboBox.addItemListener(EnumComboBox_SelectedIndexChanged);
	}
	
	/**
	 * Swing fires one event for the item being deselected and one for the item being selected.
	 */
	ItemListener EnumComboBox_SelectedIndexChanged = new ItemListener() 
	{
		@Override
		public void itemStateChanged(ItemEvent e) 
		{
			// Only the newly selected item is written, not the one deselected before it.
			if (_ocrEngine == null || !_ocrEngine.isStarted() || e.getStateChange() != ItemEvent.SELECTED)
			{
				return;
			}
			
			JComboBox comBox = (JComboBox)e.getSource();
			
			// Get the setting name from the combo box tooltip
			String settingName = comBox.getToolTipText();
			// The friendly name text, not the numeric member value, is what gets written.
			setSettingValue(settingName, (String)comBox.getSelectedItem());
			
		}
	};
	
	/**
	 * Document that drops an entire insertion if the result would exceed the limit, instead of
	 * truncating it. With a limit of 5 and 4 characters present, pasting "ab" inserts nothing.
	 */
	class JTextFieldLimit extends PlainDocument 
	{
		  private int limit;

		  JTextFieldLimit(int limit) 
		  {
		    super();
		    this.limit = limit;
		  }

		  JTextFieldLimit(int limit, boolean upper) {
		    super();
		    this.limit = limit;
		   
		  }

		  public void insertString(int offset, String  str, AttributeSet attr) throws BadLocationException 
		  {
		    if (str == null)
		      return;

		    if ((getLength() + str.length()) <= limit) 
		    {
		      super.insertString(offset, str, attr);
		    }
		  }	
	}
	
	/**
	 * 
	 * @param sd
	 */
	private void addStringSetting(OcrSettingDescriptor sd)
	{
		JTextField textBox = new JTextField();
		textBox.setBounds(_edge, _edge, _pnlSettings.getWidth() - (2 * _edge), textBox.getPreferredSize().height);
		// A maximum length of -1 means there is no limit.
		if (sd.getStringMaximumLength() != -1)
		{
			textBox.setDocument(new JTextFieldLimit(sd.getStringMaximumLength()));
		}
		_pnlSettings.add(textBox);
		// Because the limited document is already installed, this initial text must also fit
		// within the limit.
		textBox.setText(_ocrEngine.getSettingManager().getStringValue(sd.getName()));
		textBox.setToolTipText(sd.getName());
		
		textBox.addFocusListener(StringTxtField_LostFocus);
	}
	
	FocusListener StringTxtField_LostFocus = new FocusListener() 
	{
		@Override
        public void focusLost(FocusEvent e) 
		{
			
			if (_ocrEngine == null || !_ocrEngine.isStarted())
			{
				return;
			}
			
			JTextField textBox = (JTextField)e.getSource();
			
			// Get the setting name from the text box tooltip
			String settingName = textBox.getToolTipText();
			
			boolean isOK = true;
			String val = textBox.getText();
			
			if (isOK)
			{
				// Get the setting description and check its null value
				OcrSettingDescriptor sd = _ocrEngine.getSettingManager().getSettingDescriptor(settingName);
				// When null is allowed, an empty box is written as null; otherwise an empty string
				// is written.
				if (sd.getStringNullAllowed() && val.length() == 0)
				{
					val = null;
				}
			}
				
			if (isOK)
			{
				setSettingValue(settingName, val);
			}
			else
			{
				textBox.setText(String.format("%s", _ocrEngine.getSettingManager().getCharacterValue(settingName)));
				textBox.setFocusable(true);
			}
		}
		
		@Override
		public void focusGained(FocusEvent e) {}
	};
	
	/**
	 * 
	 * @param sd
	 */
	private void addDoubleSetting(OcrSettingDescriptor sd)
	{
		JLabel control = new JLabel();
		control.setText(sd.getUnits());
		control.setBounds(_edge, _edge, control.getPreferredSize().width, control.getPreferredSize().height);
		_pnlSettings.add(control);
		
		JTextField textBox = new JTextField();
		textBox.setSize(_pnlSettings.getWidth() - control.getWidth() - 3 * _edge, textBox.getPreferredSize().height);
		// Raises the box above the label by half the height difference between box and label, so
		// the two line up vertically.
		textBox.setLocation(control.getWidth() + control.getLocation().x + _edge, control.getY() - ((textBox.getPreferredSize().height) - control.getHeight()) / 2);
		_pnlSettings.add(textBox);
		// The double is shown through %s, so 1.5 appears as "1.5".
		textBox.setText(String.format("%s", _ocrEngine.getSettingManager().getDoubleValue(sd.getName())));
		textBox.setToolTipText(sd.getName());
		
		
		textBox.addFocusListener(DoubleTxtField_LostFocus);
	}
	
	FocusListener DoubleTxtField_LostFocus = new FocusListener() 
	{
		@Override
        public void focusLost(FocusEvent e) 
		{
			
			if (_ocrEngine == null || !_ocrEngine.isStarted())
			{
				return;
			}
			
			JTextField textBox = (JTextField)e.getSource();
			
			// Get the setting name from the text box tooltip
			String settingName = textBox.getToolTipText();
			
			boolean isOK = true;
			double val = 0;
			try
			{
				// Unlike Integer.parseInt, Double.parseDouble accepts surrounding whitespace and
				// exponent forms such as "1e3".
				val = Double.parseDouble(textBox.getText());
			}
			catch(Exception e1)
			{
				isOK = false;
			}
			
			if (isOK)
			{
				// Get the setting description and check its values
				OcrSettingDescriptor sd = _ocrEngine.getSettingManager().getSettingDescriptor(settingName);
				if (val < sd.getDoubleMinimumValue())
				{
					isOK = false;
					JOptionPane.showConfirmDialog(null, String.format("Value must be a value greater than or equal to %s", sd.getDoubleMinimumValue()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
				else if (val > sd.getDoubleMaximumValue())
				{
					isOK = false;
					JOptionPane.showConfirmDialog(null, String.format("Value must be a value less than or equal to %s", sd.getDoubleMaximumValue()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
			}
			
			if (isOK)
			{
				setSettingValue(settingName, String.format("%s", val));
			}
			else
			{
				textBox.setText(String.format("%s", _ocrEngine.getSettingManager().getDoubleValue(settingName)));
				textBox.setFocusable(true);
			}
		}
		
		@Override
		public void focusGained(FocusEvent arg0) {}
	};
	
	/**
	 * 
	 * @param sd
	 */
	private void addBooleanSetting(OcrSettingDescriptor sd)
	{
		JComboBox comboBox = new JComboBox<String>();
		comboBox.setBounds(_edge, _edge, _pnlSettings.getWidth() - (2 * _edge), comboBox.getPreferredSize().height);
		_pnlSettings.add(comboBox);
			
		// The stored value is matched against these item texts, and the text of the selected item
		// is what gets written back.
		comboBox.addItem("True");
		comboBox.addItem("False");
		comboBox.setSelectedItem(_ocrEngine.getSettingManager().getValue(sd.getName()));
		comboBox.setToolTipText(sd.getName());
		// The listener is attached last so that setting the initial selection is not written back
		// to the engine.
		comboBox.addItemListener(Booleancb_SelectedIndexChanged);
		
	}
	
	ItemListener Booleancb_SelectedIndexChanged = new ItemListener() 
	{
		
		@Override
		public void itemStateChanged(ItemEvent e) 
		{
			if (_ocrEngine == null || !_ocrEngine.isStarted() || e.getStateChange() != ItemEvent.SELECTED)
			{
				return;
			}
			
			JComboBox comBox = (JComboBox)e.getSource();
			
			// Get the setting name from the combo box tooltip
			String settingName = comBox.getToolTipText();
			
			setSettingValue(settingName, String.format("%s", comBox.getSelectedItem()));
		}
	};
	
	/**
	 * Set the new value throught SettingsManager
	 * @param name - setting key value pair key
	 * @param newValue - setting key value new to be set
	 */
	private void setSettingValue(String name, String newValue)
	{
		try
		{
			_ocrEngine.getSettingManager().setValue(name, newValue);
		}
		catch(Exception e)
		{
			showError(e);
		}
	}
	
	/**
	 * Show error information
	 * @param e
	 */
	private void showError(Exception e)
	{
		
			// Exception types are checked in a fixed order: OcrException, then
			// OcrComponentMissingException, then RasterException, then any other exception. The
			// first match shows its dialog and returns.
			OcrException ocrException = (e instanceof OcrException) ? (OcrException)e : null;
			if(ocrException != null)
			{
				JOptionPane.showConfirmDialog(null, String.format("OCR Error, Code: %s %s",ocrException.getCode(), ocrException.getMessage()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			OcrComponentMissingException ocrComponentMissingException = (e instanceof OcrComponentMissingException) ? (OcrComponentMissingException)e : null;
			if (ocrComponentMissingException != null)
			{
				JOptionPane.showConfirmDialog(null, String.format("OCR Component Missing\n\n%s\n\nUse 'Engine/Componets' from the menu to show the available components and instructions of how to install the additional components of this OCR engine.", ocrComponentMissingException.getMessage()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			RasterException rasterException = (e instanceof RasterException) ? (RasterException)e : null;
			if(rasterException != null)
			{
				JOptionPane.showConfirmDialog(null, String.format("BELVIRA Error, Code: %s %s", rasterException.getCode(), rasterException.getMessage()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			JOptionPane.showConfirmDialog(null, String.format("Error: %s", e.getMessage()), "Error", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}
}
