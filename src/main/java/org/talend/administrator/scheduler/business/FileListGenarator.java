/*
 * Walks a file tree and records each .jar or .zip file found. Each one becomes a LibraryDescriptor
 * holding its name and Adler-32 checksum, and a name-to-absolute-path entry in pathMap. The
 * constructor does the whole scan, so the getters return finished results.
 */
package org.talend.administrator.scheduler.business;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.remote.jobserver.commons.message.LibraryDescriptor;
import org.talend.utils.io.FilesUtils;

public final class FileListGenarator {

	private List<LibraryDescriptor> libraryDescriptorList = new ArrayList<LibraryDescriptor>();

	private Map<String, String> pathMap = new HashMap<String, String>();

	/**
	 * 
	 * @param file 从这个文件夹下找到所有的jar 或者是zip 文件
	 * @throws IOException 
	 */
	public FileListGenarator(File file) throws IOException {
		// If the given file is itself a jar or zip, it is recorded as the only entry.
		addLocalExist(file);
	}

	/**
	 * 
	 * @param file
	 * @throws IOException 
	 */
	private void addLocalExist(File file) throws IOException {
		// Other files are passed to the else branch, where listFiles returns null for a
		// non-directory, so they are skipped. Directories are searched recursively.
		if (file.isFile() && (file.getName().endsWith(".jar") || file.getName().endsWith(".zip"))) {// 如果是jar或zip文件
			LibraryDescriptor ld = new LibraryDescriptor();
			ld.setCrc(FilesUtils.getChecksumAlder32(file)); // 计算校验值
			ld.setName(file.getName());
			libraryDescriptorList.add(ld);

			// Keyed by file name only. Two archives with the same name in different folders both
			// get a descriptor, but the map keeps the path of the one visited last.
			pathMap.put(file.getName(), file.getAbsolutePath());
		} else {
			File[] fs = file.listFiles();
			if (fs != null) {
				for (File f : fs) {
					addLocalExist(f);
				}
			}
		}
	}

	/**
	 * Getter for libraryDescriptorList.
	 * 
	 * @return the libraryDescriptorList
	 */
	public List<LibraryDescriptor> getLibraryDescriptorList() {
		// Returns the list the scan filled, not a copy.
		return libraryDescriptorList;
	}

	public Map getPathMap() {
		return pathMap;
	}
}
