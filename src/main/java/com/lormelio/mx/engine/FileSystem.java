package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lormelio.mx.engine.remote.Account;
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
import com.lormelio.mx.exceptions.UnsupportedTypeException;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

/**
 * Abstract interface for a file type (e.g. folders, remote server connections, etc.). Different file systems may
 * handle different capabilities. Service clients must check which capabilities any engine offers by calling
 * {@link #getCapabilities}.
 */
public interface FileSystem {

    /**
     * What a file system can do with a given file or folder.
     */
    public static enum Capability {
        CREATE_FILE, CREATE_FOLDER, DELETE, GET_FILE, RENAME, SEARCH, CREATE_ARCHIVE
    }

    /**
     * Retrieve the name of the file system.
     *
     * @return the name of the file system
     */
    public String getName();

    /**
     * Check if the file system can handle a URI.
     *
     * @param uri the given uri
     * @return <code>true</code> if uri is handled, <code>false</code> otherwise
     */
    public boolean handlesUri(Uri uri);

    /**
     * Retrieve the root of the file system.
     *
     * @return the root of the file system
     */
    public Uri getRoot();

    /**
     * Creates a new file.
     *
     * @param parentUri the path to the parent directory
     * @param fileInfo  the information about the new file
     * @param data      the contents of the new file - must be equal to the size specified in {@code fileInfo}
     * @param overWrite overwrite flag
     * @param progress  the object to notify of copy progress
     * @param compare     compare flag
     * @return          the new file
     */
    public Uri createFile(Uri parentUri, FileInfo fileInfo, InputStream data, boolean overWrite,
                          ProgressListener progress, boolean compare)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
            FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
            InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException, RenameException,
            UnsupportedActionException;

    /**
     * Creates a new folder.
     *
     * @param parentURI    the path to the parent directory
     * @param folderName   the new folder name
     * @param lastModified the folder last modified date
     * @param overWrite    overwrite flag
     * @return the new folder
     */
    public Uri createFolder(Uri parentURI, String folderName, Date lastModified, boolean overWrite)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
            FileCreationException, FileNotFoundException, FolderCreationException, InvalidFileNameCharacterException,
            InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException, RenameException,
            UnsupportedActionException;

    /**
     * Delete a file or folder.
     *
     * @param uri the uri of the file or folder to delete
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnsupportedActionException
     */
    public void delete(Uri uri, String ticked)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
            FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
            InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException, RenameException,
            UnsupportedActionException;

    /**
     * Delete a file or folder.
     *
     * @param file the file or folder to delete
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnsupportedActionException
     */
    public void delete(MxFile file)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException;

    /**
     * Retrieve the files that could be shown in a directory listing.
     *
     * @param parentUri an Uri representing a directory
     * @return an array of the files relative to the given directory
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws com.lormelio.mx.exceptions.FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnreadableZipException
     * @throws UnsupportedActionException
     */
    public MxFile[] requestChildren(Uri parentUri)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnreadableZipException, UnsupportedActionException;

    /**
     * Check if the file system can ask for the children of a file.
     *
     * @param uri the file identifier
     * @return <code>true</code> if this file system can ask for its children, <code>false</code> otherwise
     */
    public boolean canRequestChildren(MxFile uri);

    /**
     * Check whether there is a plain file with a given path.
     *
     * @param uri the URI to search the plain file for
     * @return    <code>true</code> if uri refers to an existing plain file, <code>false</code> otherwise
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnsupportedActionException
     */
    public boolean fileExists(Uri uri)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException;

    /**
     * Opens a file and provides a result that client services may use to access it.
     *
     * @param file     the file to open
     * @param listener the object to notify of this operation's progress
     * @return the result of opening this file
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnreadableZipException
     * @throws UnsupportedActionException
     * @throws UnsupportedTypeException
     */
    public OpenFileResult openFile(MxFile file, ProgressListener listener)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnreadableZipException,
                    UnsupportedActionException, UnsupportedTypeException;

    /**
     * Returns the capabilities this file system has for the given uri.
     *
     * @param uri Uri to check.
     * @return the capabilities available on the given uri.
     */
    public EnumSet getCapabilities(Uri uri);

    /**
     * Checks what capabilities this file system offers on its contained files.
     *
     * @param uri Uri to check.
     * @return The capabilities available on contained files.
     */
    public EnumSet getContainerCapabilities(Uri uri);

    /**
     * Retrieves a resource ID for this engine's logo.
     *
     * @return a resource ID for this engine's logo
     */
    public int getIconResourceId();

