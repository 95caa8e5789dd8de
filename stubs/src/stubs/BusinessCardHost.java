/*
 * Stand-in for the host client that loads the plug-in, written for this project. It starts Equinox
 * in this process, installs the bundles found on the class path, loads the provider from the
 * plug-in bundle and calls it as the card framework would, printing what comes back.
 */
package stubs;

import com.ibm.rcp.bizcard.api.ContentListener;
import com.ibm.rcp.bizcard.api.IBusinessCardContent;
import com.ibm.rcp.bizcard.api.IBusinessCardContentProvider;
import com.ibm.rcp.bizcard.data.BCPersonIDimpl;
import com.ibm.rcp.bizcard.data.IBCData;
import com.ibm.rcp.bizcard.data.IBCPersonId;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Usage: card PERSON... or resolve PERSON..., a PERSON being key=value pairs joined by ";" (keys
 * email, notesId, name).
 */
public class BusinessCardHost implements ContentListener {

	private static final String PLUGIN = "com.ibm.pim.contacts.bizcard";
	private static final String[] FIELDS = {"name", "email", "notesId", "title", "org", "tel",
			"streetAddress", "locality", "region", "countryName", "photoUri"};

	private final CountDownLatch _called = new CountDownLatch(1);

	/**
	 * Starts the platform with the plug-in and returns a new provider loaded from the plug-in bundle.
	 */
	public static IBusinessCardContentProvider start() throws Exception {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.instance.area", new File(System.getProperty("osgi.instance.area", "target/workspace")).getAbsolutePath());
		properties.put("osgi.configuration.area", new File("target/configuration").getAbsolutePath());
		properties.put("osgi.clean", "true");
		properties.put("org.osgi.framework.system.packages.extra", "com.ibm.csi,com.ibm.csi.notes,com.ibm.csi.types,"
				+ "com.ibm.rcp.bizcard.api,com.ibm.rcp.bizcard.data,lotus.domino");
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[0], null);

		List<Bundle> bundles = new ArrayList<Bundle>();
		Enumeration<URL> manifests = BusinessCardHost.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
		while (manifests.hasMoreElements()) {
			URL manifest = manifests.nextElement();
			String name;
			try (InputStream in = manifest.openStream()) {
				name = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName");
			}
			if (name != null && !name.split(";")[0].trim().equals("org.eclipse.osgi")) {
				String location = manifest.toString().replaceFirst("^jar:(.*)!/", "$1").replaceFirst("META-INF/MANIFEST.MF$", "");
				bundles.add(context.installBundle("reference:" + location));
			}
		}
		Bundle plugin = null;
		for (Bundle bundle : bundles) {
			if (bundle.getHeaders().get("Fragment-Host") == null) {
				bundle.start(Bundle.START_ACTIVATION_POLICY);
			}
			if (PLUGIN.equals(bundle.getSymbolicName())) {
				plugin = bundle;
			}
		}
		return (IBusinessCardContentProvider) plugin.loadClass(PLUGIN + ".service.NotesContactsBusinessCardContentProvider")
				.getDeclaredConstructor().newInstance();
	}

	public static void main(String[] args) throws Exception {
		boolean card = args.length > 0 && args[0].equals("card");
		if (!card && (args.length == 0 || !args[0].equals("resolve"))) {
			System.out.println("Usage: card PERSON... | resolve PERSON..., PERSON as email=...;notesId=...;name=...");
			return;
		}
		IBusinessCardContentProvider provider = start();
		try {
			for (int i = 1; i < args.length; i++) {
				BCPersonIDimpl person = new BCPersonIDimpl();
				for (String pair : args[i].split(";")) {
					String[] keyAndValue = pair.split("=", 2);
					person.set(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
				}
				BusinessCardHost host = new BusinessCardHost();
				if (card) {
					IBusinessCardContent content = provider.getContent(person, host);
					System.out.println(args[i] + ": returned data " + content.getContent() + ", updateCache " + content.updateCache());
				} else {
					System.out.println(args[i] + ": returned " + provider.resolveEmailId(person, host));
				}
				if (!host._called.await(5, TimeUnit.SECONDS)) {
					System.out.println(card ? "no card" : "not resolved");
				}
			}
		} finally {
			EclipseStarter.shutdown();
		}
	}

	public void newContent(IBCPersonId person, IBusinessCardContent content, IBusinessCardContentProvider provider) {
		IBCData data = content.getContent();
		for (String field : FIELDS) {
			if (data.get(field) != null) {
				System.out.println(field + ": " + data.get(field));
			}
		}
		_called.countDown();
	}

	public void emailResolved(IBCPersonId person, String email, IBusinessCardContentProvider provider) {
		System.out.println("email: " + person.get("email"));
		System.out.println("notesId: " + person.get("notesId"));
		_called.countDown();
	}
}
