/*
 * Shows chosen public fields of an object in two side-by-side text areas, names on the left and
 * values on the right, one line per field, sharing one vertical scroll bar. refresh rebuilds both
 * areas from the object through reflection, printing at most mLength elements per array level.
 * Edits to the value area go through a document that keeps the line count equal to the field count
 * and writes each changed line back into its field through isValid, rejecting the whole edit if
 * any line fails. When a write-back reports a change, the text is rebuilt from the object.
 */
package textfields;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ralbetor.PattInput;

//a user input text area that flows directly into it's data
/* The primary use for this class is to have a user input area that flows directly into it's data.
 * It also utilizes a name area next to it. The two aspects are synchronized
 * 
 * The actual fields that it works with shouldn't be limited by it
 * Therefore the potential that a user-inserted value might actually be incorrect in the original field
 * then later attempt to update to an impossible value should be guarded against */

//TO DO:
//trim off brackets for simple arrays:
//i.e. anything two dimansional should still have brackets
//but one dimensional would benefit from list approach

public class DataPane extends JPanel{
	
	/**
	 * A panel that maps data directly to it's variables.
	 */
	private static final long serialVersionUID = 2006011L;
	
	Object data;
	/**
	 * Index i matches line i in both text areas.
	 */
	Field[] fields;
	
	/**
	 * Maximum elements printed and parsed per array level; longer arrays end with a "..." token.
	 */
	int mLength = 5;
	
	//General
	JSplitPane split;
	
	JTextArea dataText;
	JTextArea nameText;
	
	////////////////////////////////////////////////////////////////////////////////////////
	//CONSTUCTORS
	
	public DataPane(Object o) {
		data = o;
		// Takes every public field, inherited ones included, in whatever order reflection returns
		// them.
		fields = data.getClass().getFields();
		// init must come first because refresh writes into the text areas it creates.
		init();
		refresh();
	}
	
	public DataPane(Object o, String[] fields) throws NoSuchFieldException {
		data = o;
		Field[] fieldzz = new Field[fields.length];
		for (int i = 0; i < fieldzz.length; i++) {
			// An unknown name throws NoSuchFieldException out of the constructor.
			fieldzz[i] = data.getClass().getField(fields[i]);
		}
		this.fields = fieldzz;
		init();
		refresh();
	}
	
	public DataPane(Object o, Field[] fields) {
		data = o;
		this.fields = fields;
		init();
		refresh();
	}
	
