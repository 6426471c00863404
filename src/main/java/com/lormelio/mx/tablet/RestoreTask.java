/*
 * Walks a list of folder URIs in order, asks the MxEngine for each folder's children, turns each
 * answer into a filtered TabletFileListModel, and hands the collected models to the path listener.
 * The background loop and the asynchronous response callbacks are kept in lockstep by a one-permit
 * semaphore. The loop takes the permit, issues a request and blocks until handleResponse or
 * handleError releases it. The walk stops early on an error, on cancellation, or when the next URI
 * is not among the listed children.
 */
package com.lormelio.mx.tablet;

import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import unnamed.BackgroundTask;

public class RestoreTask extends BackgroundTask implements MxResponseListener
{

    private static final String TAG = RestoreTask.class.getSimpleName();

    private boolean stopped;
    private ArrayList uris;
    private IRestorePathListener pathListener;
    private MimeTypeFilter mimeFilter;
    private FileListModel.SortBy sortBy;
    private FileListModel.MultiselectMode multiselectMode;
    private MxEngine engine;

    /**
     * The loop's first acquire takes the only permit, so each later acquire waits for a callback
     * or cancelTask to release it.
     */
    private final Semaphore permit = new Semaphore(1);
    private ArrayList models;
    private MxEngine.Request request;
    private boolean includeArchives;

    public RestoreTask(ArrayList uris, IRestorePathListener pathListener, MimeTypeFilter mimeFilter, FileListModel.SortBy sortBy,
            FileListModel.MultiselectMode multiselectMode, MxEngine engine, boolean includeArchives)
    {
        this.uris = uris;
        this.pathListener = pathListener;
        this.mimeFilter = mimeFilter;
        this.sortBy = sortBy;
        this.multiselectMode = multiselectMode;
        this.engine = engine;
        this.models = new ArrayList();
        this.includeArchives = includeArchives;

    }
    
    /**
     * stopped is set before the release so the loop, once woken, exits instead of requesting the
     * next URI.
     */
    public void cancelTask()
    {
        if (request != null)
        {
            request.cancel();
        }
        
        stopped = true;
        permit.release();
        this.cancel(true);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return doInBackground((Void[]) params);
    }

    protected ArrayList doInBackground(Void... params)
    {
        try
        {
            permit.acquire();
        }
        catch (InterruptedException e)
        {
            Log.e(TAG, e.getLocalizedMessage());
        }

        for (Uri uri : (ArrayList<Uri>) uris)
        {
            if (stopped)
            {
                break;
            }

            // Only one request is in flight at a time; the acquire below waits for its answer.
            request = engine.requestChildren(uri, this);

            try
            {
                permit.acquire();
            }
            catch (InterruptedException e)
            {
            	Log.e(TAG, e.getLocalizedMessage());
            	stopped = true;
            }

        }

        return models;
    }

    @Override
    public void handleError(Exception e)
    {
        pathListener.handleFullPathError(e);
        // The walk stops after an error; the permit is released so the loop can finish.
        stopped = true;
        permit.release();
    }

    @Override
    public void handleResponse(Object response)
    {
        handleResponse((MxFile[]) response);
    }

    public void handleResponse(MxFile[] files)
    {
        // Responses arrive one per request and in order, so models.size() is the index of the URI
        // just listed: with URIs root, a and a/b, the first response builds the model for root.
        TabletFileListModel model = new TabletFileListModel(multiselectMode, sortBy, (Uri) uris.get(models.size()), "",
                engine.getContainerCapabilities((Uri) uris.get(models.size())));

        ArrayList l = new ArrayList();
        // Filter it.
        for (MxFile f : files)
        {
            if (f.isDirectory())
            {
                l.add(f);
            }
            else if ((!includeArchives && ArchiveUtils.isArchive(f.getUri()) && f.getUri().getScheme().equals("file"))
            		|| mimeFilter == null || mimeFilter.accept(f.getMimeType()))
            {
                l.add(f);
            }
        }

        model.setFiles((MxFile[]) l.toArray(new MxFile[l.size()]));
        models.add(model);

        // The next URI must be a child in this listing; if it is, it is marked as tracked there,
        // otherwise the walk ends after this model.
        if (models.size() < uris.size())
        {
            Uri uri = (Uri) uris.get(models.size());

            if (model.getItemPosition(uri) != -1)
            {
                model.setTrackUri(uri);

            }
            else
            {
                stopped = true;
            }

        }

        // The previous model tracked this model's URI, so that item's name becomes this model's
        // root name, for example "a" for the model of a.
        if (models.size() > 1)
        {
            TabletFileListModel oldModel = (TabletFileListModel) models.get(models.size() - 2);

            if (oldModel.getTrackUri() != null)
            {
                MxFile f = oldModel.getItem(oldModel.getItemPosition(oldModel.getTrackUri()));

                model.setRootName(f.getName());

            }
        }
        // Releasing wakes the loop so it can request the next URI.
        permit.release();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onPostExecute((ArrayList) result);
    }

    protected void onPostExecute(ArrayList result)
    {
        super.onPostExecute(result);
        pathListener.handleFullPathResult(result);
    }

}
