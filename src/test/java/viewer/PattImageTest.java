/*
 * Checks the pattern viewer frame and the 3D graph by driving their Swing components on the event
 * thread and then reading their state. The first two tests load or set a sample experiment, pick
 * `buttonArray[4]` and `graphChoice`, and read the canvas grid through reflection. The last test
 * opens `Graph3D.main` and also checks axis labels on a fresh graph.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static viewer.Fixture.*;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ralbetor.GenpatExp;

import viewer.csi.gui.ImageCanvas;

class PattImageTest {
	@TempDir
	File dir;

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/**
	 * Reads the private `bData` field through reflection, so grid cells can be checked without
	 * looking at pixels.
	 */
	static float[][] grid(ImageCanvas ic) throws Exception {
		Field bData = ImageCanvas.class.getDeclaredField("bData");
		bData.setAccessible(true);
		return (float[][]) bData.get(ic);
	}

	@Test
	void distributionShowsAsASquareGridOnePatternAtATime() throws Exception {
		PattImage frame = new PattImage();
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		chooseAfter(frame.load, writeSample(dir));
		click(frame.buttonArray[4]);
		click(frame.graphChoice);
		// 16 genes make a 4 x 4 grid, gene x*4+y in cell [x][y]
		float[][] cells = grid(frame.ic);
		assertEquals(4, cells.length);
		assertArrayEquals(new float[] { 8, 8, 8, 8 }, cells[0]);
		assertArrayEquals(new float[] { 3, 3, 3, 3 }, cells[3]);
		// Two steps right reach pattern 3, and the test expects the right button to be disabled
		// there.
		click(frame.right);
		click(frame.right);
		assertEquals("3", frame.label.getText());
		assertArrayEquals(new float[] { 8, 8, 8, 8 }, grid(frame.ic)[2]);
		assertArrayEquals(new float[] { 4, 4, 4, 4 }, grid(frame.ic)[3]);
		assertFalse(frame.right.isEnabled());
		// Choosing `buttonArray[1]` instead gives a flat vector, which is read with `getData`
		// rather than as a grid.
		click(frame.buttonArray[1]);
		click(frame.graphChoice);
		assertArrayEquals(new float[] { 14, 22, 34, 42 }, frame.ic.getData());
	}

	@Test
	void aGeneCountThatIsNoSquareFillsTheLargestSquareThatFits() throws Exception {
		GenpatExp exp = sample();
		// Cutting the sample to 12 genes leaves no exact square, and the test expects a 3 x 3
		// grid, which uses 9 of the 12 genes.
		exp.setNa(12);
		exp.setDistribution(Arrays.copyOf(exp.getDistribution(), 12));
		PattImage frame = new PattImage();
		SwingUtilities.invokeAndWait(() -> frame.setData(exp, null));
		click(frame.buttonArray[4]);
		click(frame.graphChoice);
		float[][] cells = grid(frame.ic);
		assertEquals(3, cells.length);
		assertArrayEquals(new float[] { 8, 1, 1 }, cells[1]);
	}

	@Test
	void graph3dMainShowsTheSamplePoints() throws Exception {
		SwingUtilities.invokeAndWait(() -> Graph3D.main(new String[0]));
		Graph3D graph = null;
		// Scans every showing `JFrame` for a `Graph3D` and keeps the last one found.
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing())
				for (Graph3D g : find((JFrame) w, Graph3D.class))
					graph = g;
		assertEquals(5, graph.pArray.getVertexCount());
		// a fresh graph takes axis labels before any point, and a point alone gets a range of 1 on each axis
		Graph3D fresh = new Graph3D();
		SwingUtilities.invokeAndWait(() -> {
			fresh.setxLabels(new String[] { "a", "b" });
			fresh.addPoints(new float[][] { { 1, 2, 3 } });
		});
		assertArrayEquals(new String[] { "a", "b" }, fresh.xLabels);
		// From the single point (1, 2, 3), y = 2 gives a first label of 2 - 0.5 = 1.5 and z = 3
		// gives a last label (index 10) of 3 + 0.5 = 3.5.
		assertEquals("1.5", fresh.yLabels[0]);
		assertEquals("3.5", fresh.zLabels[10]);
	}
}
