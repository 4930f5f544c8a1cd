/*
 * Answers download queries from the DownloadService task map: the state of one task for pollers, a
 * combined percentage per book, and removal requests passed on to the service.
 */
package com.bribevex.app.video.activity;

import java.util.Iterator;
import java.util.Map;

final class ServiceStatusSource  extends AidlDownloadStub
{

	final DownloadService service;
    ServiceStatusSource(DownloadService service)
    {
    	this.service = service;
    }

	/**
	 * Returns -404 for an unknown id and -300 while the task thread waits to start. Otherwise it
	 * returns the task's progress, which may be a negative error code.
	 */
	@Override
	public int getDownloadState(long itemId) {
    	int ret = -404;
        if (service.tasks.containsKey(itemId))
        {
            // NEW means the thread is created but not started. A finished thread still in the map
            // reports its last progress, including error codes.
            if (((DownloadTask)service.tasks.get(itemId)).getState() != Thread.State.NEW)
            {
                ret = ((DownloadTask)service.tasks.get(itemId)).getProgress();
            }
            else
            {
                ret = -300;
            }
        }
        return ret;
	}


	@Override
	public String getItemTitle(long itemId) {
		return null;
	}
	
	@Override
	public int getBookStatus(long itemId) {
		int index = 0;
        int status = -404;
        int taskCount = 0;
        boolean worked = false;
        // Every task whose id matches is counted. A negative progress adds 0 but still counts
        // toward the average.
        for(Iterator iterator = service.tasks.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            
            DownloadTask task = (DownloadTask)entry.getValue();
            if(task.getTaskId() == itemId)
            {
                taskCount++;
                int progress = task.getProgress();
                if(progress >= 0) index += progress;
                if(task.isAlive()) worked = true;
            }
        }

        if(taskCount <= 0)
            status = -404;
        else
        {
            // For example, matching tasks at 100 and 50 give 150 / 200 × 100 = 75. If neither
            // thread is alive, 75 becomes -400, while a full 100 is kept.
            status = (int)(((float)index / (taskCount * 100)) * 100F);
            if(!worked && status != 100)
                status = -400;
        }
        return status;		
	}
	@Override
	public boolean removeBook(long itemId) {
		service.removeBook(itemId);
		// This returns false whatever the service did.
		return false;
	}

}
