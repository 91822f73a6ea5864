/*
 * Tests `ImageCanvas`, each time shown in a 420 x 320 frame that holds the ten values 0 to 9 and
 * is disposed afterwards. Mouse events are built and dispatched straight to the canvas display on
 * the event thread, and the listeners record what they hear, in order. Other tests call `zoom` and
 * `setDataScale` directly, and they call `VectorDraw.drawVectorData` on an offscreen image.
 */
package viewer.csi.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeout;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import viewer.Fixture;

class ImageCanvasTest {
	JFrame frame;
	ImageCanvas ic;
	/**
	 * Each value equals its own index, so a zoomed slice shows at once which indices it kept.
	 */
	float[] values = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	@BeforeEach
	void show() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ic = new ImageCanvas();
			frame = new JFrame();
			frame.getContentPane().add(ic);
			frame.setSize(420, 320);
			frame.setVisible(true);
			ic.setData(values, null);
		});
		Fixture.idle();
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * A move event carries no button mask, while every other event carries `BUTTON1_DOWN_MASK`,
	 * button 1 and a click count of 1.
	 */
	void mouse(int id, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> ic.display.dispatchEvent(new MouseEvent(ic.display, id,
				System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
				false, MouseEvent.BUTTON1)));
	}

	@Test
	void callersHearTheMouseWithTheDataIndexUnderIt() throws Exception {
		List<String> heard = new ArrayList<String>();
		ic.addPointChangedListener(e -> heard.add("point " + e.getX() + " " + e.getY()));
		ic.addMarkListener(e -> heard.add("mark " + e.getFlg()));
		ic.addZoomListener(e -> heard.add("zoom " + e.getFirstPoint().x));
		ic.addActiveICChangedListener(e -> heard.add("active " + e.getShiftDown()));
		int left = ic.display.getInsets().left;
		// This is the pixel gap between neighbouring points across `canvasWidth - 1` pixels. For
		// example, a width of 400 gives 399 / 9 = 44.33, so x = left + 177.
		float step = (float) (ic.canvasWidth - 1) / (values.length - 1);
		int x = left + Math.round(4 * step);
		// The move event adds the top inset, yet "point 4 20" is expected, so the reported y has
		// the inset taken off.
		mouse(MouseEvent.MOUSE_MOVED, x, 20 + ic.display.getInsets().top);
		mouse(MouseEvent.MOUSE_PRESSED, x, 20);
		mouse(MouseEvent.MOUSE_DRAGGED, x + 3 * (int) step, 20);
		mouse(MouseEvent.MOUSE_RELEASED, x + 3 * (int) step, 20);
		mouse(MouseEvent.MOUSE_RELEASED, x, 20);
		// These indices use a different mapping from `step`: `values.length * x / canvasWidth`, in
		// integer division. For example, a width of 400 with x = 177 gives 1770 / 400 = 4.
		int pressed = values.length * x / ic.canvasWidth, released = values.length * (x + 3 * (int) step) / ic.canvasWidth;
		assertEquals(List.of("point 4 20", "mark true", "zoom " + pressed, "mark false", "mark true", "zoom " + released,
				"active false"), heard);
	}

	@Test
	void zoomNarrowsTheVectorPlotAndRestoresIt() {
		// The two points are given high index first. Zooming to fit keeps indices 2 to 5
		// inclusive, and `getVectorXAxis` then reads first, last and count.
		ic.zoom(csiConstants.ZOOM_TOFIT, new Point(5, 0), new Point(2, 0));
		assertArrayEquals(new float[] { 2, 3, 4, 5 }, ic.getData());
		assertArrayEquals(new int[] { 2, 5, 4 }, ic.getVectorXAxis());
		ic.zoom(csiConstants.ZOOM_RESTORE, null, null);
		assertArrayEquals(values, ic.getData());
		assertArrayEquals(new int[] { 0, 9, 10 }, ic.getVectorXAxis());
	}

	@Test
	void aNewVectorOfAnyLengthIsPlottedInItsOwnRange() throws Exception {
		float[] other = { 5, 4, 3, 2, 1, 0, -1, -2, -3, -4 };
		SwingUtilities.invokeAndWait(() -> ic.setData(other));
		assertEquals(List.of(other), ic.multData);
		// The range -4 to 5 spans 9, and 10% of that span (0.9) is added at each end.
		assertArrayEquals(new float[] { -4.9f, 5.9f }, ic.getDataScale(), 1e-5f);
		// the scale's ticks are counted from the range, not from zero
		assertTimeout(Duration.ofSeconds(2), () -> SwingUtilities.invokeAndWait(() -> ic.setDataScale(1000000, 1000001)));
		assertArrayEquals(new float[] { 1000000, 1000001 }, ic.getDataScale());
		// more points than are drawn one by one
		float[] many = new float[8193];
		SwingUtilities.invokeAndWait(() -> ic.setData(many, null));
		assertEquals(List.of(many), ic.multData);
	}

	@Test
	void errorBarsOfThinnedLinesHaveTheErrorsSize() {
		BufferedImage im = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		JPanel panel = new JPanel();
		panel.setSize(300, 100);
		// A new `TYPE_INT_RGB` image starts all black. The line at 0.5 in the range 0 to 1 sits at
		// row 50 of 100, and with zero errors the red stays on that row while row 5 stays black.
		float[] line = new float[16384];
		Arrays.fill(line, 0.5f);
		Color[] colors = { Color.black, Color.red, Color.red, Color.red, Color.red, Color.red };
		VectorDraw.drawVectorData(panel, im, new ArrayList<float[]>(List.of(line)), false, 0, 1, colors, new boolean[] { true }, new float[16384]);
		assertEquals(Color.red.getRGB(), im.getRGB(10, 50));
		assertEquals(Color.black.getRGB(), im.getRGB(10, 5));
	}
}
