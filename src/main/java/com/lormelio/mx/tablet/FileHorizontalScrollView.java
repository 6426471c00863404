/*
 * Shows a horizontally scrolling row of file-list panels, one per folder level, and runs
 * drag-and-drop across these panels and the file-system list. Tapping a folder in a panel removes
 * every panel to its right and appends a panel for that folder; addPanel wires each panel's list
 * view, adapter and click handling. While dragging, onDragging tracks the pointer, auto-scrolls
 * near the edges, highlights the hovered folder or file system and posts a delayed handler message
 * that opens it after a 900 ms hover. onFinishDrop then picks the drop target and offers a copy or
 * move. Widths left by resizing are kept per panel index in a static map and reused when panels
 * are re-added, and search mode replaces all panels with one results panel.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.Pair;
import com.lormelio.mx.SearchResultsModel;
import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DnDStateListener;
import com.lormelio.mx.common.DragExecutor;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FileHorizontalScrollView extends HorizontalScrollView
		implements SearchResultsModel.Listener, DnDListViewListener, DnDStateListener, IBrowseToListener, ResizeStateListener
{
	/**
	 * Set in onFinishInflate from the inner_layout view; each child is a panel RelativeLayout that
	 * holds one DnDListView.
	 */
	LinearLayout panelContainer;
	FileManagerActivity activity;
	/**
	 * True from an accepted onStartDrag until ACTION_UP or ACTION_CANCEL; while set, touches are
	 * routed to the drag executor instead of scrolling.
	 */
	boolean dragging;
	/**
	 * Last drag position; a move of more than 5 px on either axis from it cancels any pending
	 * hover-open message.
	 */
	private Point dragPoint;
	private MxFile draggedFile;
	BrowseToTask browseTask;
	private DragExecutor dragExecutor;
	private Timer scrollTimer;
	private TimerTask scrollTask;
	/**
	 * Model of the most recently added panel, or of the panel a file was last opened from;
	 * hovering a target whose URI equals its root URI schedules no open.
	 */
	BaseTabletFileListModel openedFolderModel;
	private View searchPanelView;
	private SearchResultsModel searchResultsModel;
	/**
	 * Saved panel widths keyed by panel index, filled when a resize ends; being static, it is
	 * shared by every instance.
	 */
	private static HashMap<Integer, Integer> panelSizes = new HashMap<Integer, Integer>();
	private boolean resizing;
	
	/**
	 * Target of the last posted open message, a (list view, folder) or (file system, position)
	 * pair; compared with equals so hovering the same target does not post it again.
	 */
	Object lastPair;

	public FileHorizontalScrollView(Context context)
	{
		this(context, null);
	}

	public FileHorizontalScrollView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FileHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Returns the first DnDListView child of the panel at this index, or null when the index is
	 * out of range or the panel has none; an index of -1 also yields null because getChildAt
	 * returns null.
	 */
	private DnDListView getPanelListView(int panelIndex)
	{
		if (panelIndex >= panelContainer.getChildCount())
		{
			return null;
		}
		
		RelativeLayout parent = (RelativeLayout)panelContainer.getChildAt(panelIndex);
		if (parent != null)
		{
			for (int i=0; i<parent.getChildCount(); i++)
			{
				if (parent.getChildAt(i) instanceof DnDListView)
				{
					return (DnDListView)parent.getChildAt(i);
				}
			}
		}
		
		return null;
	}

	// 1000: open the folder hovered during a drag, 1001: open the hovered file system
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			// Fires after a 900 ms hover on a folder, unless the drop point in arg1/arg2 now lies
			// over the actions view; it marks the folder as tracked, drops the panels to the right
			// of the hovered one and appends a panel for the folder.
			case 1000:
				if (message.obj != null && !activity.getActionsView().pointInsideView(message.arg1, message.arg2))
				{
					MxFile folder = (MxFile)((Pair)message.obj).getRight();
					DnDListView listView = (DnDListView)((Pair)message.obj).getLeft();
					int panelIndex = indexOfPanel(listView);
					BaseTabletFileListModel model = listView.getAdapterModel();
					model.setTrackUri(folder.getUri());
					removeViewsFromIndex(panelIndex);
					TabletFileListModel newModel = new TabletFileListModel(activity.getMultiselectMode(), activity.getSortBy(),
						folder.getUri(),
						folder.getName(),
						activity.getEngine().getContainerCapabilities(folder.getUri()));
					activity.refresh(newModel);
					addPanel(newModel, true, false);
					clearOpeningFolder(listView);
					lastPair = null;
				}
				break;
			// Fires after a 900 ms hover on a local file system and opens it through the activity,
			// with this view as the browse listener.
			case 1001:
				if (message.obj != null)
				{
					clearOpeningFolders();
					clearOpenFsPosition();
					FileSystemInfo fsInfo = (FileSystemInfo)((Pair)message.obj).getLeft();
					Integer position = (Integer)((Pair)message.obj).getRight();
					activity.openFS(fsInfo, position, FileHorizontalScrollView.this);
					lastPair = null;
				}
				break;
			default:
				super.handleMessage(message);
				break;
			}
		}
	};

	/**
	 * Removes the opening-folder highlight from every panel backed by a TabletFileListModel; other
	 * models are skipped because clearOpeningFolder casts to that type.
	 */
	final void clearOpeningFolders()
	{
		int panelCount = panelContainer.getChildCount();
		for (int i = 0; i<panelCount; i++)
		{
			DnDListView listView = getPanelListView(i);
			if (listView != null &&
				listView.getAdapterModel() instanceof TabletFileListModel)
			{
				clearOpeningFolder(listView);
			}
		}
	}
	
	/**
	 * Pending hover-open messages are cancelled first, so a drop cannot also navigate; the dialog
	 * appears only when the activity allows pasting the element into the destination.
	 */
	private void showCopyOrMoveDialog(Uri source, MxFile element, Uri destination, String message)
	{
		clearPendingMessages();
		if (this.activity.canPasteData(element, destination))
		{
			this.activity.createCopyOrMoveDialog(source, element, destination, message);
		}		
	}
	
	final void addPanel(BaseTabletFileListModel model, boolean select, boolean emptyFolder)
	{
		// A RelativeLayoutExt panel reports resize start and end to onResizeStateChanged, which
		// saves the widths.
		RelativeLayout parent = (RelativeLayout)LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("tbl_panel_list"), null);
		if (parent instanceof RelativeLayoutExt)
		{
			((RelativeLayoutExt)parent).setResizeStateListener(this);
		}
		final DnDListView listView = (DnDListView) parent.findViewById(ResourceHelper.getViewId("files_list"));
		listView.setDragEnabled(true);
		// Both the actions view and this view receive drag callbacks from the new list.
		listView.addDndListener(this.activity.getActionsView());
		listView.addDndListener(this);
		listView.setEmptyView(parent.findViewById(android.R.id.empty));
		MxEngine engine = this.activity.getEngine();
		boolean isRecentDocuments = false;
		if (model instanceof TabletFileListModel)
		{
			isRecentDocuments = ((TabletFileListModel)model).isRecentDocumentFolder();
		}
		TblFileListAdapter adapter = new TblFileListAdapter(activity, engine, model, isRecentDocuments, this);
		if (model instanceof TabletFileListModel)
		{
			((TabletFileListModel)model).setFileListChangeListener(adapter);
		}
		listView.setAdapter(adapter);
		// Only when emptyFolder is set and the model has no files does the empty view get the "no
		// items in this folder" text.
		if (emptyFolder)
		{
			if (model.getFiles().length == 0)
			{
				TextView textView = (TextView)listView.getEmptyView().findViewById(android.R.id.empty);
				textView.setText(ResourceHelper.getStringId("tbl_no_items_in_this_folder"));
			}
		}
		// The tracked URI marks the child entry opened to the right, so it is selected and
		// scrolled into view again.
		if (model.getTrackUri() != null)
		{
			int position = model.getItemPosition(model.getTrackUri());
			if (position >= 0)
			{
				listView.selectItem(position);
				listView.setSelection(position);
			}
		}
		listView.setOnItemClickListenerExt(new DnDListView.DnDListOnItemClickListener()
		{

			public void onItemClick(AdapterView parent, final View view, int _position, long parentPosition)
			{
				MxFile folder = model.getItem(_position);
				int panelPosition  = panelContainer.indexOfChild((View)parent.getParent());

				// A container opens as a new panel unless it is an archive while search results,
				// search mode or recent documents are active; in that case it is opened as a file.
				if (engine.canRequestChildren(folder))
				{
					if (!activity.isSearchResult() && !activity.isInSearchResultsMode() && !activity.isRecentDocuments()
						|| !ArchiveUtils.isArchive(folder.getUri()))
					{
						model.setTrackUri(folder.getUri());
						// Panels right of the clicked one are removed before the new panel is
						// appended, so the row always ends at the opened folder.
						removeViewsFromIndex(panelPosition);
						TabletFileListModel newModel = new TabletFileListModel(activity.getMultiselectMode(), activity.getSortBy(),
							folder.getUri(),
							folder.getName(),
							activity.getEngine().getContainerCapabilities(folder.getUri()));
						activity.refresh(newModel);
						addPanel(newModel, true, false);
					}
					else
					{
						activity.openFile(folder);
					}
				}
				else
				{
					// Non-container items are picked in pick or save-as mode; otherwise they are
					// opened, but not while a drag is in progress.
					if (activity.isInPickActionMode())
					{
						activity.pickFiles(new MxFile[] {folder});
					}
					else if (activity.isInSaveAsMode())
					{
						activity.pickFileInSaveAsMode(folder.getName());
					}
					else if (!dragging)
					{
						removeViewsFromIndex(panelPosition);
						if (model.getTrackUri() != null && model.getTrackUri().equals(folder.getUri()))
						{
							model.setTrackUri(null);
						}
						// In recent-documents and search-result views a BrowseToTask for the
						// file's URI is started, cancelling any earlier one; otherwise the
						// activity is just told which file to browse to.
						if (activity.isRecentDocuments() || activity.isSearchResult())
						{
							if (browseTask != null)
							{
								browseTask.cancelTask();
							}
							browseTask = new BrowseToTask(FileHorizontalScrollView.this, folder.getUri(), activity.getEngine());
							browseTask.execute();
						}
						else
						{
							activity.setFileToBrowseTo(folder.getUri());
						}
						openedFolderModel = model;
						activity.setToolbarTitleForCF();
						activity.openFile(folder);
					}
				}
			}
		});
		// Every added panel becomes the last opened folder.
		this.openedFolderModel = model;
		// Unselected panels reuse the width saved for their index, which is the current child
		// count; with two panels present, the entry for index 2 is used, else the default width.
		// Selected panels always get the default width and scroll into view.
		if (!select)
		{
			int width = -1;
			Integer index = new Integer(this.panelContainer.getChildCount());
			if (panelSizes != null)
			{
				Integer size = panelSizes.get(index);
				if (size != null)
				{
					width = size;
				}
			}
			if (width == -1)
			{
				width = getDefaultWidth(this.activity);
			}
			panelContainer.addView(parent, new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
			parent.forceLayout();
		}
		else
		{
			panelContainer.addView(parent, new FrameLayout.LayoutParams(getDefaultWidth(this.activity), LayoutParams.MATCH_PARENT));
			parent.forceLayout();
			scrollToRight();
		}
		this.activity.setToolbarTitleForCF();
	}
	
	/**
	 * Matches by identity and returns -1 when the list view is in no panel.
	 */
	final int indexOfPanel(DnDListView listView)
	{
		int panelCount = panelContainer.getChildCount();
		for(int index = 0; index< panelCount; index++)
		{
			DnDListView panelListView = getPanelListView(index);
			if (panelListView == listView)
			{
				return index;
			}
		}
		
		return -1;
	}

	/**
	 * Returns null when there are no panels, since the index becomes -1.
	 */
	final DnDListView getLastPanelListView()
	{
		return getPanelListView(this.panelContainer.getChildCount() - 1);
	}

	/**
	 * Position -1 removes the open highlight from the file-system list.
	 */
	final void clearOpenFsPosition()
	{
		((FileSystemListAdapter)this.activity.getAccountsList().getAdapter()).setOpenFsPosition(-1);
	}

	/**
	 * The list must use a TabletFileListModel and a TblFileListAdapter, or the casts throw.
	 */
	static void clearOpeningFolder(DnDListView listView)
	{
		((TabletFileListModel)listView.getAdapterModel()).setOpeningFolder(-1);
		((TblFileListAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Drops both delayed open messages and forgets lastPair, so the same target can be scheduled
	 * again.
	 */
	private void clearPendingMessages()
	{
		handler.removeMessages(1000);
		handler.removeMessages(1001);
		lastPair = null;
	}
	
	/**
	 * One third of the screen width in landscape, otherwise half; for example 1280 px in landscape
	 * gives 426 px by integer division, and 800 px in portrait gives 400 px.
	 */
	public static int getDefaultWidth(Activity activity)
	{
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int current = activity.getResources().getConfiguration().orientation;
		if (current == Configuration.ORIENTATION_LANDSCAPE)
		{
			return width / 3;
		}
		else
		{
			return width / 2;
		}
	}
	
	/**
	 * Clears the static width map, which affects every instance, and forgets the last opened
	 * folder.
	 */
	public void clearData()
	{
		if (panelSizes != null)
		{
			panelSizes.clear();
		}
		openedFolderModel = null;
	}
	
	public BaseTabletFileListModel getLastOpenedFolder()
	{
		return openedFolderModel;
	}
	
	/**
	 * Root URIs of the panels from left to right; panels without a list view are skipped.
	 */
	public ArrayList<Uri> getUris()
	{
		int panelCount = panelContainer.getChildCount();
		ArrayList<Uri> uris = new ArrayList<Uri>(panelCount);

		for (int i = 0; i < panelCount; i++)
		{
			DnDListView list = getPanelListView(i);
			if (list != null)
			{
				uris.add(list.getAdapterModel().getRootUri());
			}
		}

		return uris;
	}
	
	/**
	 * Replaces all panels with a single root panel at its saved or default width, without
	 * scrolling.
	 */
	public void init(FileManagerActivity activity, BaseTabletFileListModel rootModel)
	{
		removeAllOpenedPanes();
		this.activity = activity;
		addPanel(rootModel, false, false);
	}

	public void notifySearchResultsAuthenticationError()
	{
	}

	/**
	 * Requires startSearch to have created the search panel; the adapter is unwrapped when the
	 * list has wrapped it in a HeaderViewListAdapter.
	 */
	public void notifySearchResultsChanged(boolean empty)
	{
		DnDListView listView = (DnDListView) searchPanelView.findViewById(ResourceHelper.getViewId("files_list"));
		TableSearchListAdapter adapter;
		if (listView.getAdapter() instanceof HeaderViewListAdapter)
		{
			adapter = (TableSearchListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		}
		else
		{
			adapter = (TableSearchListAdapter) listView.getAdapter();
		}
		adapter.refresh(empty);
	}

	public void notifySearchResultsChanging()
	{
	}

	public void onDragStateChanged(boolean dragging)
	{
		this.dragging = dragging;
	}

	public boolean onDragging(AdapterView parent, int position, int x, int y)
	{
		if (dragging)
		{
			// For example, a move from (100,200) to (104,206) changes y by 6, more than 5, so
			// pending opens are cancelled; the hover target must be held nearly still for 900 ms.
			if (dragPoint != null && (Math.abs(dragPoint.x - x) > 5 || Math.abs(dragPoint.y - y) > 5))
			{
				clearPendingMessages();
			}
			dragPoint = new Point(x, y);
		}
		// The previous scroll task and timer are cancelled on every move, so at most one
		// auto-scroll schedule from this view stays active.
		if (scrollTask != null)
		{
			scrollTask.cancel();
		}
		if (scrollTimer != null)
		{
			scrollTimer.cancel();
			scrollTimer.purge();
		}
		scrollTimer = new Timer();
		Rect panesRect = new Rect();
		this.getGlobalVisibleRect(panesRect);

		this.dragExecutor.setItemDrawableNormal();

		DnDListView fsListView = this.activity.getAccountsList();

		if (fsListView != null)
		{
			Rect fsRect = new Rect();
			fsListView.getGlobalVisibleRect(fsRect);
			// The file-system rect is stretched both up and down by the gap between the bottoms of
			// the panes and the list; for example, bottoms of 700 and 650 widen it by 50 px on
			// each side.
			final int deltaY = panesRect.bottom - fsRect.bottom;
			fsRect.top -= deltaY;
			fsRect.bottom += deltaY;

			if (fsRect.contains(x, y))
			{
				clearOpeningFolders();

				this.dragExecutor.setItemDrawableNormal();
				int fsPosition = -1;
				FileSystemInfo dragFsItem = null;
				Rect itemRect = new Rect();
				Rect rect = new Rect();
				fsListView.getGlobalVisibleRect(rect);
				// Individual items are hit-tested against the list's real rect, not the stretched
				// one.
				if (rect.contains(x, y))
				{
					for (int i = 0; i < fsListView.getChildCount(); i++)
					{
						View child = fsListView.getChildAt(i);
						if (child != null)
						{
							child.getGlobalVisibleRect(itemRect);
						}
						if (itemRect.contains(x, y))
						{
							dragFsItem = (FileSystemInfo)fsListView.getItemAtPosition(fsListView.getPositionForView(child));
							fsPosition = i;
							break;
						}
					}
				}
				if (dragFsItem != null)
				{
					clearOpenFsPosition();

					boolean canDrop = activity.canPasteData(draggedFile, dragFsItem.m_rootUri);
					if (canDrop)
					{
						this.dragExecutor.setItemDrawableNormal();
					}
					else
					{
						this.dragExecutor.setItemDrawableStopped();
					}

					((FileSystemListAdapter)this.activity.getAccountsList().getAdapter()).setOpenFsPosition(fsPosition);
					// Only local file systems auto-open, and not in recent documents; the folder
					// message is removed so a single hover target is pending.
					if (LocalFileSystem.isLocal(dragFsItem.m_rootUri) && !activity.isRecentDocuments())
					{
						((FileSystemListAdapter)this.activity.getAccountsList().getAdapter()).setOpenFsPosition(fsPosition);
						handler.removeMessages(1000);
						Pair pair = new Pair(dragFsItem, fsPosition);
						
						// Posts only when no file-system message is waiting, the target differs
						// from lastPair and its root is not the last opened folder.
						if (!handler.hasMessages(1001) && (lastPair == null || (!lastPair.equals(pair))))
						{
							if (!getLastOpenedFolder().getRootUri().equals(dragFsItem.m_rootUri))
							{
								handler.removeMessages(1001);
								Message msg = handler.obtainMessage(1001, pair);
								lastPair = pair;
								handler.sendMessageDelayed(msg, 900);
							}
							
						}
					}
				}
				else
				{
					clearOpenFsPosition();
				}

				fsListView.autoScroll(scrollTimer, scrollTask, panesRect, y);

				return false;
			}
		}
		clearOpenFsPosition();

		// Within 30 px of the left edge the row scrolls 15 px left every 100 ms; the right edge
		// does the same unless the point is over the actions view. The scroll is posted because
		// TimerTask runs off the UI thread.
		if (x - panesRect.left > 0 && x - panesRect.left <= 30)
		{
			scrollTask = new TimerTask()
			{
				public void run()
				{
					post(new Runnable()
					{
						public void run()
						{
							smoothScrollBy(-15, 0);
						}
					});
				}
			};
			scrollTimer.schedule(scrollTask, 10, 100);
		}
		else if (panesRect.right - x <= 30 && !this.activity.getActionsView().pointInsideView(x, y))
		{
			scrollTask = new TimerTask()
			{
				public void run()
				{
					post(new Runnable()
					{
						public void run()
						{
							smoothScrollBy(15, 0);
						}

					});
				}
			};
			scrollTimer.schedule(scrollTask, 10, 100);
		}
		else
		{
			clearOpenFsPosition();

			// Otherwise each TabletFileListModel panel is hit-tested with its rect stretched
			// vertically the same way as the file-system list.
			int panelCount = this.panelContainer.getChildCount();
			for (int i = 0; i < panelCount; i++)
			{
				DnDListView pane = getPanelListView(i);

				if (pane != null)
				{

					Uri rootUri = (pane.getAdapterModel()).getRootUri();
					if (pane.getAdapterModel() instanceof TabletFileListModel)
					{
						// True when the dragged file cannot be pasted into this panel's root,
						// which shows the stopped drag image.
						boolean copy = !activity.canPasteData(draggedFile, rootUri);

						Rect rect = new Rect();
						pane.getGlobalVisibleRect(rect);
						final int deltaY2 = panesRect.bottom - rect.bottom;
						rect.top -= deltaY2;
						rect.bottom += deltaY2;

						if (rect.contains(x, y))
						{
							if (copy)
							{
								dragExecutor.setItemDrawableStopped();
							}
							else
							{
								dragExecutor.setItemDrawableNormal();
							}
							MxFile item = (MxFile)pane.getElement(x, y);
							// A hovered container that is not an archive gets the opening
							// highlight, or the stopped image if pasting is not allowed, and a
							// delayed open message carrying the pointer position.
							if (item != null && activity.getEngine().canRequestChildren(item) && !ArchiveUtils.isArchive(item.getUri()))
							{
								clearOpeningFolders();
								if (activity.canPasteData(draggedFile, item.getUri()))
								{
									this.dragExecutor.setItemDrawableNormal();
									((TabletFileListModel)pane.getAdapterModel()).setOpeningFolder(pane.getAdapterModel().getItemPosition(item
										.getUri()));
									((TblFileListAdapter)pane.getAdapter()).notifyDataSetChanged();
								}
								else
								{
									this.dragExecutor.setItemDrawableStopped();
									clearOpeningFolder(pane);
								}

								handler.removeMessages(1001);
								Pair pair = new Pair(pane, item);
								if (!handler.hasMessages(1000) && (lastPair == null || (!lastPair.equals(pair))))
								{
									if (!getLastOpenedFolder().getRootUri().equals(item.getUri()))
									{
										handler.removeMessages(1000);
										Message msg = handler.obtainMessage(1000, x, y, pair);
										lastPair = pair;
										handler.sendMessageDelayed(msg, 900);
									}
								}
							}
							// The pane auto-scrolls vertically unless the pointer is over the
							// actions view.
							if (!this.activity.getActionsView().pointInsideView(x, y))
								pane.autoScroll(scrollTimer, scrollTask, panesRect, y);
						}
					}
				}
			}
		}
		return false;
	}

	public boolean onFinishDrop(AdapterView parent, int position, int x, int y)
	{
		// Needs draggedFile from onStartDrag; it is read before being cleared at the end.
		Uri parentUri = draggedFile.getParentUri();
		clearPendingMessages();

		if (scrollTimer != null)
		{
			scrollTimer.cancel();
			scrollTimer.purge();
		}
		clearOpeningFolders();
		clearOpenFsPosition();
		boolean needRefresh = false;
		// A drop on a file system takes priority, and needRefresh then skips the panel loop.
		if (activity.getAccountsList() != null)
		{
			FileSystemInfo item = (FileSystemInfo)activity.getAccountsList().getElement(x, y);
			if (item != null)
			{
				showCopyOrMoveDialog(parentUri, draggedFile, item.m_rootUri, item.getName(this.activity));
				needRefresh = true;
			}
		}
		int root = this.panelContainer.getChildCount();
		boolean empty = false;
		// Panels are checked left to right, and the loop stops at the first one that accepts the
		// drop.
		for (int i = 0; i < root && !needRefresh; i++)
		{
			DnDListView listView = getPanelListView(i);
			Rect rect = new Rect();

			listView.getGlobalVisibleRect(rect);

			// an empty list has no visible rect, so test its parent panel instead
			if (rect.equals(new Rect(0, 0, 0, 0)))
			{
				Rect rect2 = new Rect();
				ViewGroup listParent = (ViewGroup)listView.getParent();
				listParent.getGlobalVisibleRect(rect2);
				if (rect2.contains(x, y))
				{
					empty = true;
				}
				else
				{
					empty = false;
				}
			}

			if (rect.contains(x, y))
			{
				// A drop on a directory entry targets that directory; anywhere else in the panel
				// targets the panel's root folder.
				MxFile folder = (MxFile)listView.getElement(x, y);
				if (folder != null && folder.isDirectory())
				{
					showCopyOrMoveDialog(parentUri, draggedFile, folder.getUri(), folder.getName());
				}
				else
				{
					showCopyOrMoveDialog(parentUri, draggedFile, listView.getAdapterModel().getRootUri(), listView.getAdapterModel().getRootName());
				}
				needRefresh = true;
			}
			else if (empty)
			{
				showCopyOrMoveDialog(parentUri,
					draggedFile,
					listView.getAdapterModel().getRootUri(),
					listView.getAdapterModel().getRootName());
				needRefresh = true;
			}
		}

		// True tells the caller that a copy or move target was offered.
		draggedFile = null;
		return needRefresh;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		panelContainer = (LinearLayout) findViewById(ResourceHelper.getViewId("inner_layout"));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Every touch is intercepted while dragging, and none while a panel is being resized, so
		// the resize gesture reaches the panel.
		if(dragging || (!resizing && super.onInterceptTouchEvent(ev)))
		{
			return true;
		}
		return false;
	}

	public void onPauseDragging()
	{
	}
	
	/**
	 * When a resize ends, the current width of each resizable panel is saved under its index; zero
	 * widths are not stored.
	 */
	public void onResizeStateChanged(boolean resizing)
	{
		this.resizing = resizing;
		
		if (!this.resizing)
		{
			int count = panelContainer.getChildCount();
			for(int i = 0; i<count; i++)
			{
				View child = panelContainer.getChildAt(i);
				if (child instanceof RelativeLayoutExt)
				{
					int childSize = child.getWidth();
					if (childSize > 0 && panelSizes != null)
					{
						panelSizes.put(i, childSize);
					}
				}
			}
		}
	}
	/**
	 * Dragging starts only if the activity allows it; the executor and the item at the pressed
	 * position are kept for onDragging and onFinishDrop.
	 */
	public boolean onStartDrag(AdapterView parent, int position, DragExecutor dragExecutor)
	{
		if (this.activity.canDragItems())
		{
			this.dragging = true;
			this.dragExecutor = dragExecutor;
			this.draggedFile = (MxFile)parent.getItemAtPosition(position);
		}
		else
		{
			this.dragging = false;
		}
		return this.dragging;
	}

	/**
	 * While dragging, DOWN and MOVE move the drag view in raw screen coordinates, and UP or CANCEL
	 * stop the drag and report the drop to the executor's listeners.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction();

		if (this.dragging)
		{
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				this.dragExecutor.dragView((int) ev.getRawX(), (int) ev.getRawY());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.dragging = false;
				this.dragExecutor.stopDragging();
				this.dragExecutor.removeMessageAboutStart();
				this.dragExecutor.notifyListersAboutFinishDrop(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				this.dragExecutor.removeMessageAboutStart();
				this.dragExecutor.dragView((int) ev.getRawX(), (int) ev.getRawY());
				return true;
			default:
				break;
			}
		}

		// After UP or CANCEL dragging is false, so the event falls through to normal scroll
		// handling.
		return !this.dragging && super.onTouchEvent(ev);
	}

	/**
	 * Discards saved widths and gives every panel the default width, then scrolls to the last
	 * panel.
	 */
	public void refreshWidth()
	{
		if (panelSizes != null)
		{
			panelSizes.clear();
		}
		int count = this.panelContainer.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = this.panelContainer.getChildAt(i);
			if (child instanceof RelativeLayoutExt)
			{
				((RelativeLayoutExt)child).setExpandTo(getDefaultWidth(this.activity));
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.width = getDefaultWidth(this.activity);
			child.setLayoutParams(params);
			panelContainer.forceLayout();
			scrollToRight();
		}
	}

	public void removeAllOpenedPanes()
	{
		// Removes panels without requesting a layout; forceLayout marks the container for the next
		// pass.
		this.panelContainer.removeAllViewsInLayout();
		this.panelContainer.forceLayout();
	}

	/**
	 * Keeps panels 0 to panelIndex; with 5 panels and index 1, count is 3 and panels 2, 3 and 4
	 * are removed.
	 */
	public void removeViewsFromIndex(int panelIndex)
	{

		int count = this.panelContainer.getChildCount() - panelIndex - 1;
		if (count > 0)
		{
			this.panelContainer.removeViews(panelIndex + 1, count);
			this.panelContainer.forceLayout();
		}
	}

	/**
	 * createEmpty is passed as the select flag, so true gives default widths and scrolls right;
	 * empty panels show the "no items" text. fileUri is then selected in the last panel.
	 */
	public void restoreFilePathViews(ArrayList<TabletFileListModel> models, FileManagerActivity activity, boolean createEmpty, Uri fileUri)
	{
		removeAllOpenedPanes();
		this.activity = activity;
		int panelCount = models.size();
		for (int i = 0; i < panelCount; i++)
		{
			TabletFileListModel model = models.get(i);
			addPanel(model, createEmpty, true);
		}

		TabletFileListModel fileModel = null;
		if (models.size() > 0)
		{
			fileModel = models.get(models.size() - 1);
		}
		int count = this.panelContainer.getChildCount();
		if (count > 0)
		{
			DnDListView last = getLastPanelListView();

			if (fileUri != null && fileModel != null)
			{
				int position = fileModel.getItemPosition(fileUri);
				fileModel.setTrackUri(fileUri);
				last.selectItem(fileModel.getItemPosition(fileModel.getTrackUri()));
				last.setSelection(position);
			}

		}
	}

	/**
	 * Delayed 10 ms so a newly added panel is laid out before scrolling fully right.
	 */
	protected void scrollToRight()
	{
		postDelayed(new Runnable()
		{
			public void run()
			{
				fullScroll(FOCUS_RIGHT);
				activity.setSaveAsBarFocus();
			}
		}, 10);
	}

	public void setEmptyTextForLastElement()
	{
		DnDListView listView = getLastPanelListView();
		if (listView != null)
		{
			TextView textView = (TextView)listView.getEmptyView().findViewById(android.R.id.empty);
			textView.setText(ResourceHelper.getStringId("tbl_no_items_in_this_folder"));
		}
	}

	/**
	 * Removes all panels and, only if a search has been started, shows the search panel with a new
	 * adapter.
	 */
	public void showSearchPanel()
	{
		removeAllOpenedPanes();
		if (searchPanelView != null)
		{
			DnDListView listView = (DnDListView) searchPanelView.findViewById(ResourceHelper.getViewId("files_list"));
			listView.setAdapter(new TableSearchListAdapter(this.activity, searchResultsModel, this));
			this.panelContainer.addView(searchPanelView, new FrameLayout.LayoutParams(getDefaultWidth(this.activity),
				FrameLayout.LayoutParams.MATCH_PARENT));
			searchPanelView.forceLayout();
			searchPanelView.requestLayout();
			scrollToRight();
		}

	}

	public void sortListModels(FileListModel.SortBy sort)
	{
		int panelCount = panelContainer.getChildCount();
		for(int index = 0; index< panelCount; index++)
		{
			DnDListView panelListView = getPanelListView(index);
			if (panelListView != null &&
				panelListView.getAdapterModel() instanceof TabletFileListModel)
			{
				((TabletFileListModel)panelListView.getAdapterModel()).setSortBy(sort);
			}
		}

	}

	/**
	 * Builds a search panel with dragging off and the edit and new buttons hidden. Tapping a file
	 * browses to and opens it; tapping a group Pair shows its file list in a new panel right of
	 * the search panel.
	 */
	public void startSearch(String text, MimeTypeFilter filter)
	{
		searchPanelView = null;
		this.searchResultsModel = new SearchResultsModel(this.activity.getEngine(), filter, getContext());
		searchResultsModel.setListener(this);
		searchPanelView = LayoutInflater.from(this.activity).inflate(ResourceHelper.getLayoutId("tbl_panel_list"), null);
		final DnDListView listView = (DnDListView) searchPanelView.findViewById(ResourceHelper.getViewId("files_list"));
		listView.setEmptyView(searchPanelView.findViewById(android.R.id.empty));
		listView.setDragEnabled(false);
		if (searchPanelView instanceof RelativeLayoutExt)
		{
			((RelativeLayoutExt)searchPanelView).setResizeStateListener(this);
		}
		View bottomView = searchPanelView.findViewById(ResourceHelper.getViewId("bottom_pane"));
		if (bottomView != null)
		{
			bottomView.findViewById(ResourceHelper.getViewId("edit_button")).setVisibility(View.GONE);
			bottomView.findViewById(ResourceHelper.getViewId("new_button")).setVisibility(View.GONE);
		}
		
		listView.setAdapter(new TableSearchListAdapter(this.activity, searchResultsModel, this));

		listView.setOnItemClickListenerExt(new DnDListView.DnDListOnItemClickListener()
		{

			public void onItemClick(AdapterView parent, View view, int position, long parentPosition)
			{
				Object item = listView.getAdapter().getItem(position);
				if (item instanceof MxFile)
				{
					MxFile file = (MxFile)item;
					if (browseTask != null)
					{
						browseTask.cancelTask();
					}
					browseTask = new BrowseToTask(FileHorizontalScrollView.this, file.getUri(), activity.getEngine());
					browseTask.execute();
					activity.openFile(file);
				}
				else if (item instanceof Pair)
				{
					ArrayList list = (ArrayList)((Pair)item).getRight();
					if (list != null)
					{
						TabletFileListModel newModel = new TabletFileListModel(activity.getMultiselectMode(), activity.getSortBy());
						newModel.setFiles((MxFile[])(list.toArray(new MxFile[list.size()])));
						removeViewsFromIndex(0);
						addPanel(newModel, true, false);
					}
				}
			}
		});

		// The panel is shown before searching starts, so result notifications find its list.
		showSearchPanel();
		searchResultsModel.search(text);
	}

	/**
	 * Browse errors are ignored.
	 */
	public void handleBrowseToError(Exception exception, Uri uri)
	{
	}

	/**
	 * The resolved folder chain is handed to the activity so the path can be restored.
	 */
	public void handleBrowseToResult(ArrayList folders, Uri uri)
	{
		activity.saveFullPathToRestore(folders);
	}

}
