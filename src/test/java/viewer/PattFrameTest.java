/*
 * Checks the PattFrame viewer against Fixture's sample of 16 genes, 4 conditions and 3 patterns,
 * which each test loads through the frame's Load chooser before it starts. Graphs are chosen by
 * clicking boxes in buttonArray and then graphChoice, and the plotted values read back from
 * frame.ic are compared with the sample's arrays cast to float. The tests cover stepping and
 * searching by row or column, the basis vector filter over pattern shares, export to text,
 * printing onto an image, and the 3D plot with its drag-to-circle selection.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.Fixture.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ralbetor.GenpatExp;

class PattFrameTest {
	@TempDir
	File dir;
	PattFrame frame;
	/**
	 * Holds the same values as the written sample, for comparing what the frame shows.
	 */
	GenpatExp exp = sample();

	@BeforeEach
	void open() throws Exception {
		frame = newFrame();
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		chooseAfter(frame.load, writeSample(dir));
	}

	PattFrame newFrame() {
		return new PattFrame();
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/**
	 * Clicking toggles a box, so boxes already checked must be clicked again to clear them before
	 * another graph.
	 */
	void graph(int... boxes) throws Exception {
		for (int b : boxes)
			click(frame.buttonArray[b]);
		click(frame.graphChoice);
	}

	void type(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Types into the row box and fires its action as Enter would.
			frame.label.setText(text);
			frame.label.postActionEvent();
		});
	}

	static float[] floats(double[] d) {
		float[] f = new float[d.length];
		for (int i = 0; i < d.length; i++)
			f[i] = (float) d[i];
		return f;
	}

	static float[] column(double[][] d, int col) {
		float[] f = new float[d.length];
		for (int i = 0; i < d.length; i++)
			f[i] = (float) d[i][col];
		return f;
	}

	@Test
	void loadShowsFileAndChiSquareAndGeneNames() throws Exception {
		// residuals of 1 over a noise of 0.5, at 16 x 4 points
		assertEquals("sample : Chi Sq = 256", frame.getTitle());
		// Gene 9 is the one sample gene named abc9 rather than g9.
		assertEquals("abc9", frame.geneNames[9]);
		File bad = new File(dir, "bad.gpe");
		Files.writeString(bad.toPath(), "not a result");
		chooseAfter(frame.load, bad);
		// A file that is not a result brings up a message dialog.
		assertEquals("Incorrect File format", message(dialog()));
	}

	@Test
	void residualsAndChiSquareComeFromDataMockAndNoise() {
		// Index 2 holds the residuals, data minus mock, which the sample sets to +1 on even and -1
		// on odd conditions.
		float[][] residuals = frame.dataArray.get(2);
		for (int a = 0; a < 16; a++)
			for (int f = 0; f < 4; f++)
				assertEquals(f % 2 == 0 ? 1 : -1, residuals[a][f], 1e-4);
		// Each point adds (1 / 0.5)^2 = 4, and 64 points give 256, not the sample's stored 64.
		assertEquals(256, frame.chiSq);
	}

	@Test
	void graphsStepAndSearchByRow() throws Exception {
		graph(0, 1);
		assertArrayEquals(floats(exp.getData()[0]), frame.ic.getData());
		// At the first row there is nothing to the left.
		assertFalse(frame.left.isEnabled());
		click(frame.right);
		// The row box is 1-based, so gene 1 shows as 2.
		assertEquals("2", frame.label.getText());
		assertArrayEquals(floats(exp.getData()[1]), frame.ic.getData());
		// A number moves to that 1-based row; text finds a gene whose name contains it.
		type("4");
		assertEquals(3, frame.gene);
		type("abc");
		assertEquals(9, frame.gene);
		// Both boxes are clicked again to uncheck them before the next graph.
		click(frame.buttonArray[0]);
		click(frame.buttonArray[1]);
		graph(2);
		// The first residual, in condition 0, is +1.
		assertEquals(1, frame.ic.getData()[0], 1e-4);
		graph(3);
		assertArrayEquals(floats(exp.getPattern()[0]), frame.ic.getData());
	}

	@Test
	void labelBoxKeepsOutOfRangeNumbersAndSearchesNamesFromTheCurrentGene() throws Exception {
		graph(1);
		// 99 is past the 16 rows, so the gene stays 0.
		type("99");
		assertEquals(0, frame.gene);
		type("g1");
		assertEquals(1, frame.gene);
		// The search starts after the current gene: from gene 1 the next name containing g1 is
		// g10.
		type("g1");
		assertEquals(10, frame.gene);
		type("16");
		// From the last row, 16, the search wraps to the start to find g0.
		type("g0");
		assertEquals(0, frame.gene);
		type("zz");
		// An unmatched name leaves the row at 1, gene 0.
		assertEquals("1", frame.label.getText());
	}

	@Test
	void byColumnTransposesTheMatrix() throws Exception {
		// Index 1 of colRow shows columns, so each step walks the 4 conditions and each graph
		// holds 16 gene values.
		SwingUtilities.invokeAndWait(() -> frame.colRow.setSelectedIndex(1));
		graph(1);
		assertArrayEquals(column(exp.getData(), 0), frame.ic.getData());
		for (int i = 0; i < 3; i++)
			click(frame.right);
		assertArrayEquals(column(exp.getData(), 3), frame.ic.getData());
		// Column 3 is the last of 4, so stepping right is disabled.
		assertFalse(frame.right.isEnabled());
		graph(4);
		// Box 4 by column gives the first distribution column, one value per gene.
		assertArrayEquals(column(exp.getDistribution(), 0), frame.ic.getData());
	}

	@Test
	void checkBoxesExcludeEachOther() throws Exception {
		click(frame.buttonArray[0]);
		// Checking box 3 clears boxes 0 and 2, box 4 clears 3, and box 1 clears 4 while staying
		// checked.
		click(frame.buttonArray[2]);
		click(frame.buttonArray[3]);
		assertFalse(frame.buttonArray[0].isSelected() || frame.buttonArray[2].isSelected());
		click(frame.buttonArray[4]);
		assertFalse(frame.buttonArray[3].isSelected());
		click(frame.buttonArray[1]);
		assertFalse(frame.buttonArray[4].isSelected());
		assertTrue(frame.buttonArray[1].isSelected());
	}

	void basisVector(int pattern, int overUnder, String percent) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Selects the pattern's radio button, the over or under choice at index 0 or 1, and
			// optionally a percent.
			if (!frame.radButtonArray[pattern].isSelected())
				frame.radButtonArray[pattern].doClick();
			frame.comboBoxArray[pattern].setSelectedIndex(overUnder);
			if (percent != null)
				frame.textFieldArray[pattern].setText(percent);
		});
	}

	@Test
	void basisVectorKeepsGenesOverOrUnderTheShare() throws Exception {
		click(frame.bVect);
		assertTrue(frame.basisVect.isVisible());
		basisVector(0, 0, null);
		// 70 is the percent shown before any is typed.
		assertEquals("70", frame.textFieldArray[0].getText());
		click(frame.graphLeft);
		// Genes 0 to 3 put 8 of 10, 80%, in pattern 1, over 70%; the others put 10% or 30% there.
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, frame.dataLabels);
		assertArrayEquals(floats(exp.getData()[3]), frame.ic.getData());
		basisVector(0, 1, "20");
		click(frame.graphLeft);
		// Under 20% keeps the eight genes at 10% in pattern 1; genes 12 to 15 hold 30% and are
		// left out.
		assertArrayEquals(new int[] { 4, 5, 6, 7, 8, 9, 10, 11 }, frame.dataLabels);
		basisVector(1, 0, "70");
		click(frame.graphLeft);
		assertArrayEquals(new int[] { 4, 5, 6, 7 }, frame.dataLabels);
		basisVector(2, 0, "90");
		// No gene reaches 90% in pattern 3, the highest share anywhere being 80%, so a message is
		// shown instead of a graph.
		assertEquals("No genes meet specifications", message(dialogAfter(frame.graphLeft)));
	}

	@Test
	void exportWritesTheChosenGraphsAndBasisVector() throws Exception {
		click(frame.bVect);
		basisVector(0, 0, null);
		click(frame.graphLeft);
		JDialog save = dialogAfter(frame.export);
		SwingUtilities.invokeAndWait(() -> {
			button(save, JCheckBox.class, "Pattern").setSelected(true);
			button(save, JCheckBox.class, "Basis Vector").setSelected(true);
		});
		File out = new File(dir, "export.txt");
		choose(save, out);
		List<String> lines = Files.readAllLines(out.toPath());
		// A header of tag, chi-square and date, then each pattern row tab-separated, then the
		// basis vector rule.
		assertEquals(List.of("sample", "256", "2026-12-18", "", "Pattern", "\t1.0\t2.0\t3.0\t4.0\t",
				"\t2.0\t3.0\t4.0\t5.0\t", "\t3.0\t4.0\t5.0\t6.0\t", "", "", "Basis Vector", "Pattern 1 over 70%"),
				lines.subList(0, 12));
		assertTrue(lines.get(12).startsWith("g0\t" + (float) exp.getData()[0][0] + "\t"));
		// Twelve header and pattern lines plus one line each for the four genes g0 to g3 kept over
		// 70%.
		assertEquals(16, lines.size());
	}

	static int inked(BufferedImage page) {
		int n = 0;
		for (int x = 0; x < page.getWidth(); x++)
			for (int y = 0; y < page.getHeight(); y++)
				if (page.getRGB(x, y) != Color.WHITE.getRGB())
					n++;
		return n;
	}

	@Test
	void printDrawsTheGraphOnThePage() throws Exception {
		graph(1);
		PageFormat pf = new PageFormat();
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		// Counts the non-white pixels of the blank page, so the graph's ink is measured against
		// it.
		int blank = inked(page);
		assertEquals(Printable.PAGE_EXISTS, frame.ic.print(g, pf, 0));
		// The graph must ink at least 100 more pixels.
		assertTrue(inked(page) > blank + 100);
		// The graph fits on one page, so page 1 does not exist.
		assertEquals(Printable.NO_SUCH_PAGE, frame.ic.print(g, pf, 1));
	}

	@Test
	void graph3dPlotsDistributionColumnsAndListsCircledGenes() throws Exception {
		click(frame.graph3d);
		assertTrue(frame.frame3D.isVisible());
		click(button(frame.frame3D.getContentPane(), JButton.class, "Plot"));
		// One vertex per gene, placed at its three pattern shares.
		assertEquals(16, frame.g3d.pArray.getVertexCount());
		Point3f p = new Point3f();
		frame.g3d.pArray.getCoordinate(4, p);
		// Gene 4 lies 80% in pattern 2, so its shares 1, 8, 1 become the point.
		assertEquals(new Point3f(1, 8, 1), p);
		Thread.sleep(1000);
		java.awt.Canvas canvas = frame.g3d.canvas;
		int w = canvas.getWidth(), h = canvas.getHeight();
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			// A left-button drag from one corner of the canvas to the other circles every point.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED })
				canvas.dispatchEvent(new MouseEvent(canvas, id, t, 0, id == MouseEvent.MOUSE_PRESSED ? 1 : w - 1,
						id == MouseEvent.MOUSE_PRESSED ? 1 : h - 1, 1, false, MouseEvent.BUTTON1));
		});
		idle();
		// index holds the circled genes, all 16.
		assertEquals(16, frame.index.length);
		// a click at the same start, with no drag, circles the same area again
		frame.index = null;
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				canvas.dispatchEvent(new MouseEvent(canvas, id, t, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
		idle();
		assertEquals(16, frame.index.length);
		String listed = null;
		// The circled genes are listed by name in a text pane, g0 first.
		for (Window win : Window.getWindows())
			for (JTextPane pane : find(win, JTextPane.class))
				listed = pane.getText();
		assertTrue(listed.startsWith("g0\ng1\n"));
	}
}
