/*
 * Item and attribute names used to query Notes address-book documents and name lookups and to read
 * their values back.
 */
package com.ibm.pim.contacts.bizcard.service;

public interface NABBusinessCardParameters {
	public static final String COUNTRY = "Country"; //$NON-NLS-1$
	public static final String OFFICEPHONENUMBER = "OfficePhoneNumber"; //$NON-NLS-1$
	public static final String LOCATION = "Location"; //$NON-NLS-1$
	public static final String FIRSTNAME = "FirstName"; //$NON-NLS-1$
	public static final String LASTNAME = "LastName"; //$NON-NLS-1$
	/**
	 * The middle name is read from the MiddleInitial item.
	 */
	public static final String MIDDLENAME = "MiddleInitial"; //$NON-NLS-1$
	public static final String FULLNAME = "FullNameInput"; //$NON-NLS-1$
	public static final String JOBTITLE = "JobTitle"; //$NON-NLS-1$
	public static final String INTERNETADDRESS = "InternetAddress"; //$NON-NLS-1$
	public static final String PHOTOATTACHMENTNAME = "ContactPhoto"; //$NON-NLS-1$
	public static final String OWNER = "Owner"; //$NON-NLS-1$
	public static final String OFFICESTREETADDRESS = "OfficeStreetAddress"; //$NON-NLS-1$
	public static final String COMPANYNAME = "CompanyName"; //$NON-NLS-1$
	public static final String MAILADDRESS = "MailAddress"; //$NON-NLS-1$
	public static final String NAMEDISPLAYFORMAT = "NameDisplayPref"; //$NON-NLS-1$
	/**
	 * Given in lower case; getNamelookupValue compares attribute names ignoring case, so it still
	 * matches an attribute cased differently.
	 */
	public static final String TYPE = "type"; //$NON-NLS-1$
}
