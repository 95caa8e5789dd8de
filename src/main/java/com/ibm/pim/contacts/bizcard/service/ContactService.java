/*
 * Builds business card data for a person from the Notes address book. resolveEmailId first turns
 * the caller's email or notes id into an internet address and a notes id through name lookups.
 * getProfile then searches the address-book database for a Person document with a matching
 * MailAddress and fills the card from it, falling back first to a name lookup and then to the ids
 * alone. The single instance, the lookup delegate and the photo folder live in static fields
 * shared by all callers, and each getProfile call opens its own Notes thread and session and
 * releases both before it returns.
 */
package com.ibm.pim.contacts.bizcard.service;

import com.ibm.csi.INameLookupDelegate;
import com.ibm.csi.IServiceFactory;
import com.ibm.csi.notes.NotesDelegateFactory;
import com.ibm.csi.types.Name;
import com.ibm.csi.types.NameAttribute;
import com.ibm.csi.types.NameLookup;
import com.ibm.csi.types.NameMatch;
import com.ibm.csi.types.ServiceException;
import com.ibm.pim.contacts.bizcard.Activator;
import com.ibm.rcp.bizcard.data.BCDataImpl;
import com.ibm.rcp.bizcard.data.BCPersonIDimpl;
import com.ibm.rcp.bizcard.data.IBCData;
import com.ibm.rcp.bizcard.data.IBCPersonId;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.EmbeddedObject;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

import org.eclipse.core.runtime.IPath;

