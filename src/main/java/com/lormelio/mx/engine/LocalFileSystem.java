/*
 * Implements the app's file-system contract for local storage and for read-only browsing inside
 * ZIP archives on that storage. Plain paths come from the URI path, while archive entries carry
 * "pathToArchive" and "pathInArchive" query parameters that ArchiveUtils and the listing code read
 * back. New files are streamed into a hidden temporary name in the target folder and then renamed
 * to the final name, so a partial write never carries the real name. Deletes and renames also
 * remove the affected paths from the media store, and folder modified times are restored or
 * updated around archive creation and cancelled writes.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.lormelio.mx.ApplicationUtils;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.ShareRequest;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import unnamed.StreamUtils;
import unnamed.FileStorageUtils;
import unnamed.MimeTypes;

public class LocalFileSystem implements FileSystem {
	/**
	 * URI scheme this class claims; isLocal and handlesUri both compare against a scheme, so any
	 * file: URI is accepted regardless of which root it lies under.
	 */
	public static final String SCHEME = "file";
	/**
	 * Byte limit for an encoded name; names are measured with getBytes() in the platform charset,
	 * so multi-byte characters count more than once.
	 */
	public static final int MAX_ENCODED_FILE_NAME_LENGTH = 255;
	
	private final Context mContext;
	/**
	 * Root URI of this file system; it is the free-space probe for createFile and the point where
	 * getParent stops and returns null.
	 */
	private final Uri mRoot;
	private final int mIconResId;
	private final int mNameResId;
	
	public static boolean isLocal(Uri uri) {
		return uri.getScheme().equals(SCHEME);
	}
	
	public LocalFileSystem(Context context, Uri root, int nameResId, int iconResId) {
		mContext = context;
		mRoot = root;
		mNameResId = nameResId;
		mIconResId = iconResId;
	}
	
	@Override
	public boolean canRequestChildren(MxFile parent) {
		return parent.isDirectory() || MimeTypes.isArchive(parent.getMimeType());
	}
	
	@Override
	public void clearListingCache(Uri parentUri) {
		// Do nothing
	}
	
	/**
	 * Streams the file into the destination file system through its createFile, with the original
	 * name, MIME type, modified date and size, so the destination decides how the bytes are
	 * stored. Only regular files are accepted, and name validation is turned off for the
	 * destination.
	 */
	@Override
	public void copyTo(MxFile file, Uri destParentUri, FileSystem destFileSystem, boolean move, boolean overwrite,
			ProgressListener progressListener) throws FileAlreadyExistsException, MxServerException, 
			NoDiskSpaceException, MxCommException, FileCreationException, UnreadableZipException, RenameException, 
			FileNotFoundException, DeleteException, DirectoryNotWritableException, InvalidFileNameCharacterException,
			InvalidNameException, UnsupportedActionException {
		checkHandlesUri(file.getUri());
		
		if (file.isDirectory()) {
			throw new IllegalArgumentException("copyTo can only copy files");
		}
		
		InputStream inputStream = null;
		 
		try {
			// Archive entries are read straight out of the ZIP, so an entry can be copied out
			// without first extracting it.
			inputStream = createLocalFileInputStream(file.getUri());
			
			destFileSystem.createFile(destParentUri, new FileInfo(file.getName(), 
				file.getMimeType(), file.getModified(), file.getSize()), inputStream, overwrite, progressListener, false);
		} finally {
			// The source stream is closed before any move-delete, so the source file is no longer
			// held open when it is removed.
			StreamUtils.closeInputStream(inputStream);
		}
		
		// The delete only happens after createFile returned normally; if it throws, the source is
		// kept.
		if (move) {
			delete(file);
		}
	 }
	
	/**
	 * Deletes children depth-first so every directory is empty by the time its own delete() runs.
	 * A null listing means the directory could not be read, and the failure is reported against
	 * that directory's name.
	 */
	private static void deleteRecursively(File fileOrDirectory) throws DeleteException {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			
			if (children == null) {
				throw new DeleteException(fileOrDirectory.getName());
			}
			
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		
		if (!fileOrDirectory.delete()) {
			throw new DeleteException(fileOrDirectory.getName());
		}
	}
	
	/**
	 * Opens either a ZIP entry or a plain file and wraps both in a 4096-byte buffer, turning the
	 * java.io not-found error into the app's own exception with just the file name.
	 */
	public static InputStream createLocalFileInputStream(Uri uri) 
			throws FileNotFoundException, UnreadableZipException {
		InputStream is;
		
		if (ArchiveUtils.isArchiveEntry(uri)) {
			is = ArchiveUtils.openArchiveEntry(uri);
		} else {
			File sourceFile = new File(uri.getPath());
			
			try {
				is = new FileInputStream(sourceFile);
			} catch (java.io.FileNotFoundException e) {
				throw new FileNotFoundException(sourceFile.getName());
			}
		}
		
		return new BufferedInputStream(is, 4096);
	}
	
	@Override
	public void createArchive(MxFile[] selectedFiles, Uri destFileUri, String archiveName,
			ProgressListener progressListener) throws FileAlreadyExistsException, MxServerException,
			NoDiskSpaceException, MxCommException, FileCreationException, UnreadableZipException, RenameException,
			FileNotFoundException, DeleteException, DirectoryNotWritableException, InvalidFileNameCharacterException,
			InvalidNameException, UnsupportedActionException, ArchiveCreationException {
		// The archive name is appended as one path segment of the destination folder, so an
		// existing file with that name is rejected before anything is written.
		Uri archiveFileUri = Uri.withAppendedPath(destFileUri, archiveName);
		
		if (fileExists(archiveFileUri)) {
			throw new FileAlreadyExistsException(archiveName);
		}
		
		File parentDirectory = new File(destFileUri.getPath());
		// The folder's old timestamp is captured first and handed to CreateArchiveUtils, which
		// receives it along with the folder and archive name.
		long oldModifiedDate = parentDirectory.lastModified();
		
		CreateArchiveUtils.createArchive(selectedFiles, destFileUri, archiveName, this, oldModifiedDate,
				progressListener);
		
		// Set a new modified date for the directory
		parentDirectory.setLastModified(new Date().getTime());
	}
	
	/**
	 * Returns the index of the first forbidden character, or -1 if none. Control characters below
	 * 32 and any of < > : " / \ | ? * are rejected; for example "a?b" gives 1. After the loop, a
	 * trailing space is reported at the last index, so "report " gives 6.
	 */
	private static int findInvalidCharIndex(String name) {
		for (int i = 0; i < name.length(); i++) {
			char character = name.charAt(i);  
			if (character < 32) { // Check if the character is a control character
				return i;
			} else if ("<>:\"/\\|?*".indexOf(character) >= 0) { // Check if it is a forbidden character
				return i;
			}
		}
		
		// A trailing space is also treated as invalid
		if (name.charAt(name.length() - 1) == ' ') {
			return name.length() - 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Builds an MxFile for one ZIP entry. The name is the last path segment, and split drops the
	 * trailing empty part of a directory entry, so "docs/img/" yields "img". The URI keeps the
	 * archive's file path with the entry path appended and records both paths as query parameters
	 * for later lookups.
	 */
	private static MxFile createArchiveEntryFile(File archiveFile, ZipEntry entry) {
		MxFile.Builder builder = new MxFile.Builder();
		
		String entryPath = ArchiveUtils.convertFromZipName(entry.getName());
		String[] segments = entryPath.split("/");
		
		String name;
		if (segments.length > 0) {
			name = segments[segments.length - 1];
		} else {
			name = archiveFile.getName();
		}
		
		builder.setName(name);
		
		Uri.Builder uriBuilder = Uri.fromFile(archiveFile).buildUpon();
		uriBuilder.appendEncodedPath(entryPath);
		uriBuilder.appendQueryParameter("pathToArchive", archiveFile.getPath());
		uriBuilder.appendQueryParameter("pathInArchive", entryPath);
		builder.setUri(uriBuilder.build());
		
		String mimeType;
		if (entry.isDirectory()) {
			mimeType = "application/directory";
		} else {
			mimeType = MimeTypes.getMimeTypeFromName(name);
		}
		
		builder.setMimeType(mimeType);
		builder.setModified(new Date(entry.getTime()));
		// Directories get a null size rather than the entry's size, matching how folders are
		// represented elsewhere.
		builder.setSize(entry.isDirectory() ? null : entry.getSize());
		
		return builder.build();
	}
	
	/**
	 * Lists the direct children of a folder inside a ZIP by scanning every entry. Entries whose
	 * parent equals the requested folder are added as is, while deeper entries contribute one
	 * synthetic folder for their first path segment under it. Results are keyed by name, so an
	 * explicit folder entry and a synthesized one for the same name collapse to one.
	 */
	private static MxFile[] listArchiveChildren(Uri uri) throws FileNotFoundException, UnreadableZipException {
		String zipPath = uri.getQueryParameter("pathToArchive");
		String parentPath = uri.getQueryParameter("pathInArchive");
		
		// A URI for the archive itself has no query parameters; then the whole archive is the
		// container and the listing starts at its root.
		if (zipPath == null) {
			// This happens when there is an archive uri and we need the files at the root
			zipPath = uri.getPath();
		}
		if (parentPath == null) {
			parentPath = "";
		}
		
		File zipFile = new File(zipPath);
		
		if (!zipFile.isFile()) {
			throw new FileNotFoundException(zipFile.getName());
		}
		
		Map<String, MxFile> files = new HashMap<String, MxFile>();
		ZipFile zipFileObj = null;
		
		try {
			zipFileObj = new ZipFile(zipFile);
			
			for (Enumeration<? extends ZipEntry> entries = zipFileObj.entries(); entries.hasMoreElements();) {
				ZipEntry zipEntry = entries.nextElement();
				
				String fileName = ArchiveUtils.convertFromZipName(zipEntry.getName());				
				// Searching from length-2 skips a directory entry's own trailing slash. For
				// example, "a/b/" finds the slash at index 1, giving parent "a/"; "a/b/c.txt"
				// gives "a/b/"; and "x.txt" gives -1, so its parent is "" and it belongs to the
				// archive root.
				int slashPos = fileName.lastIndexOf('/', fileName.length() - 2);
				String zipFileParentPath = fileName.substring(0, slashPos + 1);
				
				if (zipFileParentPath.equals(parentPath)) {
					MxFile file = createArchiveEntryFile(zipFile, zipEntry);
					files.put(file.getName(), file);
				} else if (zipFileParentPath.startsWith(parentPath)) {
					// Takes the first segment below the requested folder. With parentPath "a/" and
					// an entry whose parent is "a/b/c/", the key is "b", the child folder to show.
					String key = zipFileParentPath.substring(parentPath.length(), 
						zipFileParentPath.indexOf('/', parentPath.length()));
					
					if (!files.containsKey(key)) {
						ZipEntry pseudoEntry = new ZipEntry(parentPath + key + '/');
						
						// Set default field values
						pseudoEntry.setSize(0);
						pseudoEntry.setTime(System.currentTimeMillis());
						pseudoEntry.setComment(null);
						
						files.put(key, createArchiveEntryFile(zipFile, pseudoEntry));
					}
				}
			}
			
			return files.values().toArray(new MxFile[files.size()]);
		} catch (ZipException e) {
			throw new UnreadableZipException(zipFile.getName(), e);
		} catch (IOException e) {
			throw new UnreadableZipException(zipFile.getName(), e);
		} finally {
			if (zipFileObj != null) {
				try {
					zipFileObj.close();
				} catch (IOException e2) {
					// Not much we can do
				}
			}
		}
	}

	/**
	 * Returns the file itself if the name is free; otherwise it inserts "-N" before the extension,
	 * counting from 1. For example, "/sdcard/doc.txt" tries "/sdcard/doc-1.txt", then
	 * "/sdcard/doc-2.txt".
	 */
	private static File findUniqueFile(File file) {
		if (!file.exists()) {
			return file;
		}
		
		String fileName = file.toString();
		int dotPos = fileName.lastIndexOf('.');
		
		// A dot that sits at or before the last separator belongs to a folder name, or is absent,
		// so the counter goes at the end. For example, "/data/v1.0/readme" becomes
		// "/data/v1.0/readme-1".
		if (dotPos <= fileName.lastIndexOf(File.separatorChar)) {
			dotPos = fileName.length();
		}
		
		// Percent signs in the path are doubled so String.format only expands the inserted "%d".
		String namePattern = fileName.substring(0, dotPos).replace("%", "%%") + "-%d" +
			fileName.substring(dotPos, fileName.length()).replace("%", "%%");
		
		// Skip until we have free numbers
		for (int i = 0; i < Integer.MAX_VALUE; ++i) {
			File candidate = new File(String.format(namePattern, i + 1));
			
			if (!candidate.exists()) {
				return candidate;
			}
		}
		
		return file;
	}
	
	/**
	 * Writes a new file in this order: validate the name, require a known size, check free space
	 * and the target folder, write to a hidden temporary file, set its timestamp, delete any file
	 * being replaced, then rename the temporary file to the requested name. The returned URI comes
	 * from that final rename.
	 */
	@Override
	public Uri createFile(Uri parentUri, FileInfo fileInfo, InputStream inputStream, boolean overwrite,
			ProgressListener progressListener, boolean validateFileName) throws FileAlreadyExistsException, FileCreationException,
			NoDiskSpaceException, FileNotFoundException, DeleteException, DirectoryNotWritableException,
			InvalidFileNameCharacterException, InvalidNameException, RenameException {
		
		int invalidCharIndex = findInvalidCharIndex(fileInfo.m_name);
		if (invalidCharIndex != -1) {
			throw new InvalidFileNameCharacterException(
				String.valueOf(fileInfo.m_name.charAt(invalidCharIndex)));
		}
		
		// One extra byte is counted because the bytes are first written under a name with a
		// one-character "." prefix.
		if (fileInfo.m_name.getBytes().length + 1 > MAX_ENCODED_FILE_NAME_LENGTH ||
				(validateFileName && ApplicationUtils.isForbiddenWindowsName(ApplicationUtils
				.getFilenameWithoutExtension(fileInfo.m_name)))) {
			throw new InvalidNameException(fileInfo.m_name);
		}
		
		checkHandlesUri(parentUri); 
		
		// The size must be known up front because it drives both the progress total and the
		// free-space check.
		if (fileInfo.m_size == null) {
			throw new IllegalArgumentException();
		} else if (progressListener != null) {
			progressListener.init(fileInfo.m_size);
		}
		
		if (NetworkUtils.getAvailableBytes(mRoot) < fileInfo.m_size) {
			throw new NoDiskSpaceException();
		}
		
		File destinationDirectory = new File(parentUri.getPath());
		
		if (!destinationDirectory.exists() || !destinationDirectory.isDirectory()) {
			throw new FileNotFoundException(destinationDirectory.getName());
		}
		
		if (!destinationDirectory.canWrite()) {
			throw new DirectoryNotWritableException(destinationDirectory.getName());
		}
		
		// Passed to writeStreamToFile so a cancelled write can put the folder's timestamp back.
		long oldDirModified = destinationDirectory.lastModified();
		
		File destinationFile = new File(destinationDirectory, "." + fileInfo.m_name);
		Uri destinationFileUri = Uri.fromFile(new File(destinationDirectory, fileInfo.m_name));
		boolean replacing = fileExists(destinationFileUri);
		
		if (replacing) {
			if (overwrite) {
				// When overwriting, a different temporary prefix is used so the existing file
				// keeps its place until the new bytes are fully written.
				destinationFile = new File(destinationDirectory, "~.~" + fileInfo.m_name);
			} else {
				throw new FileAlreadyExistsException(fileInfo.m_name);
			}
		}
		
		writeStreamToFile(destinationFile, destinationDirectory, inputStream, fileInfo, progressListener, oldDirModified);
		
		if (fileInfo.m_modified != null) {
			destinationFile.setLastModified(fileInfo.m_modified.getTime());
		}
		
		if (replacing)
		{
			// nuke original file
			delete(Uri.fromFile(destinationDirectory), fileInfo.m_name);
		}
		
		// restore final file name
		MxEngine.RenameResult res = rename(Uri.fromFile(destinationFile), fileInfo.m_name, validateFileName);
		
		return res.uri;
	}
	
	/**
	 * Copies the stream in 8 KB chunks and reports the running byte total after each chunk. The
	 * thread's interrupt flag is checked between reads, so interrupting the worker cancels the
	 * copy. On cancellation or an I/O error the partial file is deleted; cancellation also
	 * restores the folder's previous timestamp and rethrows.
	 */
	private static void writeStreamToFile(File destinationFile, File destinationDirectory, InputStream inputStream,
			FileInfo fileInfo, ProgressListener progressListener, long oldDirModified) throws FileCreationException {
		FileOutputStream outputStream = null;
		
		try {
			outputStream = new FileOutputStream(destinationFile);
			
			long totalBytesRead = 0;
			byte[] buffer = new byte[8192];
			int bytesRead;
			
			// read returning -1 ends the loop; a zero-byte read simply loops again.
			while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
				if (Thread.currentThread().isInterrupted()) {
					throw new CancellationException();
				}
				
				totalBytesRead += bytesRead;
				outputStream.write(buffer, 0, bytesRead);
				
				if (progressListener != null) {
		    			progressListener.update(fileInfo.m_name, totalBytesRead);
		    		}
			}
		} catch (CancellationException e) {
			destinationFile.delete();
			destinationDirectory.setLastModified(oldDirModified);
			throw e;
		} catch (IOException e) {
			destinationFile.delete();
			throw new FileCreationException(destinationFile.getName());
		} finally {
			StreamUtils.closeOutputStream(outputStream);
		}
	}
	
	@Override
	public Uri createFolder(Uri parentUri, String folderName, Date modified, boolean validateFolderName)
			throws InvalidFileNameCharacterException, FileAlreadyExistsException, FolderCreationException, InvalidNameException {
		
		int invalidCharIndex = findInvalidCharIndex(folderName);
		if (invalidCharIndex != -1) {
			throw new InvalidFileNameCharacterException(String.valueOf(folderName.charAt(invalidCharIndex)));
		}
		
		// Unlike createFile there is no extra byte here, because folders are created directly
		// under their final name.
		if (folderName.getBytes().length > MAX_ENCODED_FILE_NAME_LENGTH ||
				(validateFolderName && ApplicationUtils
				.isForbiddenWindowsName(ApplicationUtils.getFilenameWithoutExtension(folderName)))) {
			throw new InvalidNameException(folderName);
		}
		
		File folderFile = new File(parentUri.getPath(), folderName);
		
		if (folderFile.exists()) {
			throw new FileAlreadyExistsException(folderFile.getName());
		}

		// mkdirs also creates missing intermediate folders and returns false if nothing was
		// created.
		if (!folderFile.mkdirs()) {
			throw new FolderCreationException(folderFile.getName());
		}
		
		if (modified != null) {
			folderFile.setLastModified(modified.getTime());
		}
		
		return Uri.fromFile(folderFile);
	}
	
	/**
	 * Removes a single file or empty folder without recursion; a name that does not exist is
	 * silently ignored.
	 */
	@Override
	public void delete(Uri parentUri, String name) throws DeleteException {
		File fileOrDirectory = new File(parentUri.getPath(), name);
		
		if (fileOrDirectory.exists() && !fileOrDirectory.delete()) {
			throw new DeleteException(name);
		}
	}
	
	/**
	 * Recursively deletes, and in the finally block removes the path from the media store even
	 * when the delete failed partway. Media-store errors are only logged, so they never hide the
	 * delete result.
	 */
	@Override
	public void delete(MxFile fileToDelete) throws DeleteException {
		File fileOrDirectory = new File(fileToDelete.getUri().getPath());
		try {
			deleteRecursively(fileOrDirectory);
		} finally{
			//Delete the file from the media store as well
			try {
				FileStorageUtils.removeFromMediaStore(mContext, fileOrDirectory.getPath());
			} catch (Exception error) {
				Log.e(this.getClass().getSimpleName(), "Unable update mediastore ", error);
			}
		}
	}
	
	/**
	 * Walks a directory tree depth-first and reports every regular file whose name contains any
	 * space-separated query term, ignoring case. Hidden entries are skipped and not descended
	 * into, and an empty query reports nothing.
	 */
	private class FileSearcher {
        private LocalFileSystem fileSystem;
        private SearchListener listener;
        private String[] terms = null;
        private boolean emptyQuery = false;

		public FileSearcher(LocalFileSystem fileSystem2, String query,
				SearchListener searchListener) {
			fileSystem = fileSystem2;
			listener = searchListener;
			// Splitting on single spaces can produce empty terms for repeated spaces;
			// matchesAnyTerm skips them.
			terms = query.split(" ");
			emptyQuery = (terms == null) || (query.length() <= 0);
		}

		private boolean matchesAnyTerm(String name) {
			if (!emptyQuery) {
				for (String term : terms) {
					if (term.length() == 0) {
						continue;
					}
					// Quoting makes each term a literal substring, so characters such as "." or
					// "*" in a query are not treated as regex syntax.
					Pattern pattern = Pattern.compile(Pattern.quote(term), Pattern.CASE_INSENSITIVE);

					if (pattern.matcher(name).find()) {
						return true;
					}
				}
			}

			return false;
		}
		
		final void searchDirectory(String path, File currentFile)
		{
			// Reaching a regular file ends this branch; matching already happened in the caller's
			// loop.
			if (currentFile.isFile()) {
				return;
			}
			
			if (!currentFile.isDirectory()) {
				return;
			}
			
			String[] names = currentFile.list();
			
			// The listing is null when the directory cannot be read
			if (names == null) {
				return;
			}
			
			for (int i = 0; i < names.length; ++i) {
				String name = names[i];
				
				String path2 = path + File.separatorChar + name;
	        	File file = new File(path2);

	            //Skip hidden files.
	        	if (file.isHidden()) {
	        		continue;
	        	}
	            
				if (file.isFile() && matchesAnyTerm(name)) {
					listener.handleSearchResult(new MxFile(file));
				}
				
				// Recursion is unbounded and follows whatever listing the platform returns for
				// each folder.
				searchDirectory(path2, file);
			}
		}
	}
	
	@Override
	public void doSearch(Uri currentParent, String searchQuery, SearchListener searchListener) {
		String path = currentParent.getPath();
		
		FileSearcher searcher = new FileSearcher(this, searchQuery, searchListener);
		searcher.searchDirectory(path, new File(path));
	}
	
	@Override
	public boolean fileExists(Uri uri) {
		File file = new File(uri.getPath());
		return file.exists();
	}
	
	@Override
	public Account getAccount() {
		return null;
	}
	
	/**
	 * Archive entries can only be fetched; everything else, including an archive file seen as an
	 * item, supports the full set of operations.
	 */
	@Override
	public EnumSet<FileSystem.Capability> getCapabilities(Uri uri) {
		if (ArchiveUtils.isArchiveEntry(uri)) {
			return EnumSet.of(Capability.GET_FILE);
		} else {
			return EnumSet.of(Capability.CREATE_FILE, Capability.CREATE_FOLDER,
				Capability.DELETE, Capability.GET_FILE, Capability.RENAME, Capability.SEARCH, Capability.CREATE_ARCHIVE);
		}
	}
	
	@Override
	public EnumSet<Capability> getContainerCapabilities(Uri uri) {
		if (ArchiveUtils.isArchive(uri) || ArchiveUtils.isArchiveEntry(uri)) {
			return EnumSet.of(Capability.GET_FILE);
		} else {
			return EnumSet.of(Capability.CREATE_FILE, Capability.CREATE_FOLDER,
				Capability.DELETE, Capability.GET_FILE, Capability.RENAME, Capability.SEARCH, Capability.CREATE_ARCHIVE);
		}
	}
	
	@Override
	public int getIconResourceId() {
		return mIconResId;
	}
	
	@Override
	public FileSystemInfo getInfo() {
		return new FileSystemInfo(mNameResId, mIconResId, mRoot, getAccount());
	}
	
	@Override
	public String getName() {
		return mContext.getString(mNameResId);
	}
	
	/**
	 * Returns the containing folder, or null at the root or when the path has no parent. For
	 * archive entries the parent is worked out from the stored entry path instead of the file
	 * system.
	 */
	@Override
	public Uri getParent(Uri uri) throws FileNotFoundException {
		Uri parent = null;
		
		if (ArchiveUtils.isArchiveEntry(uri)) {
			String pathToArchive = uri.getQueryParameter("pathToArchive");
			File archive = new File(pathToArchive);
			
			if (!archive.exists()) {
				throw new FileNotFoundException(pathToArchive);
			}
			
			String pathInArchive = uri.getQueryParameter("pathInArchive");
			File file = new File(pathInArchive);
			// For "docs/img/" the parent is "docs", which is re-encoded as "docs/"; a top-level
			// entry such as "docs/" has no parent, so the archive file itself is returned.
			String parentPath = file.getParent();
			
			if (parentPath == null) {
				parent = Uri.fromFile(archive);
			} else {
				parent = Uri.fromFile(archive).buildUpon()
					.appendQueryParameter("pathToArchive", pathToArchive)
					.appendQueryParameter("pathInArchive", parentPath + '/')
					.build();
			}
		} else if (!UriComparator.equals(uri, getRoot())) {
			File file = new File(uri.getPath());
			
			if (!file.exists()) {
				throw new FileNotFoundException(file.getName());
			}
			
			file = file.getParentFile();
			
			if (file != null) {
				if (!file.exists()) {
					throw new FileNotFoundException(file.getName());
				}
				
				parent = Uri.fromFile(file);
			}
		}

		return parent;
	}
	

	@Override
	public Uri getRoot() {
		return mRoot;
	}
	
	@Override
	public Bitmap getThumbnail(MxFile file, int width, int height) {
		return Thumbnails.getThumbnail(file, width, height);
	}
	
	@Override
	public boolean handlesUri(Uri uri) {
		return mRoot.getScheme().equals(uri.getScheme());
	}
	
	/**
	 * Gives back a content-provider URI for the file. A plain file is exposed where it lies, while
	 * an archive entry is first copied into the app's file cache, with progress going to the
	 * listener.
	 */
	@Override
	public OpenFileResult openFile(MxFile rawFile, ProgressListener progressListener)
			throws FileCreationException, NoDiskSpaceException, FileNotFoundException, UnreadableZipException {
		Uri rawUri = rawFile.getUri();
		
		checkHandlesUri(rawUri);
		
		InputStream ioStream;
		File extractionFile;
		String parentName = null;
		if (ArchiveUtils.isArchiveEntry(rawUri)) {
			ioStream = ArchiveUtils.openArchiveEntry(rawUri);
			
			try {
				if (progressListener != null) {
					progressListener.init(rawFile.getSize());
				}
				
				// The anonymous handler has no constructor, so withArgs is used to store the
				// progress listener on it before it is passed to the cache.
				MxApplication.getFileCache(mContext).put(rawFile, ioStream, new FileCache.CopyHandler() {
					@Override
					public void copy(MxFile file, InputStream inputStream, OutputStream outputStream)
							throws FileCreationException {
						try {
							ApplicationUtils.streamCopy(file, inputStream, outputStream, mProgressListener);
						} catch (IOException e) {
							throw new FileCreationException(e.getMessage());
						}
					}
					
					FileCache.CopyHandler withArgs(ProgressListener progressListener) {
						mProgressListener = progressListener;
						return this;
					}
					
					ProgressListener mProgressListener;
				}.withArgs(progressListener));
			} finally {
				// The entry stream is closed here whether or not the cache copy succeeded, so the
				// cache does not own it.
				StreamUtils.closeInputStream(ioStream);
			}
			
			File zipFile = new File(rawUri.getQueryParameter("pathToArchive"));
			File zipEntryFile = new File(rawUri.getQueryParameter("pathInArchive"));			
			// A free name next to the archive is chosen, so an existing file with the entry's name
			// there is not overwritten. In this method it only becomes a content URI in the
			// result; nothing is written to that path here.
			extractionFile = findUniqueFile(new File(zipFile.getParentFile(), zipEntryFile.getName()));
			parentName = zipFile.getParentFile().getName();
		} else {
			String sourcePath = rawUri.getPath();
			File sourceFile = new File(sourcePath);
						
			if (!sourceFile.exists()) {
				throw new FileNotFoundException(rawFile.getName());
			}
			
			extractionFile = sourceFile;
		}
		
		Uri contentUri = MxContentProvider.getContentUriFromMxUri(rawFile);
		MxFile file;
		
		file = new MxFile.Builder(rawFile).setUri(contentUri).build(); 
		
		Uri extractionContentUri = MxContentProvider.getContentUriFromMxUri(new MxFile(extractionFile));
		
		return new OpenFileResult(rawFile, file, extractionContentUri, parentName);
	}
	
	/**
	 * Checks the new name like the create methods do, then refuses to rename over an existing file
	 * or a missing source. After renaming, both old and new paths are removed from the media
	 * store, and failures there are only logged.
	 */
	@Override
	public MxEngine.RenameResult rename(Uri fileUri, String newFileName, boolean validateFileName) 
			throws FileAlreadyExistsException, FileNotFoundException, RenameException,
			InvalidFileNameCharacterException, InvalidNameException {
		
		int invalidCharIndex = findInvalidCharIndex(newFileName);
		if (invalidCharIndex != -1) {
			throw new InvalidFileNameCharacterException(String.valueOf(
				newFileName.charAt(invalidCharIndex)));
		}
				
		if (newFileName.getBytes().length > MAX_ENCODED_FILE_NAME_LENGTH ||
				(validateFileName && ApplicationUtils.isForbiddenWindowsName(
				ApplicationUtils.getFilenameWithoutExtension(newFileName)))) {
			throw new InvalidNameException(newFileName);
		}
		
		File oldFile = new File(fileUri.getPath());
		File newFile = new File(oldFile.getParent(), newFileName);
		
		if (!oldFile.exists()) {
			throw new FileNotFoundException(oldFile.getName());
		}
		
		if (newFile.exists()) {
			throw new FileAlreadyExistsException(newFile.getName());
		}
		
		if (!oldFile.renameTo(newFile)) {
			throw new RenameException(oldFile.getName(), newFile.getName());
		}
		// Remove both paths from the media store
		try {
			FileStorageUtils.removeFromMediaStore(mContext, oldFile.getPath());
			FileStorageUtils.removeFromMediaStore(mContext, newFile.getPath());
		} catch (Exception error) {
			Log.e(this.getClass().getSimpleName(), "Unable update mediastore ", error);
		}
		return new MxEngine.RenameResult(Uri.fromFile(newFile), newFileName);
	}
	
	@Override
	public Uri replaceFile(Uri uri, FileInfo fileInfo, InputStream inputStream, ProgressListener progressListener)
		throws FileAlreadyExistsException, FileCreationException, NoDiskSpaceException,
		FileNotFoundException, DeleteException, DirectoryNotWritableException, InvalidFileNameCharacterException,
			InvalidNameException, RenameException {
		
		// The name written comes from fileInfo, not from this URI; only the URI's parent folder is
		// used, with overwrite and name validation turned on.
		File destinationFile = new File(uri.getPath());
		Uri parentUri = Uri.fromFile(new File(destinationFile.getParent()));
		
		return createFile(parentUri, fileInfo, inputStream, true, progressListener, true);
	}
	
	@Override
	public MxFile[] requestChildren(Uri parentUri)
			throws FileNotFoundException, UnreadableZipException {
		MxFile[] files;
		
		// Both a ZIP file and a folder inside one are listed from the archive's entries rather
		// than from the file system.
		if (ArchiveUtils.isArchive(parentUri) || ArchiveUtils.isArchiveEntry(parentUri)) {
			files = listArchiveChildren(parentUri);
		} else {
			File parentDirectory = new File(parentUri.getPath());
			
			if (!parentDirectory.isDirectory()) {
				throw new FileNotFoundException(parentDirectory.getName());
			}
			
			files = listDirectoryChildren(parentDirectory);
		}
		
		return files;
	}
	
	/**
	 * Hidden files are left out of the list, and a folder that cannot be read yields an empty
	 * array instead of an error.
	 */
	private static MxFile[] listDirectoryChildren(File parentDirectory) {
		ArrayList<MxFile> files = new ArrayList<MxFile>();
		File[] fileArray = parentDirectory.listFiles();
		
		if (fileArray != null)
		{
			for (File file : fileArray) {
				if (!file.isHidden())
				{
					files.add(new MxFile(file));
				}
				
			}
		}
		
		return files.toArray(new MxFile[files.size()]);
	}
	
	@Override
	public Bitmap requestIcon() {
		return BitmapFactory.decodeResource(mContext.getResources(), mIconResId);
	}
	
	@Override
	public void share(Context context, Uri currentParentUri, String subject, String recipients, String password,
		Meeting meeting, String description, MxFile[] selectedFiles) throws DeleteException,
		DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException,
		InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException,
		RenameException, UnsupportedActionException {
		// Sharing is passed to a ShareRequest built with a null second argument and run
		// synchronously through call().
		new ShareRequest(context, null, currentParentUri, subject, recipients, password, meeting, description,
				selectedFiles).call();
	}
	
	
	/**
	 * Guard used by the operations that take an incoming URI; a different scheme is a caller error
	 * and surfaces as an unchecked exception.
	 */
	private void checkHandlesUri(Uri uri) {
		if (!handlesUri(uri)) {
			throw new IllegalArgumentException(
				"LocalFileSystem instance cannot handle uri=" + uri);
		}
	}
}