    /**
     * Retrieves a bitmap to use as an icon for this engine.
     *
     * @return a bitmap to use as an icon for this engine
     */
    public Bitmap requestIcon();

    /**
     * Retrieves the active Account for this engine.
     *
     * @return The user's currently active account, or null if there is none.
     */
    public Account getAccount();

    /**
     * Retrieves file system-specific UI information, like capabilities, branding info, etc.
     */
    public FileSystemInfo getInfo();

    /**
     * Retrieves a thumbnail for the given file, if possible.
     *
     * @param file   the file to retrieve a thumbnail for
     * @param width  the maximum width of the thumbnail to retrieve
     * @param height the maximum height of the thumbnail to retrieve
     * @return a thumbnail for the given file, or null if one cannot be found
     */
    public Bitmap getThumbnail(MxFile file, int width, int height);

    /**
     * Retrieves the parent URI of {@code uri}, if possible.
     *
     * @param uri the child URI
     * @return the parent URI of {@code uri}, or null if one cannot be found
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnsupportedActionException
     */
    public Uri getParent(Uri uri)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException;

    /**
     * Create an archive with the given files.
     *
     * @param files        The file objects. Files are in the current source file system
     * @param destFolder   The parent of the new archive
     * @param archiveName  The name of the new archive
     * @param progressImpl The progress listener for this action
     * @throws ArchiveCreationException
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnreadableZipException
     * @throws UnsupportedActionException
     */
    public void createArchive(MxFile[] files, Uri destFolder, String archiveName,
                              ProgressListener progressImpl)
            throws ArchiveCreationException, DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
                    FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException,
                    MxCommException, MxServerException, NoDiskSpaceException, RenameException, UnreadableZipException,
                    UnsupportedActionException;

    /**
     * Copies or moves files and folders to a specified path.
     *
     * @param source          The source file (or folder).
     * @param destFolder      The destination file path - parent dir.
     * @param destFileSystem  The destination {@link FileSystem}
     * @param overwrite       overwrite flag
     * @param move            move flag
     * @param progressImpl    The object to notify of this request's progress.
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnreadableZipException
     * @throws UnsupportedActionException
     * @throws UnsupportedTypeException
     */
    public void copyTo(MxFile source, Uri destFolder, FileSystem destFileSystem, boolean overwrite,
                       boolean move, ProgressListener progressImpl)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnreadableZipException,
                    UnsupportedActionException, UnsupportedTypeException;

    /**
     * Share a {@link MxFile}.
     *
     * @param context      Context
     * @param fileUri         {@link android.net.Uri}
     * @param subject      Email subject
     * @param emailTo      Email comma separated list of email recipients.
     * @param message      message to use within the email body
     * @param meeting      Meeting object with details for the meeting invite
     * @param fileMimeType file mime type
     * @param files        the files to be shared
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnsupportedActionException
     */
    public void share(Context context, Uri fileUri, String subject, String emailTo, String message, Meeting meeting,
                      String fileMimeType, MxFile[] files)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
                    NoDiskSpaceException, RenameException, UnsupportedActionException;

    /**
     * Renames a file.
     *
     * @param sourceURI            the file URI to rename
     * @param destinationFileName the new file name
     * @param overwrite            flag to force the overwrite on rename
     * @return the result of the file rename operation
     */
    public MxEngine.RenameResult rename(Uri sourceURI, String destinationFileName, boolean overwrite)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException;

    /**
     * Searches for all files matching a query and reports results via the specified listener.
     *
     * @param currentFolderUri the folder to start the search from
     * @param query         the query to search for
     * @param listener      the object to notify of the search's progress
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnsupportedActionException
     */
    public void doSearch(Uri currentFolderUri, String query, SearchListener listener)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                    FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, MxCommException,
                    MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException;

    /**
     * Clears and invalidates the specified directory from any cached data so the next call to {@link #requestChildren(android.net.Uri)}
     * will pull fresh data.
     *
     * @param directory file whose listing cache is to be cleared
     */
    public void clearListingCache(Uri directory);

    /**
     * Replaces an existing file.
     *
     * @param toBeReplacedUri the file to replace
     * @param fileInfo        the information about the replacing file
     * @param data            the contents of the new file - must be equal to the size specified in {@code fileInfo}
     * @param progressImpl the object to notify of copy progress
     * @return the new file
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws NoDiskSpaceException
     * @throws RenameException
     */
    public Uri replaceFile(Uri toBeReplacedUri, FileInfo fileInfo, InputStream data,
                           ProgressListener progressImpl)
            throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
                FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException,
                RenameException;
}