public class ContactService
{
    private static final String CLAZZ_NAME = ContactService.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLAZZ_NAME);
	/**
	 * Folder that contact photos are extracted into. It is set only by createPhotoLocation once
	 * the folder exists; while it is null, loadCard skips photo extraction.
	 */
	private static File _photoLocation = null;
	private static final String _photoName = "ContactPhoto";	//$NON-NLS-1$
	private  static  INameLookupDelegate  _nameLookupDelegate;
	private  static  IServiceFactory _factory;
	private static ContactService instance=null;
	private static final String PERSON = "Person"; //$NON-NLS-1$
	
	/**
	 * Name of the Notes environment setting read in getProfile. Its value is split on commas and
	 * the first entry is opened as the address book; _defaultNames is used when the setting is
	 * unset or empty.
	 */
	private static String _names = "NAMES"; //$NON-NLS-1$
	private static String _defaultNames = "names.nsf"; //$NON-NLS-1$

	/**
	 * Creates the single instance on first use. The constructor also prepares the photo folder, so
	 * the first call reads the plugin state location.
	 */
	public static ContactService getInstance(){
		if (instance == null) {
			instance = new ContactService();
		}
		return instance;
	}
	
	private ContactService() {
		createPhotoLocation();
	}


	/**
	 * Creates the delegate through NotesDelegateFactory on first use and reuses it afterwards. If
	 * the factory throws, the warning is logged and null is returned, and the next call tries
	 * again.
	 */
	private  INameLookupDelegate getNameLookupDelegate() {
		if(_nameLookupDelegate == null) {
			_factory = new NotesDelegateFactory();
			try {
				_nameLookupDelegate = (INameLookupDelegate) _factory.getService(INameLookupDelegate.class);	
			} catch (ServiceException e) {
				if (LOGGER.isLoggable(Level.WARNING)) {
		            LOGGER.logp(Level.WARNING, CLAZZ_NAME, "getNameLookupDelegate", "Error occurs when retrieving nameLookup delegate", e); //$NON-NLS-1$ //$NON-NLS-2$
		        }
			} 
		}
		
		return _nameLookupDelegate;
	}
	
	/**
	 * Looks up one name or id and requests only the listed fields. Every field later read through
	 * getNamelookupValue must be in this list. Returns null when there is no delegate or the lookup
	 * throws.
	 */
	private NameLookup getNameLookup(String nameorId, boolean isId){	
		INameLookupDelegate _nameDelegate = getNameLookupDelegate() ;
		  	
		List names = new ArrayList();
		List fieldNames = new ArrayList();
		NameLookup nameLookup=null;
		names.add(nameorId);
		
		fieldNames.add(NABBusinessCardParameters.FIRSTNAME);
		fieldNames.add(NABBusinessCardParameters.LASTNAME); 
		fieldNames.add(NABBusinessCardParameters.NAMEDISPLAYFORMAT);
		fieldNames.add(NABBusinessCardParameters.INTERNETADDRESS);				
		fieldNames.add(NABBusinessCardParameters.OWNER);
		fieldNames.add(NABBusinessCardParameters.MAILADDRESS);
		fieldNames.add(NABBusinessCardParameters.JOBTITLE);
		fieldNames.add(NABBusinessCardParameters.COMPANYNAME);
		fieldNames.add(NABBusinessCardParameters.OFFICEPHONENUMBER);
		fieldNames.add(NABBusinessCardParameters.COUNTRY);
		fieldNames.add(NABBusinessCardParameters.LOCATION);
		fieldNames.add(NABBusinessCardParameters.OFFICESTREETADDRESS);
		fieldNames.add(NABBusinessCardParameters.TYPE);
		
		try {
			if (_nameDelegate != null)
				nameLookup = _nameDelegate.NAMELookup("",isId, names,fieldNames,true);		
		} catch (ServiceException e) {
			if (LOGGER.isLoggable(Level.WARNING)) {
	            LOGGER.logp(Level.WARNING, CLAZZ_NAME, "getNameLookup", "Error occurs when retrieving nameLookup information", e); //$NON-NLS-1$ //$NON-NLS-2$
	        }
		}  
		
		return nameLookup;
	}

	/**
	 * Walks every name, every match and every attribute in order and returns the first value of
	 * the first attribute whose name equals fieldName, ignoring case. A matching attribute with an
	 * empty value list is passed over and the search continues. Returns null when nothing matches
	 * or nameLookup is null.
	 */
	private String getNamelookupValue(String fieldName, NameLookup nameLookup) {
		if (nameLookup != null) {
			for (Iterator i = nameLookup.getNames().iterator(); i.hasNext();) {
				Name name = (Name) i.next();
				for (Iterator m = name.getMatches().iterator(); m.hasNext();) {
					NameMatch match = (NameMatch) m.next();
					for (Iterator j = match.getAttributes().iterator(); j
							.hasNext();) {
						NameAttribute attribute = (NameAttribute) j
								.next();
						if (attribute.getName().equalsIgnoreCase(fieldName)) {
							List list = attribute.getValues();
							if (list.size() >= 1)
								return (String) list.get(0);
						}
					}
				}
			}
		}
		return null;

	}

	
	/**
	 * Returns true when nameLookup is null or when none of its names has a match; a single match
	 * under any name makes the lookup non-empty.
	 */
	private boolean isEmpty (NameLookup nameLookup) {
		if (nameLookup != null) {
			boolean isEmpty = true;
			for (Iterator i = nameLookup.getNames().iterator(); i.hasNext();) {
				Name name = (Name) i.next();
				if (name.getMatches().size() > 0) {
					isEmpty = false;
				}	
			}
			return isEmpty;
		} else
			return true;	
		
	}
	
	/**
	 * Uses a ContactPhoto folder under the plugin state location and creates it with any missing
	 * parents. When mkdirs fails the method returns false and _photoLocation keeps its previous
	 * value.
	 */
	private boolean createPhotoLocation() {		
		IPath p = Activator.getDefault().getStateLocation();
		File f = new File(p.toFile(),_photoName);
		if (!f.exists()) {
			boolean created = f.mkdirs();
			if (!created) {
				return false;
			}
		} 
		_photoLocation = f;	
		return true;
	}

	/**
	 * Escapes a value so it can sit inside a double-quoted string in the search formula: each
	 * backslash is doubled first, then each quote gets a backslash. For example a\b"c becomes
	 * a\\b"c and then a\\b\"c. Doing the steps the other way round would double the backslashes
	 * added for the quotes. Null passes through unchanged.
	 */
	private String getValidMailAddress(String mailAddress) {
		String validAddress = mailAddress;
		if (validAddress != null && validAddress.contains("\\")) { //$NON-NLS-1$
			// escape backslashes before quotes so the search string stays closed
			validAddress = validAddress.replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (validAddress != null && validAddress.contains("\"")) { //$NON-NLS-1$
			// modify query search string
			String escapedQuote = "\\\\\""; //$NON-NLS-1$
			String originalQuote = "\""; //$NON-NLS-1$
			// In a replaceAll replacement the doubled backslash stands for one literal backslash,
			// so each quote becomes backslash-quote.
			validAddress = validAddress.replaceAll(originalQuote, escapedQuote);
		}
		return validAddress;
	}
	
	/**
	 * Returns null for a null id, and also when the resolved id has no email, because no search
	 * formula is built then. Any exception inside the session block is logged, and ibcData is
	 * returned as it stands, usually null.
	 */
	public IBCData getProfile(IBCPersonId id) {
		if (id == null)
			return null;
		Session session = null;
		// Limits the search to documents whose Type item is Person.
		String env = "(Type=\"" + PERSON + "\")"; //$NON-NLS-1$ //$NON-NLS-2$
		String fullTextMatch = null;
		IBCData ibcData = null;

		IBCPersonId personID = resolveEmailId(id);
		String emailId = getValidMailAddress((String) personID.get("email")); //$NON-NLS-1$
		String notesId = getValidMailAddress((String) personID.get("notesId")); //$NON-NLS-1$
		if (notesId == null && emailId != null) {
			fullTextMatch = env +  " & (" + "(@LowerCase("  //$NON-NLS-1$ //$NON-NLS-2$
					+ NABBusinessCardParameters.MAILADDRESS + ")=@LowerCase(\"" + emailId + "\")))"; //$NON-NLS-1$ //$NON-NLS-2$
		} else if (notesId != null && emailId != null){
			fullTextMatch = env +  " & (" + "(@LowerCase(" //$NON-NLS-1$ //$NON-NLS-2$
					+ NABBusinessCardParameters.MAILADDRESS	+ ")=@LowerCase(\"" + notesId + "\")) | (" //$NON-NLS-1$ //$NON-NLS-2$
					+ "@LowerCase(" + NABBusinessCardParameters.MAILADDRESS //$NON-NLS-1$
					+ ")=@LowerCase(\"" + emailId + "\")))"; //$NON-NLS-1$ //$NON-NLS-2$
		}
        if (fullTextMatch == null) {
            return null;
        }		
		try {
			// Notes calls need an initialised Notes thread. The stermThread call in the finally
			// block pairs with this one on every path, including failures.
			NotesThread.sinitThread();
			session=NotesFactory.createSessionWithFullAccess();
			if (session!=null)
			{	
				Database database =null;
				// Only the first comma-separated entry of the setting is opened; for example, a
				// value of a.nsf,b.nsf opens a.nsf.
				String names =session.getEnvironmentString(_names,true);
				if (names!=null&&!names.equals("")){ //$NON-NLS-1$
					String[] data = names.split(","); //$NON-NLS-1$
					database=session.getDatabase(null,data[0]);
				}
				else{
					database = session.getDatabase(null, _defaultNames);
				}
				
				if(database !=null)
				{
					// Only the first document of the result is used, even when several Person
					// documents match.
					DocumentCollection col = database.search(fullTextMatch);
					if(col !=null) {
						Document doc = col.getFirstDocument();					
					
						if (doc !=null) {
							ibcData = loadCard(personID, doc);
						} else {	
							// With no matching document, the address is looked up by name. If any
							// match comes back, the card is built from the lookup attributes;
							// otherwise a minimal card is made from the ids alone.
							NameLookup nameLookup = getNameLookup(emailId, false);
							if (!isEmpty(nameLookup)){
								ibcData = loadCard(emailId, nameLookup);
							} else {
								// This fallback gets the caller's original id, not the resolved
								// personID, so the card carries the email and notes id that were
								// passed in.
								ibcData = loadCard(id, session);
							}
						} 
					}
					// Frees the database handle before the session is recycled in the finally
					// block.
					database.recycle();
				}
			}

		} catch (Exception exception)
		{
		   	if (LOGGER.isLoggable(Level.WARNING)) {
	            String msg = "Error occurs when retrieving profile information from default address book database"; //$NON-NLS-1$
	            LOGGER.logp(Level.WARNING, CLAZZ_NAME, "getProfile", msg, exception);	//$NON-NLS-1$
	        }
		}
		finally
		{
			try
			{
				if (session != null)
				{
					session.recycle();
				}
			}
			catch (NotesException ne)
			{
			   	if (LOGGER.isLoggable(Level.WARNING)) {
		            String msg = "Error occurs when retrieving profile information from default address book database"; //$NON-NLS-1$
		            LOGGER.logp(Level.WARNING, CLAZZ_NAME, "getProfile", msg, ne);	//$NON-NLS-1$
		        }
			}
			NotesThread.stermThread();
		}
		
		return ibcData;
		
	}
	
	
	/**
	 * Builds a card from the first values of the lookup attributes. The name joins first and last
	 * name with one space and otherwise uses whichever part exists: Ann and Lee give Ann Lee, Ann
	 * alone gives Ann, and neither gives an empty string. The other fields are set even when their
	 * value is null, and the email is the one passed in rather than one from the lookup.
	 */
	private IBCData loadCard(String email, NameLookup nameLookup) {
		if (nameLookup == null) 
			return null;

		String name = ""; //$NON-NLS-1$
		BCDataImpl ibcData = new BCDataImpl();		
		String firstName = getNamelookupValue(NABBusinessCardParameters.FIRSTNAME, nameLookup);
		String lastName = getNamelookupValue(NABBusinessCardParameters.LASTNAME, nameLookup);


		if (firstName != null && lastName != null)
			name = firstName + " " + lastName;  //$NON-NLS-1$		
		else if (firstName!= null && lastName == null)
			name = firstName;
		else if (lastName != null)
			name = lastName;
		
		ibcData.set("name", name); //$NON-NLS-1$
		ibcData.set("email", email); //$NON-NLS-1$
	 	ibcData.set("title", getNamelookupValue(NABBusinessCardParameters.JOBTITLE, nameLookup)); //$NON-NLS-1$
	 	ibcData.set("org", getNamelookupValue(NABBusinessCardParameters.COMPANYNAME, nameLookup)); //$NON-NLS-1$
	 	ibcData.set("tel", getNamelookupValue(NABBusinessCardParameters.OFFICEPHONENUMBER, nameLookup)); //$NON-NLS-1$
	 	ibcData.set("region", getNamelookupValue(NABBusinessCardParameters.COUNTRY, nameLookup)); //$NON-NLS-1$
	 	ibcData.set("locality", getNamelookupValue(NABBusinessCardParameters.LOCATION, nameLookup)); //$NON-NLS-1$
	 	ibcData.set("streetAddress", getNamelookupValue(NABBusinessCardParameters.OFFICESTREETADDRESS, nameLookup)); //$NON-NLS-1$

		return ibcData;
	}
	
    /**
     * Builds a minimal card holding only name, email and notes id, all taken from the id. When
     * there is no name, the notes id, or else the email, is converted to its abbreviated Notes
     * name form. If that conversion throws, the warning is logged and the unconverted value is
     * kept.
     */
    private IBCData loadCard(IBCPersonId id, Session session) {
        if (id == null)
            return null;

        BCDataImpl ibcData = new BCDataImpl();
        String name = (String) id.get("name"); //$NON-NLS-1$
        String notesID = (String) id.get("notesId"); //$NON-NLS-1$
        String email = (String) id.get("email"); //$NON-NLS-1$
        if (name == null) {
            // fall back to the notes id or email, abbreviated when possible
            name = notesID != null ? notesID : email;
            try {
                lotus.domino.Name n = session.createName(name);
                name = n.getAbbreviated();
            } catch (NotesException e) {
                if (LOGGER.isLoggable(Level.WARNING)) {
                    LOGGER.logp(Level.WARNING, CLAZZ_NAME, "loadCard", "Error occurs when loading card information", e); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        ibcData.set("name", name); //$NON-NLS-1$
        ibcData.set("email", email); //$NON-NLS-1$
        ibcData.set("notesId", notesID); //$NON-NLS-1$
        return ibcData;
    }
    
	/**
	 * Reads the first value of each item in the address-book document. Title, organisation, phone,
	 * region, locality, country name and street address are set only when their item has a value,
	 * while email and notes id come from the id rather than the document. A NotesException part
	 * way through is logged, and the partly filled card is still returned.
	 */
	private IBCData loadCard(IBCPersonId id, Document doc) {
		if (doc == null)
			return null;

		BCDataImpl ibcData = new BCDataImpl();
		String empty = ""; //$NON-NLS-1$
		try {	
			String firstName = empty;
			String middleName = empty;
			String lastName = empty;
			
			
			Vector firstnameVector = doc.getItemValue(NABBusinessCardParameters.FIRSTNAME);
			if (firstnameVector.size() >= 1) {
				firstName = (String) firstnameVector.get(0);
			}
			Vector middlenameVector = doc.getItemValue(NABBusinessCardParameters.MIDDLENAME);				
			if (middlenameVector.size() >= 1) {
				middleName = (String)middlenameVector.get(0);
			}	
			Vector lastnameVector = doc.getItemValue(NABBusinessCardParameters.LASTNAME);
			if (lastnameVector.size() >= 1) {
				lastName = (String) lastnameVector.get(0);
			} 
			
			// A space is added only before a non-empty middle or last name. Ann, empty, Lee gives
			// Ann Lee, while an empty first and middle name with Lee gives Lee with one leading
			// space.
			String name = firstName + (middleName.equals(empty)? empty : " ") + middleName + (lastName.equals(empty)? empty : " ") + lastName;
			
			ibcData.set("name", name); //$NON-NLS-1$
			
			Object titleKey = null;
			Vector titleVector = doc.getItemValue(NABBusinessCardParameters.JOBTITLE);
			if (titleVector.size() >= 1) {
				titleKey = titleVector.get(0);
				ibcData.set("title", titleKey); //$NON-NLS-1$
			}
			
			Object emailKey = id.get("email"); //$NON-NLS-1$
			ibcData.set("email", emailKey); //$NON-NLS-1$
			Object notesIDKey = id.get("notesId"); //$NON-NLS-1$
			ibcData.set("notesId", notesIDKey); //$NON-NLS-1$
			
			Object orgKey = null;
			Vector orgVector = doc.getItemValue(NABBusinessCardParameters.COMPANYNAME);
			if (orgVector.size() >=1) {
				orgKey = orgVector.get(0);
				ibcData.set("org", orgKey); //$NON-NLS-1$
			}
			
			Object phoneKey = null;
			Vector phoneVector = doc.getItemValue(NABBusinessCardParameters.OFFICEPHONENUMBER);
			if (phoneVector.size() >= 1) {
				phoneKey = phoneVector.get(0);
				ibcData.set("tel", phoneKey); //$NON-NLS-1$
			}
			
			Object regionKey = null;
			Vector regionVector = doc.getItemValue(NABBusinessCardParameters.COUNTRY);
			if (regionVector.size() >= 1) {
				regionKey = regionVector.get(0);
				ibcData.set("region", regionKey); //$NON-NLS-1$
			}
			
			Object localityKey = null;
			Vector localityVector = doc.getItemValue(NABBusinessCardParameters.LOCATION);
			if (localityVector.size() >= 1) {
				localityKey = localityVector.get(0);
				ibcData.set("locality", localityKey); //$NON-NLS-1$
			}
			
			Object countryNameKey = null;
			// The Country item feeds both region and countryName.
			Vector countryNameVector = doc.getItemValue(NABBusinessCardParameters.COUNTRY);
			if (countryNameVector.size() >= 1) {
				countryNameKey = countryNameVector.get(0);
				ibcData.set("countryName", countryNameKey); //$NON-NLS-1$
			}
			
			Object streetAddressKey = null;
			Vector streetAddressVector = doc.getItemValue(NABBusinessCardParameters.OFFICESTREETADDRESS);
			if (streetAddressVector.size() >= 1) {
				streetAddressKey = streetAddressVector.get(0);
				ibcData.set("streetAddress", streetAddressKey); //$NON-NLS-1$
			}
			

			// A photo is extracted only when the document has a ContactPhoto attachment, the
			// card's email is a String and the photo folder exists.
			EmbeddedObject emb = doc.getAttachment(NABBusinessCardParameters.PHOTOATTACHMENTNAME);
			if (emb != null && emb.getInputSource() != null) {
				Object eo = ibcData.get("email"); //$NON-NLS-1$
				if (eo instanceof String && _photoLocation != null && _photoLocation.exists()) {
					// the email becomes the photo file name, so strip path characters
					String filename = (String)eo;
					String[] scrub = {"/","\\","="}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					for (int i=0;i<scrub.length;i++) {
						filename = filename.replace(scrub[i], " "); //$NON-NLS-1$
					}
					String photoAttachment = _photoLocation.getAbsolutePath()+"/"+filename+".jpg"; //$NON-NLS-1$ //$NON-NLS-2$
					emb.extractFile(photoAttachment);
					ibcData.set("photoUri", photoAttachment); //$NON-NLS-1$
				}
			}
						
			
		} catch (NotesException e) {
            if (LOGGER.isLoggable(Level.WARNING)) {
                LOGGER.logp(Level.WARNING, CLAZZ_NAME, "loadCard", "Error occurs when loading business card", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
		} 
		return ibcData;
	}
	
    /** 
     * Resolves the internet address and the notes id of a person.
     * @param id the person to resolve
     * @return the resolved person id, or the given one if its email already has a domain
     * */
    public IBCPersonId resolveEmailId(IBCPersonId id) {
    	
    	String emailValue = null;
    	String notesValue = null;
    	// A new id object is returned on every path except the early return below. A null input
    	// yields an id whose email and notes id are both null.
    	BCPersonIDimpl personId = new BCPersonIDimpl();
    	boolean foundByName = false;
    	
    	if (id != null) {
    		Object emailObj = id.get("email"); //$NON-NLS-1$
    		Object notesIdObj = id.get("notesId"); //$NON-NLS-1$
            
    		// an internet address with a dotted domain needs no lookup
    		if ((emailObj instanceof String) && (notesIdObj instanceof String)) {
    			String e = (String)emailObj;    			
    			String n = (String)notesIdObj;
    			emailValue = e;
    			notesValue = n;
    			int atIdx = e.indexOf("@"); //$NON-NLS-1$
    			if (atIdx!=-1) {
    				String postAt = e.substring(atIdx);
    				if (postAt != null && postAt.contains(".")) { //$NON-NLS-1$
    					return id;
    				}
    			} 
    		}  
    		// This email branch takes precedence. The notes id branch below runs only when the
    		// email is not a non-empty string.
    		if ((emailObj instanceof String) && (emailObj.toString().length()!=0)){
    			// the input email is kept unless a lookup finds an InternetAddress
    			emailValue = (String)emailObj;
    			// look up MailAddress and InternetAddress by name
    			NameLookup nameLookup = getNameLookup(emailObj.toString(), false);
    			if (nameLookup != null) {
    				String mailAddress =  getNamelookupValue(NABBusinessCardParameters.MAILADDRESS, nameLookup);
    				String internetAdd = getNamelookupValue(NABBusinessCardParameters.INTERNETADDRESS, nameLookup);
    				String type = getNamelookupValue(NABBusinessCardParameters.TYPE, nameLookup);
    				// A missing type does not equal Person, so any non-null lookup without an
    				// InternetAddress, even one with no matches, is accepted here and skips the
    				// lookup by id, keeping the input email.
    				if ((internetAdd != null) || !(PERSON.equalsIgnoreCase(type))){ 
    					if (internetAdd != null) {
    						emailValue = internetAdd; 
    					}
    					if (mailAddress != null) {
    						notesValue = mailAddress;
    					}
    					foundByName = true;
    				}
    			}
    			// The lookup by id replaces the email with InternetAddress when one is found and
    			// the notes id with Owner. If the id lookup itself returns null, the earlier
    			// values stand.
    			if (!foundByName) {
					// look up InternetAddress and Owner by id
	    			NameLookup idLookup = getNameLookup(emailObj.toString(), true);
	    			if (idLookup != null) {	    				
	    				String userName = getNamelookupValue(NABBusinessCardParameters.OWNER, idLookup);
	    				String internetAddress = getNamelookupValue(NABBusinessCardParameters.INTERNETADDRESS, idLookup);
						if (internetAddress!=null) {
							emailValue = internetAddress;
						} else {
			    			emailValue = (String)emailObj;
						}
						if (userName!=null) {
							notesValue = userName;
						}
	    			}
    			} 
    		}  else if ((notesIdObj instanceof String) && (notesIdObj.toString().length()!=0)){
    			// the notes id also serves as the email unless a lookup finds an InternetAddress
    			emailValue = (String)notesIdObj;
    			// look up MailAddress and InternetAddress by name
    			NameLookup nameLookup = getNameLookup(notesIdObj.toString(), false);
    			if (nameLookup != null) {
    				String mailAddress =  getNamelookupValue(NABBusinessCardParameters.MAILADDRESS, nameLookup);
    				String internetAdd = getNamelookupValue(NABBusinessCardParameters.INTERNETADDRESS, nameLookup);
    				String type = getNamelookupValue(NABBusinessCardParameters.TYPE, nameLookup);
    				if ((internetAdd != null) || !(PERSON.equalsIgnoreCase(type))){ 
    					if (internetAdd != null) {
    						emailValue = internetAdd; 
    					}
    					if (mailAddress != null) {
    						notesValue = mailAddress;
    					}
    					foundByName = true;
    				}
    			}
    			if (!foundByName) {
					// look up InternetAddress and Owner by id
	    			NameLookup idLookup = getNameLookup(notesIdObj.toString(), true);
	    			// Unlike the email branch, this branch resets the notes id to the input value
	    			// before the id lookup. When the id lookup returns null, the input notes id
	    			// also serves as the email.
	    			notesValue = (String)notesIdObj;
	    			if (idLookup != null) {
	    				String userName = getNamelookupValue(NABBusinessCardParameters.OWNER, idLookup);
	    				String internetAddress = getNamelookupValue(NABBusinessCardParameters.INTERNETADDRESS, idLookup);
						if (internetAddress!=null) {
							emailValue = internetAddress;
						} else {
			    			emailValue = (String)notesIdObj;
						}
						if (userName!=null) {
							notesValue = userName;
						}
	    			} else {
	    				emailValue = (String)notesIdObj;
	    			}
    			} 
    		} 
    		
			// Any path that left the notes id unset falls back to the input value, which may
			// itself be null.
			if (notesValue == null) {
				notesValue = (String)notesIdObj;
			}
    	}

    	personId.set("email", emailValue); //$NON-NLS-1$
    	personId.set("notesId", notesValue); //$NON-NLS-1$
		return personId;
    }
}
