/*
 * A file-chooser filter that shows directories and files whose lowercased extension is in its
 * list. getExtension takes the text after the last dot, and the description joins the list twice,
 * once plain and once as wildcards.
 */
package textfields;

import java.io.File;
import java.util.LinkedList;

import javax.swing.filechooser.FileFilter;

public class ImageFilter extends FileFilter {
	private LinkedList<String> extensions;

	public ImageFilter(String extension) {
		extensions = new LinkedList<String>();
		extensions.add(extension);
	}
	
	public ImageFilter(LinkedList<String> extensions) {
		// Keeps the given list itself, so later changes to it change the filter.
		this.extensions = extensions;
	}

	public void addExt(String n) {
		extensions.add(n);
	}

	private static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// Names starting or ending with the only dot, e.g. ".bashrc" or "a.", have no extension;
		// listed extensions must be lowercase to match.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;

		String extension = getExtension(f);
		if (extension != null)
			if (extensions.contains(extension))
				return true;
		return false;
	}

	public String getDescription() {
		String desc = "";
		for (int i = 0; i < extensions.size() - 1; i++)
			desc += extensions.get(i) + ", ";
		// Needs at least one extension. Example: ["png","jpg"] gives "png, jpg files (*.png,
		// *.jpg)".
		desc += extensions.getLast() + " files" + " (";
		for (int i = 0; i < extensions.size() - 1; i++)
			desc += "*." + extensions.get(i) + ", ";
		desc += "*." + extensions.getLast() + ")";
		return desc;
	}
}
