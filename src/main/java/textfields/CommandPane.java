/*
 * Shows read-only, word-wrapped text in a vertically scrolling area, appending each printed value
 * as a new line. The scroll-bar listener compares the bar's maximum with the one it saw last time.
 * An unchanged maximum means the user moved the bar, so it records whether the view sits at the
 * bottom. A changed maximum means the text grew, so it jumps to the bottom only if the view was
 * there before.
 */
package textfields;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//a scrolling "console" for printing information to
public class CommandPane extends JPanel {
  JTextArea displayText;
  
  JScrollBar vScroll;
  /**
   * Scroll-bar maximum seen at the previous adjustment; a different value marks content growth
   * rather than a user scroll.
   */
  int oldMax;
  
  /**
   * True while the view's lower edge equals the bar's maximum; starts true so early output is
   * followed.
   */
  boolean bottom;
  public CommandPane() {
    this.setLayout(new BorderLayout());
    
    displayText = new JTextArea();
    displayText.setEditable(false);
    
    displayText.setLineWrap(true);
    displayText.setWrapStyleWord(true);
    
    JScrollPane scrollPane = new JScrollPane(displayText);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    
    vScroll = scrollPane.getVerticalScrollBar();
    //stays pinned to the bottom while new text arrives, unless the user scrolled away
    vScroll.addAdjustmentListener(new AdjustmentListener() {
      @Override
      public void adjustmentValueChanged(AdjustmentEvent e) {
        if (oldMax == vScroll.getMaximum()) {
          bottom = vScroll.getValue() + vScroll.getModel().getExtent() == vScroll.getMaximum();
        }
        else {
          if (bottom) {
            vScroll.setValue(vScroll.getMaximum() - vScroll.getModel().getExtent());
          }
        }
        oldMax = vScroll.getMaximum();
      }
    });
    
    this.add(scrollPane, BorderLayout.CENTER);
    bottom = true;
    oldMax = vScroll.getMaximum();
  }
  
  public void clear() {
    displayText.setText("");
  }
  
  public void guiPrint(String text) {
		displayText.append(text + "\n");
	}
	
	public void guiPrint(Object o){
		// Relies on toString, so a null argument throws NullPointerException.
		guiPrint(o.toString());
	}
}
