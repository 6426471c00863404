/*
 * Lists one folder's readable subfolders and document files (Word, Excel, PowerPoint, PDF and
 * text, by extension) as MxFile entries, sorted by the order MbHomeActivity.getSortBy returns, and
 * binds each entry to a row showing an icon, its name and its modified time. The constructor sets
 * up the shared formatters and the filter, then loads the list. refresh reloads the folder and
 * then tells every MbAdapterObserver added through registerObserver, so callers learn of new data
 * through that interface.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class MbFolderAdapter implements ListAdapter
{
	public interface MbAdapterObserver
	{
		public void onDataRefreshed();
	}

	private Uri folderUri;
	private ArrayList files;
	/**
	 * Static, so each new adapter replaces the date and time formatters that every instance uses.
	 */
	private static DateFormat mDateFormatter;
	private static DateFormat mTimeFormatter;
	public FileFilter mFileFilter;
	private Context context;

	private ArrayList observers = new ArrayList();

	public MbFolderAdapter(Context c, Uri folderUri)
	{
		this.folderUri = folderUri;
		files = new ArrayList();
		this.context = c;

		mDateFormatter = android.text.format.DateFormat.getMediumDateFormat(context);
		mTimeFormatter = android.text.format.DateFormat.getTimeFormat(context);
		mFileFilter = new FileFilter()
		{
			public boolean accept(File pathname)
			{
				// Matching ignores case because the name is lowercased first, so "Report.PDF"
				// passes; a folder passes on readability alone, whatever its name.
				return pathname.canRead()
						&& (pathname.isDirectory()
								|| pathname.getName().toLowerCase().endsWith(".doc")
								|| pathname.getName().toLowerCase().endsWith(".docx")
								|| pathname.getName().toLowerCase().endsWith(".xls")
								|| pathname.getName().toLowerCase().endsWith(".xlsx")
					            || pathname.getName().toLowerCase().endsWith(".ppt")
					            || pathname.getName().toLowerCase().endsWith(".pptx") 
					            || pathname.getName().toLowerCase().endsWith(".pdf")
					            || pathname.getName().toLowerCase().endsWith(".txt"));
			}
		};
		// Must come after mFileFilter is assigned, since loadFiles passes the filter to listFiles.
		loadFiles();
	}

	/**
	 * Wraps each File in an MxFile, keeping the array's order; the caller sorts afterwards.
	 */
	private static ArrayList toMxFiles(File[] files)
	{
		ArrayList result = new ArrayList();
		for (int i = 0; i < files.length; i++)
		{
			result.add(new MxFile(files[i]));
		}
		return result;
	}

	private void loadFiles()
	{
		// listFiles returns null when the path is not a readable directory or cannot be listed;
		// that case becomes an empty list below.
		File[] list = new File(folderUri.getPath()).listFiles(mFileFilter);
		if (list == null)
		{
			list = new File[0];
		}
		files = toMxFiles(list);
		// Name order is the default, and the switch replaces it only for DATE, SIZE and TYPE.
		Comparator comparator = new MxFile.CompareByName();
		switch (MbHomeActivity.getSortBy())
		{
		case DATE:
			comparator = new MxFile.CompareByDate();
			break;
		case SIZE:
			comparator = new MxFile.CompareBySize();
			break;
		case TYPE:
			comparator = new MxFile.CompareByType();
			break;
		default:
			break;
		}
		// Sorting happens on every load, so a change to the sort setting shows up on the next
		// refresh.
		Collections.sort(files, comparator);
	}

	@Override
	public final boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public final int getCount()
	{
		return files.size();
	}

	public final Uri getFolderUri()
	{
		return folderUri;
	}

	@Override
	public final Object getItem(int position)
	{
		return files.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout v;
		// The position must be within 0..getCount()-1, or the list throws
		// IndexOutOfBoundsException.
		MxFile file = (MxFile) files.get(position);
		// A recycled row is reused as is; every field below is overwritten, so no data from its
		// earlier file remains.
		if (convertView == null)
		{
			LayoutInflater li = LayoutInflater.from(context);
			v = (LinearLayout) li.inflate(ResourceHelper.getLayoutId("mb_file_item"), null);
		}
		else
		{
			v = (LinearLayout) convertView;
		}

		if (v != null)
		{
			ImageView imageView = (ImageView) v.findViewById(ResourceHelper.getViewId("icon_image"));
			int icon;
			String filename = file.getName().toLowerCase();
			// The first matching file type picks the icon
			match:
			{
				// The groups are checked in the order Word, Excel, PowerPoint, PDF, text; leaving
				// the labeled block skips the fallback, so a name matching two groups gets the
				// earlier group's icon.
				for (String e : MbHomeActivity.WORD_EXTENSIONS)
				{
					if (filename.endsWith(e))
					{
						icon = ResourceHelper.getDrawableId("doc");
						break match;
					}
				}

				for (String e : MbHomeActivity.EXCEL_EXTENSIONS)
				{
					if (filename.endsWith(e))
					{
						icon = ResourceHelper.getDrawableId("xls");
						break match;
					}
				}
	            for (String e : MbHomeActivity.POINT_EXTENSIONS)
	            {
	                if (filename.endsWith(e))
	                {
	                    icon = ResourceHelper.getDrawableId("ppt");
	                    break match;
	                }
	            }
	            for (String e : MbHomeActivity.PDF_EXTENSIONS)
	            {
	                if (filename.endsWith(e))
	                {
	                    icon = ResourceHelper.getDrawableId("pdf");
	                    break match;
	                }
	            }
	            for (String e : MbHomeActivity.TXT_EXTENSIONS)
	            {
	                if (filename.endsWith(e))
	                {
	                    icon = ResourceHelper.getDrawableId("txt");
	                    break match;
	                }
	            }
				// Reached only when no extension matched, which includes folders whose names end
				// in none of them.
				icon = ResourceHelper.getDrawableId("unknown");
			}

			imageView.setImageResource(icon);

			TextView name = (TextView) v.findViewById(ResourceHelper.getViewId("file_name"));
			name.setText(file.getName());

			// Stores the MxFile on the row so code that holds only the view can get the file back.
			v.setTag(file);

			TextView date = (TextView) v.findViewById(ResourceHelper.getViewId("file_modified"));

			date.setText(file.getModifiedString(mDateFormatter, mTimeFormatter));
		}
		return v;
	}

	@Override
	public final int getViewTypeCount()
	{
		return 0;
	}

	@Override
	public final boolean hasStableIds()
	{
		return false;
	}

	@Override
	public final boolean isEmpty()
	{
		return false;
	}

	@Override
	public final boolean isEnabled(int i)
	{
		return false;
	}

	public final void refresh()
	{
		// Reloads before notifying, so observers already see the new list and order when
		// onDataRefreshed runs.
		loadFiles();
		for (MbAdapterObserver observer : (ArrayList<MbAdapterObserver>) observers)
		{
			observer.onDataRefreshed();
		}
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer)
	{
	}

	public final void registerObserver(MbAdapterObserver observer)
	{
		observers.add(observer);
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer)
	{
	}

	public final void unregisterObserver(MbAdapterObserver observer)
	{
		observers.remove(observer);
	}
}
