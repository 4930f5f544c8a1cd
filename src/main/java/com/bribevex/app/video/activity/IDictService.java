package com.bribevex.app.video.activity;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDictService extends IInterface {

	    /**
	      * Get the item status
	      * @param itemId the item id
	      * @return the status
	      */
	     public int getItemStatus(long itemId) throws RemoteException;
	     
	     /**
	      * Get the item index in the itemId
	      * @param itemId 
	      * @return the index of the item
	      * @throws RemoteException
	      */
	     public int getItemIndex(long itemId) throws RemoteException;
	     
	     /**
	      * Get the title of a item
	      * @param itemId the item id
	      * @return the item title
	      */
	     public String getItemTitle(long itemId) throws RemoteException;
	     
	    /**
	     * 
	     * @param itemId the id of the item you want to watch
	     * @return if the media you want to watch is avilable
	     */
	     public boolean isItemAvailable(long itemId) throws RemoteException;
}
