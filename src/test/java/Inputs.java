import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: an input family on disk, and the project's programs run as a user runs them. */
class Inputs {
	static final String TAB = "id\tc1\tc2\tc3\tc4\n" + "g0\t1\t2\t3\t4\n" + "g1\t2\t4\t6\t8\n" + "g2\t3\t1\t3\t1\n"
			+ "g3\t4\t3\t7\t5\n" + "g4\t1\t1\t1\t1\n" + "g5\t5\t3\t8\t4\n";

	/** DIR/e.tab (6 genes x 4 conditions) with its .ctrl, .cls and .link. */
	static File family(File dir) throws Exception {
		write(dir, "e.tab", TAB);
		write(dir, "e.ctrl", "ctrl\n\n1\n200\n100\n-1\n6.0\n4.0\n1.5\n");
		write(dir, "e.cls", "x\t2\ty\t2\t2\n");
		write(dir, "e.link", "link\n0.5\n2\n2 2 1\n1\n3\n5\n");
		return new File(dir, "e.tab");
	}

	static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	static Object read(File gpe) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(gpe))) {
			return in.readObject();
		}
	}

	/** Starts `java -cp target/classes ARGS` in the folder cwd. */
	static Process start(File cwd, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.rmi.server.hostname=127.0.0.1", "-cp", new File("target/classes").getAbsolutePath()));
		cmd.addAll(List.of(args));
		return new ProcessBuilder(cmd).directory(cwd).redirectErrorStream(true).start();
	}

	/** Runs the program to its end; its output, then its exit status on the last line. */
	static String run(File cwd, String... args) throws Exception {
		Process p = start(cwd, args);
		StringBuilder out = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		for (String line = r.readLine(); line != null; line = r.readLine())
			out.append(line).append('\n');
		return out.append("exit ").append(p.waitFor()).toString();
	}
}
