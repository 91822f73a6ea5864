package viewer;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ralbetor.GenpatExp;

/** Test helpers: a sample result written by the project's own converter, and the user's clicks. */
public class Fixture {

	/**
	 * 16 genes, 4 conditions, 3 patterns. Genes 0-3 lie 80% in pattern 1, 4-7 in pattern 2, 8-11 in
	 * pattern 3, and 12-15 are spread 30/30/40.
	 */
	public static GenpatExp sample() {
		int Na = 16, Nf = 4, Nsol = 3;
		double[][] dist = new double[Na][], pattern = new double[Nsol][Nf], mock = new double[Na][Nf],
				data = new double[Na][Nf], noise = new double[Na][Nf];
		for (int a = 0; a < Na; a++)
			dist[a] = a < 12 ? new double[] { 1, 1, 1 } : new double[] { 3, 3, 4 };
		for (int a = 0; a < 12; a++)
			dist[a][a / 4] = 8;
		for (int k = 0; k < Nsol; k++)
			for (int f = 0; f < Nf; f++)
				pattern[k][f] = k + f + 1;
		for (int a = 0; a < Na; a++)
			for (int f = 0; f < Nf; f++) {
				for (int k = 0; k < Nsol; k++)
					mock[a][f] += dist[a][k] * pattern[k][f];
				data[a][f] = mock[a][f] + (f % 2 == 0 ? 1 : -1);
				noise[a][f] = 0.5;
			}
		GenpatExp exp = new GenpatExp();
		exp.setNa(Na);
		exp.setNf(Nf);
		exp.setNsol(Nsol);
		exp.setTag("sample");
		exp.setDate("2026-12-18");
		exp.setXLabels(new String[] { "t0", "t1", "t2", "t3" });
		exp.setDistribution(dist);
		exp.setDistSD(new double[Na][Nsol]);
		exp.setPattern(pattern);
		exp.setPattSD(new double[Nsol][Nf]);
		exp.setMock(mock);
		exp.setData(data);
		exp.setNoise(noise);
		exp.setChisq(64);
		String[] names = new String[Na];
		for (int a = 0; a < Na; a++)
			names[a] = (a == 9 ? "abc" : "g") + a;
		exp.setGeneNames(names);
		return exp;
	}

	/** Writes sample() as DIR/sample.gpe and DIR/sample.gnm through parsePattOutput. */
	public static File writeSample(File dir) throws Exception {
		GenpatExp exp = sample();
		Class<?> writer = Class.forName("parsePattOutput");
		String gpe = (String) writer.getMethod("writeGPE", String.class, GenpatExp.class)
				.invoke(null, new File(dir, "sample.gpe").getPath(), exp);
		writer.getMethod("writeGNM", String.class, String[].class).invoke(null, gpe, (Object) exp.getGeneNames());
		return new File(gpe);
	}

	/** Clicks the button on the event thread and returns the modal dialog that it opens. */
	public static JDialog dialogAfter(AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		return dialog();
	}

	public static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	public static JDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			Thread.sleep(50);
		}
		fail("no dialog opened");
		return null;
	}

	/** Picks the file in the chooser dialog, as a user typing its name and pressing Open. */
	public static void choose(JDialog dialog, File file) throws Exception {
		JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		idle();
	}

	/** Clicks the button and picks the file in the chooser it opens. */
	public static void chooseAfter(AbstractButton button, File file) throws Exception {
		choose(dialogAfter(button), file);
	}

	/** The message of an option-pane dialog, which is then closed. */
	public static Object message(JDialog dialog) throws Exception {
		Object message = find(dialog, JOptionPane.class).get(0).getMessage();
		SwingUtilities.invokeAndWait(dialog::dispose);
		idle();
		return message;
	}

	public static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	public static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(30);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
		for (T b : find(root, type))
			if (text.equals(b.getText()))
				return b;
		fail("no button " + text);
		return null;
	}
}
