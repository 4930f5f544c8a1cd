package com.bribevex.app.video.activity;

import android.os.IInterface;
import android.os.RemoteException;

public interface AidlDownloadService extends IInterface {

	    /**
	      * Get the download status of a book
	      * @param bookId the book id
	      * @return the average progress of the book's tasks, or a negative status code
	      */
	     public int getBookStatus(long bookId) throws RemoteException;
	     
	     /**
	      * Get the download state of one resource
	      * @param resourceId 
	      * @return the progress of its task, or a negative status code
	      * @throws RemoteException
	      */
	     public int getDownloadState(long resourceId) throws RemoteException;
	     
	     /**
	      * Get the title of a item
	      * @param itemId the item id
	      * @return the item title
	      */
	     public String getItemTitle(long itemId) throws RemoteException;
	     
	    /**
	     * 
	     * @param bookId the id of the book whose download tasks are dropped
	     * @return false
	     */
	     public boolean removeBook(long bookId) throws RemoteException;
}
