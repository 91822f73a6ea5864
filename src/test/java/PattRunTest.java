/*
 * Drives the PattRun window end to end on the Swing event thread: loading an input family from
 * disk, editing parameters in its two-column pane, running each library and checking the .gpe and
 * .gnm files and console messages that result. Helpers poll the console text for an expected
 * message and type into the value column as a user would, and fails compares the folder listing
 * before and after to show a refused run writes nothing. Remote tests start PattServ as a separate
 * process on a free port and connect over RMI. The last tests call each library's static
 * validateInput on a minimal valid PattInput changed one field at a time.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static viewer.Fixture.*;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.BDCI;
import lib.BDCII;
import lib.BDCIII;
import lib.LSNMF;
import lib.Library;
import ralbetor.GenpatExp;
import ralbetor.PattInput;
import rmi.PattI;
import rmi.PattS;
import textfields.CommandPane;
import viewer.PattFrame;

class PattRunTest {
	@TempDir
	File dir;
	/**
	 * Rebuilt before each test on the event thread, and disposed with every other window after it.
	 */
	PattRun run;

	@BeforeEach
	void open() throws Exception {
		// invokeAndWait makes run built and visible before the test body starts.
		SwingUtilities.invokeAndWait(() -> {
			run = new PattRun();
			run.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	JButton button(String text) {
		return viewer.Fixture.button(run.getContentPane(), JButton.class, text);
	}

	String console() {
		// The console is the first text area inside the command pane.
		return find(run.cPane, JTextArea.class).get(0).getText();
	}

	/** Waits until the console shows the text. */
	void await(String text) throws Exception {
		// Polls every 50 ms for up to 600 tries, about 30 seconds, then fails with the console
		// text as the message.
		for (int i = 0; i < 600 && !console().contains(text); i++)
			Thread.sleep(50);
		assertTrue(console().contains(text), console());
	}

	void load() throws Exception {
		// Picks the family's e.tab in the chooser that Load opens.
		chooseAfter(button("Load"), Inputs.family(dir));
	}

	/** Picks the library, clicks Run and waits for the result or the message. */
	void run(String library, String expect) throws Exception {
		choose(library);
		click(button("Run"));
		await(expect);
	}

	void choose(String library) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Items are matched by their toString text; with no match the selection is left as it
			// was.
			for (int i = 0; i < run.libraryCombo.getItemCount(); i++)
				if (run.libraryCombo.getItemAt(i).toString().equals(library))
					run.libraryCombo.setSelectedIndex(i);
		});
	}

	GenpatExp result(String name) throws Exception {
		// The .gpe is read only once the console reports the .gnm of the same name.
		await("wrote " + new File(dir, name + ".gnm"));
		return (GenpatExp) Inputs.read(new File(dir, name + ".gpe"));
	}

	@Test
	void loadFillsThePaneAndListsTheFilesRead() throws Exception {
		// Four libraries are offered, the four names the tests below choose.
		assertEquals(4, run.libraryCombo.getItemCount());
		load();
		for (String ext : new String[] { "tab", "cls", "ctrl", "link" })
			assertTrue(console().contains("read " + new File(dir, "e." + ext)), ext);
		assertEquals(6, run.data.getNa());
		// The second text area holds the values; Na 6 and Nf 4 appear on consecutive lines.
		assertTrue(find(run.dPane, JTextArea.class).get(1).getText().contains("\n6\n4\n"));
		// A table whose only value is x cannot be parsed, and the console is expected to start
		// with the load error.
		chooseAfter(button("Load"), Inputs.write(dir, "bad.tab", "id\ta\ng0\tx\n"));
		assertTrue(console().startsWith("Error: Could not load " + new File(dir, "bad.tab")), console());
	}

	@Test
	void thePaneShowsTheLibrarysFieldsAndWritesCheckedEditsIntoTheInput() throws Exception {
		load();
		choose("BDCIII");
		// The name column lists exactly BDCIII's field names, one per line.
		assertArrayEquals(new BDCIII().getFieldNames(), pane(0).getText().split("\n"));
		edit("Nsol", "2");
		edit("Niter", "x");
		assertEquals(2, run.data.getNsol());
		// a change of Nsol resets AlphaA to Na * Nsol and AlphaF to Nf * Nsol
		assertEquals(12.0, run.data.getAlphaA());
		assertEquals(8.0, run.data.getAlphaF());
		// Niter keeps the family's 200, and the pane shows it again on line index 3, the Niter
		// line.
		assertEquals(200, run.data.getNiter());
		assertEquals("200", pane(1).getText().split("\n")[3]);
		// a rejected edit leaves the input as it was: pasted lines, and an array line
		edit("Niter", "7\nx");
		assertEquals(200, run.data.getNiter());
		// The text [ then 5 and 1 is refused, so NfootA keeps the family's {2, 1}.
		edit("NfootA", "[\t5\t1");
		assertArrayEquals(new int[] { 2, 1 }, run.data.getNfootA());
	}

	@Test
	void thePaneShowsAnyValueClearsAndSkipsUnknownNames() throws Exception {
		load();
		// The input is changed behind the pane, so refresh must redraw it: tag 0, an empty line
		// for the null Dir, and Niter 7.
		run.data.setTag("0");
		run.data.setDir(null);
		run.data.setNiter(7);
		SwingUtilities.invokeAndWait(run.dPane::refresh);
		assertEquals("0", run.data.getTag());
		assertArrayEquals(new String[] { "0", "", "1", "7" }, java.util.Arrays.copyOf(pane(1).getText().split("\n", -1), 4));
		// The unknown name none is dropped from the field list.
		SwingUtilities.invokeAndWait(() -> run.dPane.setFields(new String[] { "Niter", "none", "Nsol" }));
		assertEquals("Niter\nNsol", pane(0).getText());
		SwingUtilities.invokeAndWait(run.dPane::clear);
		// Two fields remain, so clearing leaves two empty lines joined by one newline.
		assertEquals("\n", pane(1).getText());
	}

	JTextArea pane(int column) {
		return find(run.dPane, JTextArea.class).get(column);
	}

	/** Types the value over the field's line, and the lines after it where the value has more, in the parameter pane. */
	void edit(String field, String value) throws Exception {
		// The field's line in the name column is the first one overwritten; a value of n lines
		// reaches n - 1 lines further, so 7 then x covers Niter and the line after it.
		int line = java.util.Arrays.asList(pane(0).getText().split("\n")).indexOf(field);
		int last = line + value.split("\n", -1).length - 1;
		JTextArea values = pane(1);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// getLineEndOffset includes the line's newline except on the last line, so one is
				// taken off to keep the line break after the replaced text.
				values.select(values.getLineStartOffset(line), values.getLineEndOffset(last) - (last < values.getLineCount() - 1 ? 1 : 0));
				values.replaceSelection(value);
			} catch (Exception e) {
				fail(e);
			}
		});
	}

	void viewShows(GenpatExp result) throws Exception {
		click(button("View"));
		PattFrame view = null;
		for (Window w : Window.getWindows())
			if (w instanceof PattFrame && w.isShowing())
				view = (PattFrame) w;
		// The title joins the tag e with the chi-square cut to an int.
		assertEquals("e : Chi Sq = " + (int) result.getChisq(), view.getTitle());
	}

	/** The library's check refuses the value typed into the pane, and nothing is written. */
	void fails(String library, String field, String value, String message) throws Exception {
		choose(library);
		edit(field, value);
		// The folder listing must match before and after the run, so a refused run writes no file.
		String[] before = dir.list();
		run(library, message);
		assertArrayEquals(before, dir.list());
	}

	@Test
	void bdciWritesTheResultAndViewShowsIt() throws Exception {
		load();
		run("BDCI", "wrote");
		GenpatExp out = result("e");
		assertEquals(5, out.getNsol());
		// Each mock value must come within 5% of its data value plus 0.05.
		for (int a = 0; a < 6; a++)
			for (int f = 0; f < 4; f++)
				assertEquals(out.getData()[a][f], out.getMock()[a][f], 0.05 * out.getData()[a][f] + 0.05);
		viewShows(out);
		// a caller of PattS.run has its own input run, not the pane's
		PattInput other = new PattInput();
		other.set(run.data);
		other.setTag("other");
		((PattI) Naming.lookup("rmi://127.0.0.1:" + PattRun.port + "/PattS")).run(run.libraryCombo.getSelectedIndex(), other, 0);
		assertEquals(5, result("other").getNsol());
		// Nsol 0 resets AlphaA to Na * Nsol = 0, which the checks common to all libraries refuse first
		fails("BDCI", "Nsol", "0", "java.lang.Exception: AlphaA cannot equal 0");
	}

	@Test
	void bdciiChecksFeetsizesAgainstNfeet() throws Exception {
		load();
		run("BDCII", "wrote");
		// One pattern row per solution, as Nsol is 5.
		assertEquals(5, result("e").getPattern().length);
		// The family's .cls gives two sizes, so raising Nfeet to 3 fails BDCII's check.
		fails("BDCII", "Nfeet", "3", "feetsizes is of length 2 . must be of length Nfeet (3)");
	}

	@Test
	void bdciiiChecksTheLinkGroups() throws Exception {
		load();
		run("BDCIII", "wrote");
		// One distribution row per gene, Na = 6.
		assertEquals(6, result("e").getDistribution().length);
		// The family's .link gives NfootA two entries, so NfeetA 3 is refused.
		fails("BDCIII", "NfeetA", "3", "NfootA is of length 2 . must be of length NfeetA (3)");
	}

	@Test
	void lsnmfFindsStartRankPatternsAndChecksIt() throws Exception {
		load();
		run("LSNMF", "wrote");
		assertEquals(4, result("e").getNsol());
		fails("LSNMF", "StartRank", "-1", "StartRank must be >= 0");
	}

	@Test
	void clearEmptiesTheConsole() throws Exception {
		// The console already holds text before any click.
		assertFalse(console().isEmpty());
		click(button("Clear"));
		assertEquals("", console());
	}

	static int freePort() throws Exception {
		// Binding port 0 lets the system pick an unused port, which is released on return so
		// another socket can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	void connect(int port) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The port is set before localhost is selected, so it is in place when the server
			// choice changes.
			run.portField.setText(Integer.toString(port));
			run.serverCombo.setSelectedItem("localhost");
		});
	}

	/** The text of the window that shows the server's messages on the client. */
	static String serverMessages() {
		// The server's window is a showing JFrame other than PattRun that holds a CommandPane; an
		// empty string is returned when none is open.
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && !(w instanceof PattRun) && !find((JFrame) w, CommandPane.class).isEmpty())
				return find((JFrame) w, JTextArea.class).get(0).getText();
		return "";
	}

	@Test
	void aRemoteRunShowsTheServersMessagesAndWritesTheResultOnTheClient() throws Exception {
		int port = freePort();
		// PattServ runs as a separate JVM on the free port, and its merged output is read line by
		// line below.
		Process serv = Inputs.start(new File("."), "PattServ", Integer.toString(port));
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(serv.getInputStream()));
			// The server prints its port and then Ready before the client connects.
			assertEquals("running on port " + port, out.readLine());
			assertEquals("Ready", out.readLine());
			connect(port);
			await("Connected to localhost on port " + port);
			// The status text has os, version and status lines, with Ready as the status.
			assertTrue(run.serverStatus.getText().matches("os:.+\nversion:.*\nstatus:Ready"), run.serverStatus.getText());
			assertEquals(4, run.libraryCombo.getItemCount());
			// runs whose client can't be called back, at its registry or at its PattS, leave the server Ready
			PattI server = run.patti;
			// No registry listens on this fresh port.
			server.run(0, run.data, freePort());
			PattS gone = new PattS(run);
			int back = freePort();
			// Here a registry answers, but the PattS bound in it is unexported right after
			// binding, so the lookup finds it and the call into it fails.
			Registry registry = LocateRegistry.createRegistry(back);
			registry.rebind("PattS", gone);
			UnicastRemoteObject.unexportObject(gone, true);
			server.run(0, run.data, back);
			// Polls isBusy every 50 ms for up to about 5 seconds.
			for (int i = 0; i < 100 && server.isBusy(); i++)
				Thread.sleep(50);
			assertFalse(server.isBusy());
			// The test registry is shut so it does not outlive the test.
			UnicastRemoteObject.unexportObject(registry, true);
			load();
			// This run goes to the server, yet the result is expected in the client's temporary
			// folder.
			run("BDCI", "wrote " + new File(dir, "e.gpe"));
			assertEquals(5, result("e").getNsol());
			// The server's progress text is shown in its own window on the client.
			assertTrue(serverMessages().contains("setting uncertainty"));
		} finally {
			serv.destroy();
		}
	}

	@Test
	void aServerThatCannotBeReachedIsSaid() throws Exception {
		int port = freePort();
		connect(port);
		// With nothing listening on the port the connection fails, and the combo falls back to
		// local.
		await("Cannot connect to localhost on port " + port);
		assertEquals("local", run.serverCombo.getSelectedItem());
	}

	/**
	 * The smallest input the shared check accepts: 2 genes by 2 conditions, 4 data values, one
	 * solution and nonzero alphas.
	 */
	static PattInput valid() {
		PattInput in = new PattInput();
		in.setNa(2);
		in.setNf(2);
		in.setNsol(1);
		in.setData(new double[4]);
		in.setAlphaA(1);
		in.setAlphaF(1);
		return in;
	}

	interface Check {
		void validate(PattInput in) throws Exception;
	}

	static void rejects(Check check, Consumer<PattInput> change, String message) {
		// Each case starts from a fresh valid input, so only the one change differs.
		PattInput in = valid();
		change.accept(in);
		try {
			check.validate(in);
			// fail throws an AssertionFailedError, which is an Error, so the catch below does not
			// swallow it.
			fail("accepted: " + message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	void everyLibraryChecksSizesSeedIterationsAlphasAndUncertainty() throws Exception {
		// The unchanged input passes, so each refusal below comes from its single change.
		Library.validateInput(valid());
		rejects(Library::validateInput, in -> in.setNa(0), "Na = 0 . must be > 0");
		rejects(Library::validateInput, in -> in.setNf(-1), "Nf = -1 . must be > 0");
		rejects(Library::validateInput, in -> in.setData(new double[3]), "Data is of length 3 . must be of length Na * Nf (4)");
		rejects(Library::validateInput, in -> in.setIseed(-1), "Iseed = -1 . must be >= 0");
		rejects(Library::validateInput, in -> in.setNiter(0), "Niter = 0 . must be > 0");
		rejects(Library::validateInput, in -> in.setAlphaA(0), "AlphaA cannot equal 0");
		rejects(Library::validateInput, in -> in.setAlphaF(0), "AlphaF cannot equal 0");
		rejects(Library::validateInput, in -> in.setENSEMBLE(2), "ENSEMBLE must equal 1");
		// With uncertFlag 1, Acc is checked point by point, and the zero at index 1 is named in
		// the message.
		rejects(Library::validateInput, in -> {
			in.setUncertFlag(1);
			in.setAcc(new double[] { 1, 0, 1, 1 });
		}, "Acc[1] = 0 . 0 accuracy results in divide by zero error");
		rejects(Library::validateInput, in -> {
			in.setUncertFlag(1);
			in.setAcc(new double[] { 1, 1, 1 });
		}, "Acc is of length 3 . must be of length Na * Nf (4)\nIf no files contain uncertainty data, set uncertFlag to 0 "
				+ "and use additive and multiplicative to set uncertainty.");
	}

	@Test
	void eachLibraryAddsItsOwnChecks() throws Exception {
		rejects(BDCI::validateInput, in -> in.setNa(0), "Na = 0 . must be > 0");
		rejects(BDCI::validateInput, in -> in.setNsol(0), "Nsol = 0 . must be > 0");
		BDCII.validateInput(valid());
		rejects(BDCII::validateInput, in -> in.setNsol(-2), "Nsol = -2 . must be > 0");
		// Nfeet stays at its default 0, so a feetsizes of length 1 is refused.
		rejects(BDCII::validateInput, in -> in.setFeetsizes(new int[1]), "feetsizes is of length 1 . must be of length Nfeet (0)");
		rejects(BDCIII::validateInput, in -> in.setNfeetA(0), "NfeetA = 0 . must be > 0");
		Consumer<PattInput> groups = in -> {
			in.setNfeetA(2);
			in.setNfootA(new int[] { 1, 2 });
			in.setNlistA(new int[][] { { 1, 0 }, { 2, 0 } });
		};
		// Two groups of 1 and 2 genes, whose rows of length 2 hold at least NfootA[i] entries,
		// pass.
		BDCIII.validateInput(with(groups));
		rejects(BDCIII::validateInput, groups.andThen(in -> in.setNfootA(new int[] { 1 })),
				"NfootA is of length 1 . must be of length NfeetA (2)");
		// Rows of length 1 are too short for the second group's 2 genes.
		rejects(BDCIII::validateInput, groups.andThen(in -> in.setNlistA(new int[][] { { 1 }, { 2 } })),
				"NlistA[i] is of length 1 . must be of length >= NfootA[i] (2)");
		LSNMF.validateInput(with(in -> in.setStartRank(0)));
		rejects(LSNMF::validateInput, in -> in.setStartRank(-1), "StartRank must be >= 0");
	}

	/**
	 * Returns valid() with the change applied, for inputs that should pass.
	 */
	static PattInput with(Consumer<PattInput> change) {
		PattInput in = valid();
		change.accept(in);
		return in;
	}
}