	private void init() {
		this.setLayout(new BorderLayout());
		
		JScrollPane scroll = new JScrollPane();
		nameText = new JTextArea();
		nameText.setTabSize(2);
		nameText.setEditable(false);
		nameText.setMinimumSize(new Dimension(10, 20));		
		scroll.getViewport().add(nameText);
		
		JScrollPane scroll1 = new JScrollPane();
		
		dataText = new JTextArea();
		dataText.setMinimumSize(new Dimension(10, 20));
		//every edit must keep one line per field and each changed line must be valid for its field
		dataText.setDocument(new PlainDocument() {
			private static final long serialVersionUID = 200601L;

			@Override public void insertString(int offset, String text, AttributeSet attrs)
			throws BadLocationException {replace(offset, 0, text, attrs);}
			@Override public void remove(int offset, int length)
			throws BadLocationException {replace(offset, length, "", null);}
			@Override
			public void replace(int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
				// The -1 limit keeps trailing empty strings, so "7\n" counts as two lines.
				int lineCount = text.split("\n", -1).length;
				// Lines after the edit = inserted lines - lines of the removed span + current
				// lines. Example with 3 fields: replacing "12" by "7" gives 1 - 1 + 3 = 3 and
				// proceeds, while inserting "\n" gives 2 - 1 + 3 = 4 and is rejected. refresh's
				// own setText also passes this check and is parsed back line by line.
				if (lineCount - dataText.getText().substring(
						offset, offset + length).split("\n", -1).length
						+ dataText.getLineCount() == fields.length) {
					String[] lines = (dataText.getText().substring(0, offset)
							+ text + dataText.getText().substring(offset + length))
							.split("\n", -1);
					String[] shown = dataText.getText().split("\n", -1);
					for (int i = 0; i < lineCount; i++) {
						// The prefix before offset is unchanged, so the edit's first line index is
						// the same before and after, and line i of the inserted text is
						// lines[start + i].
						int lineIndex = dataText.getLineOfOffset(offset) + i;
						// refresh's own text is shown even where a line can't be written back,
						// such as a null value
						if (!isValid(lines[lineIndex], fields[lineIndex]) && !refreshing) {
							// a rejected edit gives the lines it has written their shown values back
							for (int j = lineIndex - i; j <= lineIndex; j++)
								isValid(shown[j], fields[j]);
							return;
						}
					}
					// Superclass calls avoid re-entering the overridden replace.
					super.remove(offset, length);
					super.insertString(offset, text, attrs);
					// change comes from the last isValid call; a change made inside the object
					// means the shown text may be stale.
					if (change)
						refresh();
				}
			}
		});
		dataText.setTabSize(2);

		scroll1.getViewport().add(dataText);
		// Sharing the names pane's bar makes both columns scroll together line for line.
		scroll1.setVerticalScrollBar(scroll.getVerticalScrollBar());

		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scroll, scroll1);
		// Weight 0 gives any extra width to the value column.
		split.setResizeWeight(0f);
		split.setEnabled(true);
		split.setDividerSize(1);
		this.add(split);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//SET/GET
	
	public void setFields(String[] fields){
		java.util.ArrayList<Field> fieldzz = new java.util.ArrayList<Field>();
		for (int i = 0; i < fields.length; i++) {
			try {
				fieldzz.add(data.getClass().getField(fields[i]));
			} catch (NoSuchFieldException e) {
				// An unknown name is printed to standard output and left out.
				System.out.println(e);
			}
		}
		this.fields = fieldzz.toArray(new Field[0]);
		this.refresh();
	}
	
	public void setFields(Field[] fields){
		this.fields = fields;
		this.refresh();
	}
	
	public Field[] getFields(){return fields;}
	
	public void setDividerLocation(double loc) {split.setDividerLocation(loc);}
	public void setDividerLocation(int loc) {split.setDividerLocation(loc);}
	
	public void setData(Object o){
		this.data = o;
		this.refresh();
	}
	
	public Object getData(){return data;}
	
