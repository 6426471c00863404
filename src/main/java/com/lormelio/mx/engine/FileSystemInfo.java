/*
 * Describes one browsable file system entry: a display name given either as text or as a string
 * resource, an optional icon resource, a root Uri and an optional remote Account. Each constructor
 * derives m_indexToSort from the root Uri so entries can be ordered by kind, and isRemoteFs treats
 * any entry with an account as remote. Uri is not serializable, so the root is kept transient and
 * is written and read back as a string by writeObject and readObject. equals and hashCode compare
 * account, name, name resource and root, and ignore icon and sort index.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import com.qo.android.base.ResourceHelper;

import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.remote.Account;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileSystemInfo implements Serializable {

    public static int CREATE_NEW_DOCUMENT = 1;
    public static int SD_CARD = 2;
    public static int RECENT_DOCUMENTS = 3;
    public static int SEARCH_RESULTS = 4;
    public static int DEFAULT = 5;

    private static final long serialVersionUID = -1711840227821817415L;

	/**
	 * The "create new document" row: no root, so it sorts first.
	 */
	public static class FakeFileSystemInfo extends FileSystemInfo {
		private static final long serialVersionUID = 1L;

		public FakeFileSystemInfo() {
			super(ResourceHelper.getStringId("app_screen_create_new_document"), null, null);
		}
	}

	public final String m_name;
	public final int m_nameResId;
	public int m_iconResId;
	public transient Uri m_rootUri;
	public final Account m_account;
	public int m_indexToSort;
	

	// Sort index: a null root (create new document) first, then SD card, recent documents, search results, others.
	private static int classifyUri (Uri uri) {
		int index = DEFAULT;
		
		if (uri != null) {
			if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri)) {
				index = RECENT_DOCUMENTS;
			}
			else if (SearchResultFileSystem.isSearchResultsFolder(uri)) {
				index = SEARCH_RESULTS;
			}
			else if ("file".equals(uri.getScheme())) {
				index = SD_CARD;
			}
		}
		else {
			index = CREATE_NEW_DOCUMENT;
		}
		return index;
	}
	
	public FileSystemInfo(int nameResId, Uri rootUri,Account account) {
		m_name = null;
		m_nameResId = nameResId;
		// -1 means no icon; only the four-argument constructor replaces it.
		m_iconResId = -1;
		m_rootUri = rootUri;
		m_account = account;
		m_indexToSort = classifyUri(m_rootUri);
	}

	public FileSystemInfo(int nameResId, int iconResId,Uri rootUri,Account account) {
		this(nameResId, rootUri,account);
		m_iconResId = iconResId;
	}

	public FileSystemInfo(String name, Uri rootUri,Account account) {
		m_name = name;
		// -1 makes getName fall back to m_name.
		m_nameResId = -1;
		m_iconResId = -1;
		m_rootUri = rootUri;
		m_account = account;
		m_indexToSort = classifyUri(m_rootUri);
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		
		// The root is read as a string after the default fields. A null string leaves m_rootUri
		// null, and the object is then rejected.
		String uriStr = (String)ois.readObject();
		if (uriStr  != null) {
			m_rootUri = Uri.parse(uriStr);
		}
		if (m_rootUri == null) {
			throw new InvalidObjectException("No root URI");
		}
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		oos.writeObject(m_rootUri.toString());
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;

		FileSystemInfo other = (FileSystemInfo) object;

		if (m_account == null) {
			if (other.m_account != null)
				return false;
		} else if (!m_account.equals(other.m_account))
			return false;

		if (m_name == null) {
			if (other.m_name != null)
				return false;
		} else if (!m_name.equals(other.m_name))
			return false;

		if (m_nameResId != other.m_nameResId)
			return false;

		if (m_rootUri == null) {
			if (other.m_rootUri != null)
				return false;
		} else if (!m_rootUri.equals(other.m_rootUri))
			return false;
		
		return true;
	}

	public int getIconId() {
		return m_iconResId;
	}
	
	public int getM_indexToSort() {
		return m_indexToSort;
	}
	
	public String getName(Context ctx) {
		// Any non-negative id, including 0, is looked up as a string resource. Text-named entries
		// carry -1 and return m_name.
		if (m_nameResId >= 0) {
			return ctx.getString(m_nameResId);
		}
		return m_name;
	}
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;

		result = PRIME * result + ((m_account == null) ? 0 : m_account.hashCode());
		result = PRIME * result + ((m_name == null) ? 0 : m_name.hashCode());
		result = PRIME * result + m_nameResId;
		result = PRIME * result + ((m_rootUri == null) ? 0 : m_rootUri.hashCode());
		return result;
	}

	public boolean isRemoteFs() {
		return m_account != null;
	}


}
