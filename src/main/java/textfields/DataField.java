/*
 * A text field whose Enter key fires a supplied action and which can be made to accept only text
 * that parses as an int. Every constructor binds Enter through init. Only the int-value
 * constructor also installs a filtering document, and it does so before setting the initial text
 * so that text is checked too. The filter builds the text the edit would produce and silently
 * drops the edit when Integer.parseInt rejects it.
 */
package textfields;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * A JTextField that can be restricted to only accept integers
 * Useful when important to prevent user-entered text from being unparseable*/
public class DataField extends JTextField {

	private static final long serialVersionUID = 200601L;
	/* BASIC
	 * extends JTextField: user-entered text immediately goes into the JTextField's text field.
	 * With the integer constructor, we only want integers, otherwise there will be problems,
	 * especially when trying to get the text as an integer.
	 * If we are able to filter out all non-ints, this will be avoided. */

	protected JTextField self = this;
	
	//  CONSTRUCTORS
	
	public DataField(AbstractAction action){
		init(action);
	}
	
	public DataField(int columns, AbstractAction action){
		super(columns);
		init(action);
	}
	
	public DataField(int columns, String text, AbstractAction action){
		super(columns);
		init(action);
		setText(text);
	}
	
	public DataField(int columns, int value, AbstractAction action){
		super(columns);
		init(action);
		// Must run before setText so the initial value goes through the filtering document.
		restrict();
		setText(Integer.toString(value));
	}
	
	//pressing ENTER fires the given action
	private void init(AbstractAction action) {
		// The name "connect" is only the key that joins the input map to the action map.
		this.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "connect");
		this.getActionMap().put("connect", action);
	}

	/*the internal document of this field is replaced by a plain one
	 * where insert and remove both go through replace,
	 * which only accepts the edit if the resulting text is empty or parses as an integer*/
	
	private void restrict() {
		this.setDocument(new PlainDocument(){
			private static final long serialVersionUID = 200601L;

			@Override public void insertString(int offset, String str, AttributeSet attr) 
			throws BadLocationException {replace(offset, 0, str, attr);}
			@Override public void remove(int offset, int length) 
			throws BadLocationException {replace(offset, length, "", null);}
			@Override 
			public void replace(int offset, int length, String str, AttributeSet attr) 
			throws BadLocationException {
				String old = self.getText();
				old = old.substring(0, offset);
				String newTest = str;
				// Example: text "125", offset 1, length 1, str "9" gives "1"+"9"+"5" = "195",
				// which parses, so the edit is kept; "1a5" or a value beyond int range makes
				// parseInt throw and the edit is dropped.
				newTest = old+newTest+self.getText().substring(offset+length);
				try {
					// Empty text is allowed so the field can be cleared completely.
					if (!newTest.equals("")){
						Integer.parseInt(newTest);}
					// Calls the superclass directly because this.remove and this.insertString lead
					// back into replace.
					super.remove(offset, length);
					super.insertString(offset, str, attr);
					validate();
				} catch (NumberFormatException e) {/*STAY SILENT*/}
			}
		});
	}

}
