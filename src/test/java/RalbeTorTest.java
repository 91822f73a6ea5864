/*
 * Opens a RalbeTor window, adds two viewer frames that each load the same sample result and graph
 * its Data, then checks that the >> and << buttons step every frame in pattList together. Starting
 * at row 1, two steps forward and one back leave both at row 2; once the first frame is disposed
 * the list holds one frame, and the next step moves it to row 3.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static viewer.Fixture.*;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viewer.PattFrame;

class RalbeTorTest {
	@TempDir
	File dir;

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	static String shown(PattFrame frame) {
		// The current row is shown in the frame's first text field.
		return find(frame.getContentPane(), JTextField.class).get(0).getText();
	}

	@Test
	void stepsEveryOpenViewerAtOnce() throws Exception {
		RalbeTor tor = new RalbeTor();
		SwingUtilities.invokeAndWait(() -> tor.setVisible(true));
		File gpe = writeSample(dir);
		for (int i = 0; i < 2; i++) {
			click(button(tor.getContentPane(), JButton.class, "New Frame"));
			PattFrame frame = tor.pattList.getLast();
			chooseAfter(button(frame.getContentPane(), JButton.class, "Load"), gpe);
			click(button(frame.getContentPane(), JCheckBox.class, "Data"));
			click(button(frame.getContentPane(), JButton.class, "Graph"));
		}
		click(button(tor.getContentPane(), JButton.class, ">>"));
		click(button(tor.getContentPane(), JButton.class, ">>"));
		click(button(tor.getContentPane(), JButton.class, "<<"));
		for (PattFrame frame : tor.pattList)
			assertEquals("2", shown(frame));
		SwingUtilities.invokeAndWait(tor.pattList.getFirst()::dispose);
		click(button(tor.getContentPane(), JButton.class, ">>"));
		assertEquals(1, tor.pattList.size());
		assertEquals("3", shown(tor.pattList.getFirst()));
	}
}
