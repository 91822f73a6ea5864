/*
 * Checks the converters parsePattInput and parsePattOutput, both as command-line programs started
 * in a temporary folder through Inputs.run and as static methods called directly. Input tests
 * write small .tab, .data, .ctrl, .ctr, .link or .cls files, parse them into a PattInput and
 * compare the fields read. Output tests round-trip the Fixture sample GenpatExp through .out and
 * .gpe files and compare it field by field. Malformed files are expected to raise IOException, and
 * the writers are expected to take a new numbered name rather than reuse an existing one.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

class ConvertersTest {
	@TempDir
	File dir;

	@Test
	void parsePattInputWritesTheFamilyAsOnePattInput() throws Exception {
		// family writes e.tab with its .ctrl, .cls and .link; the .ctr written next joins the same
		// family by its base name e.
		File tab = Inputs.family(dir);
		Inputs.write(dir, "e.ctr", "6 4 0\n2 3 5 300\n");
		// Given the .tab path, the program is expected to write e.gpe beside it as a serialized
		// PattInput and exit with status 0.
		assertEquals("exit 0", Inputs.run(dir, "parsePattInput", tab.getPath()));
		PattInput in = (PattInput) Inputs.read(new File(dir, "e.gpe"));
		assertEquals(6, in.getNa());
		assertEquals(4, in.getNf());
		// Data is flat and row-major: index 6 is row 1, column 2 of the 4-column table, the 6 in
		// g1's row 2 4 6 8.
		assertEquals(6.0, in.getData()[6]);
		assertEquals("g5", in.getGeneNames()[5]);
		assertArrayEquals(new int[] { 2, 2 }, in.getFeetsizes());
		// The .link gives groups of 2 and 1 genes; the shorter second group, holding gene 5, is
		// padded with a zero to the longest group's length.
		assertArrayEquals(new int[] { 5, 0 }, in.getNlistA()[1]);
		assertEquals(4.0, in.getAlphaF());
		// .ctr is read last: its Niter replaces the .ctrl's 200
		assertEquals(300, in.getNiter());
		assertEquals(2, in.getStartRank());

		// Without a file argument the program is expected to end with status 1.
		assertTrue(Inputs.run(dir, "parsePattInput").endsWith("exit 1"));
		Inputs.write(dir, "e.cls", "x\ttwo\n");
		String out = Inputs.run(dir, "parsePattInput", tab.getPath());
		// A .cls whose count field is not a number makes the program print the IOException and
		// exit with 1.
		assertTrue(out.startsWith("java.io.IOException: Incorrect format: .cls file"), out);
		assertTrue(out.endsWith("exit 1"));
	}

	@Test
	void parsePattOutputWritesGpeForABareNameAndUnparseWritesItBack() throws Exception {
		GenpatExp exp = viewer.Fixture.sample();
		// unparse with a GenpatExp writes it out under the returned prefix, the .gpe path with its
		// extension dropped.
		assertEquals(new File(dir, "e").getPath(), parsePattOutput.unparse(new File(dir, "e.gpe").getPath(), exp));
		// The bare name e.out is resolved against the program's working folder, the temporary
		// folder, so e.gpe lands there.
		assertEquals("wrote e.gpe\nexit 0", Inputs.run(dir, "parsePattOutput", "e.out"));
		GenpatExp read = (GenpatExp) Inputs.read(new File(dir, "e.gpe"));
		assertSame(exp, read);
		// With e's files already present, the one-argument unparse takes the next free prefix,
		// e_1.
		String prefix = parsePattOutput.unparse(new File(dir, "e.gpe").getPath());
		assertEquals(new File(dir, "e_1").getPath(), prefix);
		assertSame(exp, parsePattOutput.parse(prefix + ".out"));
	}

	/**
	 * Compares the fields the converters carry one by one, so two separately built GenpatExp
	 * objects can be matched.
	 */
	static void assertSame(GenpatExp expected, GenpatExp actual) {
		assertEquals(expected.getTag(), actual.getTag());
		assertEquals(expected.getDate(), actual.getDate());
		assertEquals(expected.getChisq(), actual.getChisq());
		assertEquals(expected.getNsol(), actual.getNsol());
		assertArrayEquals(expected.getData(), actual.getData());
		assertArrayEquals(expected.getMock(), actual.getMock());
		assertArrayEquals(expected.getNoise(), actual.getNoise());
		assertArrayEquals(expected.getDistribution(), actual.getDistribution());
		assertArrayEquals(expected.getPattern(), actual.getPattern());
	}

	@Test
	void tabTakesNamesAndRowsUntilAShortRow() throws Exception {
		// The g2 row has one value where two are expected, so reading stops there and the complete
		// g3 row after it is dropped.
		File tab = Inputs.write(dir, "x.tab", "id\ta\tb\ng0\t1\t2\ng1\t3\t4\ng2\t5\ng3\t7\t8\n");
		PattInput pi = new PattInput();
		parsePattInput.parseTab(tab.getPath(), pi);
		assertEquals(2, pi.getNa());
		assertArrayEquals(new double[] { 1, 2, 3, 4 }, pi.getData());
		assertArrayEquals(new String[] { "a", "b" }, pi.getXLabels());
		// Tag is the file name without its extension, and Dir is its folder with a trailing
		// separator.
		assertEquals("x", pi.getTag());
		assertEquals(dir.getPath() + File.separator, pi.getDir());
		// A .tab holds no Nsol, so it is expected at its default of 5.
		assertEquals(5, pi.getNsol());
	}

	@Test
	void dataTakesOneUncertaintyForAllOrOnePerPoint() throws Exception {
		PattInput pi = new PattInput();
		// The count field here is n, not a number, and Nsol stays 5; one uncertainty is expected
		// for every point, Acc 2 for both values 3 and 4.
		parsePattInput.parseData(Inputs.write(dir, "a.data", "tag\n\nn 1 2\n1\n0.5\n2\n3\n4\n").getPath(), pi);
		assertEquals(5, pi.getNsol());
		assertArrayEquals(new double[] { 3, 4 }, pi.getData());
		assertArrayEquals(new double[] { 2, 2 }, pi.getAcc());
		// Here each value has its own uncertainty beside it, which sets uncertFlag to 1, and the
		// leading 3 sets Nsol.
		parsePattInput.parseData(Inputs.write(dir, "b.data", "tag\n\n3 1 2\n2\n0.5\n2\n3 0.1\n4 0.2\n").getPath(), pi);
		assertArrayEquals(new double[] { 0.1, 0.2 }, pi.getAcc());
		assertEquals(3, pi.getNsol());
		assertEquals(1, pi.getUncertFlag());
	}

	@Test
	void ctrlMasksTheSeedAndDefaultsFollowTheDataSize() throws Exception {
		Inputs.family(dir);
		LinkedList<String> files = new LinkedList<String>();
		// e.txt does not exist, but the family is found by its base name e; the list collects each
		// file read, in the order tab, cls, ctrl, link.
		PattInput pi = parsePattInput.parse(new File(dir, "e.txt").getPath(), files);
		// The .ctrl's seed of -1 is expected with its sign bit cleared, which is
		// Integer.MAX_VALUE.
		assertEquals(2147483647, pi.getIseed());
		assertEquals(1.5, pi.getLineMeasure());
		assertEquals(List.of("tab", "cls", "ctrl", "link"), files.stream().map(f -> f.substring(f.lastIndexOf('.') + 1)).toList());
		// Without a .ctrl the defaults apply and the alphas scale with the data: AlphaA is Na
		// times Nsol, 6 * 5 = 30, and AlphaF is Nf times Nsol, 4 * 5 = 20.
		new File(dir, "e.ctrl").delete();
		pi = parsePattInput.parse(new File(dir, "e.tab").getPath());
		assertEquals(1000, pi.getNiter());
		assertEquals(500, pi.getNshow());
		assertEquals(6 * 5, pi.getAlphaA());
		assertEquals(4 * 5, pi.getAlphaF());
	}

	@Test
	void linkAndClsLayouts() throws Exception {
		PattInput pi = new PattInput();
		pi.setNa(6);
		parsePattInput.parseLink(Inputs.write(dir, "a.link", "x\n0.25\n3\n2 1 3\n4\n1\n2\n6\n").getPath(), pi);
		assertEquals(0.25, pi.getSPLIT_portion());
		assertEquals(3, pi.getWtype());
		assertArrayEquals(new int[] { 1, 3 }, pi.getNfootA());
		assertArrayEquals(new int[][] { { 4, 0, 0 }, { 1, 2, 6 } }, pi.getNlistA());
		// Gene 7 lies past Na = 6, so this link file is refused.
		File past = Inputs.write(dir, "b.link", "x\n0.5\n1\n1 1\n7\n");
		assertThrows(IOException.class, () -> parsePattInput.parseLink(past.getPath(), pi));
		// The second field gives the count, 3, the three sizes follow the third field, and the
		// trailing z raises no error.
		parsePattInput.parseCls(Inputs.write(dir, "a.cls", "x\t3\ty\t5\t7\t9\tz\n").getPath(), pi);
		assertEquals(3, pi.getNfeet());
		assertArrayEquals(new int[] { 5, 7, 9 }, pi.getFeetsizes());
	}

	@Test
	void aMalformedFileRaisesIOExceptionAndLeavesTheInputAlone() throws Exception {
		PattInput pi = new PattInput();
		// Each case puts a non-numeric or short field where that extension's format needs a number
		// or more lines, and each goes through parseFile by its extension.
		String[][] bad = { { "tab", "id\ta\ng0\tx\n" }, { "unc", "id\ta\ng0\tx\n" }, { "data", "t\n\n5 x 2\n" },
				{ "ctrl", "a\nb\n1\n" }, { "ctr", "1 2\n" }, { "link", "x\ny\n" }, { "cls", "x\n" } };
		for (String[] b : bad) {
			File f = Inputs.write(dir, "m." + b[0], b[1]);
			assertThrows(IOException.class, () -> parsePattInput.parseFile(f.getPath(), pi), b[0]);
		}
		pi.setTag("kept");
		// A failed parse is expected to leave the PattInput untouched, so the tag set just before
		// it survives.
		assertThrows(IOException.class, () -> parsePattInput.parse(new File(dir, "m.tab").getPath(), pi));
		assertEquals("kept", pi.getTag());
		Inputs.write(dir, "m.out", "tag\n1 2 3\n");
		assertThrows(IOException.class, () -> parsePattOutput.parse(new File(dir, "m.out").getPath()));
	}

	@Test
	void writersTakeTheFirstUnusedName() throws Exception {
		String base = new File(dir, "a").getPath();
		// Each write takes the first unused name: a.gpe, then a_1.gpe, then a_2.gpe.
		for (int i = 0; i < 3; i++)
			parsePattInput.writeGPE(base + ".tab", new PattInput());
		assertTrue(new File(base + "_2.gpe").exists());
		// The GenpatExp writer shares the .gpe names, so it goes on to a_3; .gnm names are counted
		// on their own.
		assertEquals(base + "_3.gpe", parsePattOutput.writeGPE(base + ".gpe", new GenpatExp()));
		assertEquals(base + ".gnm", parsePattOutput.writeGNM(base + ".gpe", new String[] { "g" }));
		assertEquals(base + "_1.gnm", parsePattOutput.writeGNM(base + ".gpe", new String[] { "g" }));
	}
}
