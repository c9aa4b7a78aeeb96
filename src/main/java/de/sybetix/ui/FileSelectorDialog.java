package de.sybetix.ui;

import java.io.File;

/**
 * <code>InputDialog</code> for picking a file or directory with a
 * <code>FileSelector</code>.
 */
@SuppressWarnings(value="serial")
public abstract class FileSelectorDialog extends InputDialog<FileSelector> {
	
	/**
	 * Create new instance.
	 * @param title title of the dialog
	 * @param filename file or directory selected at start, user home
	 *        directory if <code>null</code>
	 */
	public FileSelectorDialog(String title, String filename) {
		super(title, new FileSelector(filename == null ? null : new File(filename).getAbsolutePath()), 600, 400);
	}
	
	
	/**
	 * @return absolute name of the selected file
	 */
	public String getFilename() {
		return getInputComponent().getFilename();
	}
	
	
	/**
	 * Select a file and its directory.
	 * @param path file path
	 */
	public void setFilename(String path) {
		getInputComponent().setFilename(path == null ? null : new File(path).getAbsolutePath());
	}
	
	
	/**
	 * @return absolute path of the current directory
	 */
	public String getDirectory() {
		return getInputComponent().getDirectory();
	}
	
	
	/**
	 * Set the current directory.
	 * @param dir directory path
	 */
	public void setDirectory(String dir) {
		getInputComponent().setDirectory(dir);
	}
}
