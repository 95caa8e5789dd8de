package com.ibm.pim.contacts.bizcard;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. Its state location holds the ContactPhoto folder.
 */
public class Activator extends Plugin {

	private static Activator plugin = null;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * The running instance, null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