	public void clear(){
		//an empty Object instead of null, so something is initialized
		data = new Object();
		this.refresh();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//SYNCHRONIZE!
	//rebuilds both text areas from the data, keeping the caret on the same line and column
	public void refresh() {
		int lineNumber = 0;
		int charNumber = 0;
		try{
			charNumber = dataText.getCaretPosition();
			// Caret column = caret offset minus the start offset of its line.
			charNumber -= dataText.getLineStartOffset(dataText.getLineOfOffset(charNumber));
			lineNumber = dataText.getLineOfOffset(dataText.getCaretPosition());
		}
		catch(Exception e){}
		String namez = "";
		String dataz = "";
		for(int i = 0; i < fields.length; i++){
			namez += fields[i].getName();
			namez += (i == fields.length-1 ? "" : "\n");
			try {
				// A null value makes printArray throw NullPointerException, leaving that line
				// blank.
				dataz += printArray(fields[i].get(data), mLength);
			} catch (NullPointerException e) {
				//if it's not there, it's not
			} catch (IllegalAccessException e) {
				//it can't access the variable
			} catch (IllegalArgumentException e) {
				//the data has no such field, as after clear()
			}
			// Separators are added even for blank values so there is always exactly one line per
			// field.
			dataz += (i == fields.length-1 ? "" : "\n");
		}
		nameText.setText(namez);
		refreshing = true;
		dataText.setText(dataz);
		refreshing = false;
		try {
			// Puts the caret back on the same line and column, clamped before the line's end.
			// Example: column 7 on a line now "abcd" lands after "d".
			dataText.setCaretPosition(Math.min(dataText.getLineStartOffset(lineNumber) + charNumber, dataText.getLineEndOffset(lineNumber)-1));
		} catch (Exception e) {
		}
		
	}
	
	public void setmaxLength(int n){
		mLength = n;
		this.refresh();
		}
	
	/**
	 * True while refresh sets the text that it has built from the data.
	 */
	private boolean refreshing = false;
	
	/**
	 * Set by isValid to the value constrain returned for the field just written.
	 */
	private boolean change = false;
	
	//TO DO:
	//make only changeable if the problem only arises over the character limit
	//right now it rebuilds because of one possibility as it's easiest
	private boolean isValid(String data_new, Field f) {
		change = false;
		try {
			//if the field type has a constructor that takes a string:
			//make a new object from the new text and assign it,
			//then let the data constrain itself
			Constructor c = f.get(data).getClass().getConstructor(data_new.getClass());
			f.set(data, c.newInstance(data_new));
			//here we tell the data manually
			change = ((PattInput)data).constrain(f.getName());
			return true;
		} 
		//no string constructor? try it as an array
		catch (NoSuchMethodException e) {
			try {
				return parseArray(data_new, f.get(data), mLength);
			} catch (IllegalAccessException e1) {return false;}
		} 
		//string constructor, but some other problem (like an illegal argument)
		catch (Exception e) {
			try {
				// An empty line means zero, matching printArray, which prints a value of "0" as
				// nothing.
				if(data_new.equals("")){
					Constructor c = f.get(data).getClass().getConstructor("0".getClass());
					f.set(data, c.newInstance("0"));
					change = ((PattInput)data).constrain(f.getName());
					return true;
				}
			} catch (Exception e1) {}
			try {
				// Otherwise the line is accepted only if it equals the field's current text
				// unchanged.
				return data_new.equals(f.get(data).toString());
			} catch (Exception e1) { return false;}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	//ARRAY VISUALIZATION PARSING
	
	private static String printArray(Object o, int mLength){
		// Recurses into Object[] elements and prints double, int and long elements directly; any
		// other array type prints no elements. Example: int[]{1,2,3,4,5,6,7} with mLength 5 gives
		// "[\t1\t2\t3\t4\t5\t...\t]".
		if(o.getClass().isArray())
		{
			String output = "[\t";
			int length = 0;
			// Matches any array of reference elements, e.g. Integer[] or int[][].
			if(new Object[0].getClass().isAssignableFrom(o.getClass())){
				Object[] o1 = (Object[])o;
				length = o1.length;
				int mx = Math.min(mLength, length);
				for(int i = 0; i < mx; i++) output += printArray(o1[i], mLength)+"\t";
			}
			else if(new double[0].getClass().isAssignableFrom(o.getClass())){
				double[] o1 = (double[])o;
				length = o1.length;
				int mx = Math.min(mLength, length);
				for(int i = 0; i < mx; i++) output += o1[i]+"\t";
			}
			else if(new int[0].getClass().isAssignableFrom(o.getClass())){
				int[] o1 = (int[])o;
				length = o1.length;
				int mx = Math.min(mLength, length);
				for(int i = 0; i < mx; i++) output += o1[i]+"\t";
			}
			else if(new long[0].getClass().isAssignableFrom(o.getClass())){
				long[] o1 = (long[])o;
				length = o1.length;
				long mx = Math.min(mLength, length);
				for(int i = 0; i < mx; i++) output += o1[i]+"\t";
			}
			if(length > mLength) output += "...\t";
			return output + "]";
		}
		else{
			// Any number whose text is "0" shows as empty; the parsers map empty text back to "0".
			if(!(o instanceof String) && o.toString().equals("0")) return "";
			return o.toString();
		}
	}
	
	//splits on tabs, keeping nested bracketed arrays together as one element
	private static String[] split (String input){
		// Example: "[\t[\t1\t2\t]\t3\t]" becomes "[", "[\t1\t2\t]", "3", "]", since tokens are
		// emitted only while the bracket depth is 1 or less. Results are written back into arr,
		// which is safe because position never passes i.
		String[] arr = input.split("\t"), output = null;
		String cur = "";
		int bracketCount = 0, position = 0;
		for(int i = 0; i < arr.length; i++){
			cur+= arr[i]+"\t";
			bracketCount += (arr[i].equals("[") ? 1 : 0) - (arr[i].equals("]") ? 1 : 0);
			if (bracketCount <= 1) {
				arr[position] = cur.trim();
				cur = "";
				position++;
			}
		}
		output = new String[position];
		for(int i = 0; i < position; i++) output[i] = arr[i];
		return output;
	}
	
	private static boolean parseArray(String data_new, Object o, int mLength) {
		if (o.getClass().isArray()) {
			// Token 0 is the opening bracket, so element j is read from arr[j + 1].
			String[] arr = split(data_new);
			try {
				Object[] o1;
				double[] o2;
				int[] o3;
				long[] o4;
				int length = 0, mx = 0;
				if (new Object[0].getClass().isAssignableFrom(o.getClass())) {
					o1 = (Object[]) o;
					length = o1.length;
					mx = Math.min(mLength, length);
					for (int j = 0; j < mx; j++) {
						if (o1[j].getClass().isArray()) {
							// A nested array element is parsed recursively from its grouped
							// bracketed token.
							if (!parseArray(arr[j + 1], o1[j], mLength))
								return false;
						} else {
							if (arr[j + 1].equals("")) {
								// An empty token stands for zero, as printArray blanks "0".
								o1[j] = o1[j]
										.getClass()
										.getConstructor("0".getClass())
										.newInstance("0");
							} else {
								o1[j] = o1[j]
										.getClass()
										.getConstructor(arr[j + 1].getClass())
										.newInstance(arr[j + 1]);
							}
						}
					}
				} else if (new double[0].getClass().isAssignableFrom(
						o.getClass())) {
					o2 = (double[]) o;
					length = o2.length;
					mx = Math.min(mLength, length);
					for (int j = 0; j < mx; j++) {
						if (arr[j + 1].equals(""))
							o2[j] = Double.parseDouble("0");
						else
							o2[j] = Double.parseDouble(arr[j + 1]);
					}
				} else if (new int[0].getClass()
						.isAssignableFrom(o.getClass())) {
					o3 = (int[]) o;
					length = o3.length;
					mx = Math.min(mLength, length);
					for (int j = 0; j < mx; j++) {
						if (arr[j + 1].equals(""))
							o3[j] = Integer.parseInt("0");
						else
							o3[j] = Integer.parseInt(arr[j + 1]);
					}
				} else if (new long[0].getClass().isAssignableFrom(
						o.getClass())) {
					o4 = (long[]) o;
					length = o4.length;
					mx = Math.min(mLength, length);
					for (int j = 0; j < mx; j++) {
						if (arr[j + 1].equals(""))
							o4[j] = Long.parseLong("0");
						else
							o4[j] = Long.parseLong(arr[j + 1]);
					}
				}
				// lastly if it works
				return arr[0].equals("[")
						&& arr[arr.length - 1].equals("]")
						&& (mx < length ? mx == arr.length - 3
								&& arr[arr.length - 2].equals("...")
								: mx == arr.length - 2);
			}
			// or equality...
			catch (Exception e) {
			}
		}
		// Non-arrays and unparseable text are accepted only when identical to the value's
		// toString.
		return data_new.equals(o.toString());
	}
}
