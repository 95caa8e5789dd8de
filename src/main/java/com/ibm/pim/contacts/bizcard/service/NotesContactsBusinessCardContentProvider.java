/*
 * Supplies business card content for a person from the Notes address book through ContactService.
 * getContent returns at once with whatever is cached and schedules a background job that builds
 * the profile and reports it through the listener's newContent. resolveEmailId likewise returns
 * null and reports the resolved address through emailResolved from a job. Both jobs are marked as
 * system jobs and are scheduled right away.
 */
package com.ibm.pim.contacts.bizcard.service;

import com.ibm.rcp.bizcard.api.ContentListener;
import com.ibm.rcp.bizcard.api.IBusinessCardContent;
import com.ibm.rcp.bizcard.api.IBusinessCardContentProvider;
import com.ibm.rcp.bizcard.data.IBCData;
import com.ibm.rcp.bizcard.data.IBCPersonId;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Business card provider backed by the Notes address book.
 */
public class NotesContactsBusinessCardContentProvider implements
		IBusinessCardContentProvider {
    private static final String CLAZZ_NAME = ContactService.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLAZZ_NAME);
    /**
     * While this is false the constructor leaves _cache null, so every getContent call schedules a
     * lookup and the returned content starts with null data.
     */
    private static final boolean ENABLE_CACHE = false;
    private ContactCache _cache = null;
    
	/**
	 * Construct
	 */
	public NotesContactsBusinessCardContentProvider() {
		if (ENABLE_CACHE) {
            _cache = new ContactCache();
        }
	}
	
	
	public void close(IBCPersonId person) {
		// nothing 
	}

	public IBusinessCardContent getContent(final IBCPersonId person,
			final ContentListener listener) {
	    final ContactService contact = ContactService.getInstance();
	    
	    IBCData resultData = null;
	    if (_cache != null) {
	        // look in the cache first to avoid an expensive lookup
	        resultData = _cache.getFromCache(person);
	    }
	    
        // The job runs only on a cache miss. It calls the listener only when getProfile returns
        // non-null, so a person who can't be found produces no callback.
        if (resultData == null) {
            Job job = new Job("getContent") {//$NON-NLS-1$
                protected IStatus run(IProgressMonitor monitor) {
                    IBCData result = contact.getProfile(person);
                    if (result != null) {
                        if (_cache != null) {
                            // add to cache
                            _cache.addToCache(person, result);
                        }    
                        IBusinessCardContent content = new NABContactBusinessCardContent(
                            person, result, null);
                        
                        // Content delivered from the job is always flagged for a cache update.
                        content.setUpdateCache(true);
                        listener.newContent(person, content, NotesContactsBusinessCardContentProvider.this);
                    }
                    return Status.OK_STATUS;
                }                
            };
            job.setSystem(true);
            job.setUser(false);
            job.schedule();
        }
        
        
        // The second cache read can pick up data that the job has already stored since it was
        // scheduled.
        if (resultData == null && _cache != null) {
                resultData = _cache.getFromCache(person);
            } 
        
        // prepare content result
        NABContactBusinessCardContent bc = new NABContactBusinessCardContent(person,resultData,null);
        // The flag is true only when data had reached the cache by the time this method returns.
        bc.setUpdateCache(resultData != null);
        
		return bc;
	}

	public IBusinessCardContent getLiveStatus(IBCPersonId person,
			ContentListener listener) {
		return null;
	}
	
	public String resolveEmailId(final IBCPersonId person,   
                 final ContentListener listener) {
        final ContactService contact = ContactService.getInstance();
        Job job = new Job("resolveEmailId"){ //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				IBCPersonId pid =  contact.resolveEmailId(person);
				// each job keeps its own email, so concurrent calls don't mix them up
				String emailId = (String)pid.get("email"); //$NON-NLS-1$
				if (emailId!=null){
					listener.emailResolved(pid, emailId, NotesContactsBusinessCardContentProvider.this);
				}                	
				return Status.OK_STATUS;
			}     	
        };
        
        job.setSystem(true);
        job.schedule();
        
		// The address is never returned directly. Callers receive it only through emailResolved,
		// and only when it is not null.
		return null;
	}
}
