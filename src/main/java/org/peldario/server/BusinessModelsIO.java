/*
 * Reads and writes business-model items as EMF resources: a .properties file holding the
 * ItemState, Property and BusinessProcessItem, and a sibling .item file holding the
 * BusinessProcess model plus the diagram serialized as a string inside a NotationHolder. Each load
 * or save builds its own ResourceSet from createBusinessDiagramResourceSet, so calls share no EMF
 * state; only the static logger is common. Authors are matched by login against the User objects
 * stored in talend.project under the root path. The Subversion methods turn a numeric project id
 * into a ProjectUrl, get an SvnHandler, run add, delete, move, cleanup, update or commit, and
 * dispose the handler in a finally block when one was obtained; all of them except saveSvn are
 * synchronized on the class.
 */
package org.peldario.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.gmf.runtime.emf.core.resources.GMFResourceFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.json.JSONException;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.BusinessProcessItem;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.DocumentationItem;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.NotationHolder;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.core.model.properties.Property;
import org.talend.core.model.properties.User;
import org.talend.core.model.properties.helper.ByteArrayResource;
import org.talend.designer.business.model.business.BusinessPackage;
import org.talend.designer.business.model.business.BusinessProcess;
import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.repository.localprovider.model.PropertiesProjectResourcesFactory;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.repository.svnprovider.SvnHandlerFactory;
import org.tigris.subversion.javahl.ClientException;

/**
 * Save and load files and svn update for Business Models Item
 * 
 */
public class BusinessModelsIO {

	private static Logger log = Logger.getLogger(BusinessModelsIO.class);

	/**
	 * @param args
	 * @throws IOException
	 * @throws JSONException
	 * @throws UnicityException
	 * @throws DBException
	 */
	public static void main(String[] args) throws IOException, JSONException,
			DBException, UnicityException {
		String pathIn = "/home/demo/Downloads/TDQ/500/Talend-All-r63203-V4.2.2NB/workspace/PROJECT001/businessProcess/bm04_0.1.properties";
		String pathOut = "/home/demo/Downloads/TDQ/500/Talend-All-r63203-V4.2.2NB/workspace/PROJECT001/businessProcess/toto/bm07_0.1.properties";

		// The loaded diagram is discarded; the two-argument saveDiagram call then passes a null
		// root path and no diagram, so a freshly initialised diagram is written next to pathOut
		// and no author lookup happens.
		load(pathIn);
		saveDiagram(null, pathOut);

	}

	/**
	 * Converts the path to a file URI and delegates to loadDiagram; only an IOException is caught,
	 * logged and turned into a null return.
	 */
	public static Diagram load(String propertiesFile) {

		log.info("load:" + propertiesFile);
		Diagram diagram = null;
		try {
			diagram = loadDiagram(URI.createFileURI(propertiesFile));
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return diagram;
	}

	public static void removeDiagram(String propertiesFile) {

	}

	/**
	 * Writes a new properties file for a DocumentationItem rather than a business process. The
	 * Property, ItemState and DocumentationItem become top-level contents of the properties
	 * resource, and the item's ByteArray is placed in its own resource addressed by the matching
	 * .item URI. If nodeBean is non-null, racinePath must be non-null too, because the author loop
	 * reads the users collection that only the project lookup fills.
	 */
	public static void saveDocumentProperties(NodeBean nodeBean,
			String racinePath, String pathToSave1) throws IOException,
			DBException, UnicityException {

		ResourceSet resourceSet = createBusinessDiagramResourceSet();
		Collection<Object> users = null;
		User user = null;
		// The project file talend.project under the root folder is loaded only to collect its User
		// objects for the author match below.
		if (null != racinePath) {
			Resource projectResource = resourceSet.getResource(
					URI.createFileURI(racinePath + "/" + "talend.project"),
					true);
			users = EcoreUtil.getObjectsByType(projectResource.getContents(),
					PropertiesPackage.eINSTANCE.getUser());
		}

		// Properties
		URI propertiesFileUri = URI.createFileURI(pathToSave1);
		Resource resource = resourceSet.createResource(propertiesFileUri);

		// Property
		Property property = PropertiesFactory.eINSTANCE.createProperty();
		DocumentationItem documentationItem = org.talend.core.model.properties.PropertiesFactory.eINSTANCE
				.createDocumentationItem();

		// State
		ItemState itemState = PropertiesFactory.eINSTANCE.createItemState();
		itemState.setPath("data");

		// fill Properties fields

		if (null != nodeBean) {
			String version = nodeBean.getVersion();
			String description = nodeBean.getDescription();
			String purpose = nodeBean.getPurpose();
			String name = nodeBean.getName();
			String status = nodeBean.getStatus();
			String login = nodeBean.getAuthor();

			String id = nodeBean.getId();

			// Each user whose login equals the bean's author is assigned, so if several match, the
			// last one wins; with no match the author stays unset.
			for (Object o : users) {
				User u = (User) o;
				if (null != login && login.equals(u.getLogin())) {
					user = u;
					property.setAuthor(user);
				}
			}

			property.setDescription(description);
			property.setVersion(version);
			property.setPurpose(purpose);
			// Both dates are set to the current time on every call, unlike saveDiagram, which
			// takes the creation date from the bean.
			property.setCreationDate(new Date());
			property.setModificationDate(new Date());
			property.setLabel(name);

			// generate unique Id, if necessary
			if (null == id) {
				property.setId(UUID.randomUUID().toString());
			} else {
				property.setId(id);
			}

			// set the Status
			if (null != status) {
				property.setStatusCode(status);
			} else {
				// A missing status is stored as an empty status code rather than left unset.
				property.setStatusCode("");
			}

			// Only the first two dot-separated parts are used, e.g. "a.tar.gz" gives name "a" and
			// extension "tar"; a name without a dot leaves both unset.
			if (name != null && name.contains(".")) {
				String nameTab[] = name.split("\\.");
				documentationItem.setName(nameTab[0]);
				documentationItem.setExtension(nameTab[1]);
			}
			documentationItem.setState(itemState);
		} // end if(null!=nodeBean)

		ByteArray ba = PropertiesFactory.eINSTANCE.createByteArray();
		documentationItem.setContent(ba);
		property.setItem(documentationItem);
		// define references
		resource.getContents().add(property);
		resource.getContents().add(itemState);
		resource.getContents().add(documentationItem);

		// Swaps the last extension, e.g. ".../doc_0.1.properties" becomes ".../doc_0.1.item".
		URI itemURI = propertiesFileUri.trimFileExtension().appendFileExtension(
				"item");

		// attach the content to its own item resource
		ByteArrayResource byteArrayResource = new ByteArrayResource(itemURI);
		byteArrayResource.getContents().add(ba);

		// save the properties resource
		resource.save(null);

	}

	/**
	 * Saves a brand-new default diagram with no bean data; any IOException is logged instead of
	 * thrown.
	 */
	public static void saveDiagram(String racinePath, String propertiesFile) throws DBException,
			UnicityException {

		log.info("save:" + propertiesFile);
		try {
			saveDiagram(null, null, racinePath, URI.createFileURI(propertiesFile));
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * @param diagram
	 * @param propertiesFile
	 * @throws DBException
	 * @throws UnicityException
	 */
	public static void saveDiagram(Diagram diagram, String racinePath, String propertiesFile) throws DBException,
			UnicityException {

		log.info("save:" + propertiesFile);
		try {
			// Keeps the caller's diagram but passes no bean, so only the modification date of the
			// property changes.
			saveDiagram(diagram, null, racinePath, URI.createFileURI(propertiesFile));
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	public static void saveDiagram(Diagram diagram, NodeBean nodeBean, String racinePath,
			String propertiesFile) throws DBException, UnicityException {

		log.info("save:" + propertiesFile);
		try {
			saveDiagram(diagram, nodeBean, racinePath, URI.createFileURI(propertiesFile));
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Rewrites the .item file completely, then loads or creates the .properties file and updates
	 * its BusinessProcessItem and Property. The item is saved first so that the properties file,
	 * saved last, refers to the notation holder and semantic model that now exist in it. With a
	 * null diagram a new one comes from MappingBusinessModel.initDiagram.
	 */
	public static void saveDiagram(Diagram diagram, NodeBean nodeBean, String racinePath, URI propertiesFileUri)
			throws IOException, DBException, UnicityException {

		ResourceSet resourceSet = createBusinessDiagramResourceSet();
		Collection<Object> users = null;
		User user = null;

		if (null != racinePath) {
			Resource projectResource = resourceSet.getResource(
					URI.createFileURI(racinePath + "/" + "talend.project"),
					true);
			users = EcoreUtil.getObjectsByType(projectResource.getContents(),
					PropertiesPackage.eINSTANCE.getUser());
		}

		URI itemURI = propertiesFileUri.trimFileExtension().appendFileExtension(
				"item");
		// The item resource is always created empty, so any content the .item file had before is
		// replaced rather than merged.
		Resource newItemResource = resourceSet.createResource(itemURI);

		if (null == diagram) {
			diagram = MappingBusinessModel.initDiagram();
		}

		BusinessProcess businessProcess = (BusinessProcess) diagram.getElement();
		// The business process must sit in the item resource before the diagram is serialized
		// below, so the diagram's references to it resolve against a resource with the item URI.
		newItemResource.getContents().add(businessProcess);

		NotationHolder notationHolder = PropertiesFactory.eINSTANCE.createNotationHolder();
		// The string is produced in a separate resource carrying the same item URI, so references
		// from the diagram to the business process, which lives in the resource with that URI, are
		// written as references into the item file itself.
		String diagramString = createNotationHolderStringFromDiagram(diagram, itemURI);

		notationHolder.setNotationString(diagramString);
		newItemResource.getContents().add(notationHolder);
		newItemResource.getContents().add(businessProcess);

		newItemResource.save(null);

		newItemResource.save(System.out, null);

		Resource propertiesResource = null;

		try {
			// A properties file that does not exist yet surfaces as a WrappedException caused by
			// FileNotFoundException; only that case creates a default properties resource, and
			// every other load failure is rethrown.
			propertiesResource = resourceSet.getResource(propertiesFileUri, true);

		} catch (WrappedException we) {
			if (we.getCause() instanceof FileNotFoundException) {

				propertiesResource = createNewPropertiesResource(propertiesFileUri, resourceSet, true);
			} else {
				throw we;
			}
		}

		// Takes the first BusinessProcessItem among the top-level contents; both loaded files and
		// those from createNewPropertiesResource contain one.
		BusinessProcessItem businessProcessItem = (BusinessProcessItem) EcoreUtil.getObjectByType(propertiesResource.getContents(), PropertiesPackage.eINSTANCE
				.getBusinessProcessItem());

		businessProcessItem.setNotationHolder(notationHolder);
		businessProcessItem.setSemantic(businessProcess);


		Property property = businessProcessItem.getProperty();

		if (null != nodeBean) {

			String version = nodeBean.getVersion();
			String description = nodeBean.getDescription();
			String purpose = nodeBean.getPurpose();
			String name = nodeBean.getName();
			String status = nodeBean.getStatus();
			String id = nodeBean.getId();
			String login = nodeBean.getAuthor();
			Date creationDate = nodeBean.getCreation();

			// As in saveDocumentProperties, a non-null bean requires a non-null racinePath; the
			// last user with a matching login is kept, and the author is only replaced when a
			// match exists.
			for (Object o : users) {
				User u = (User) o;
				if (null != login && login.equals(u.getLogin())) {
					user = u;
				}
			}

			property.setDescription(description);
			property.setVersion(version);
			property.setPurpose(purpose);
			// The creation date is copied from the bean as it is, so a null creation date in the
			// bean clears it.
			property.setCreationDate(creationDate);
			property.setLabel(name);
			if (null != user) {
				property.setAuthor(user);
			}
			if (null != status) {
				property.setStatusCode(status);
			}

			// An existing id is kept; a random UUID is only generated when the bean carries none.
			if (null == id) {
				id = UUID.randomUUID().toString();
			}

			property.setId(id);

		}
		// Runs whether or not a bean was given, so every save refreshes the modification date.
		property.setModificationDate(new Date());

		propertiesResource.save(null);

	}

	/**
	 * Builds an in-memory properties resource holding an ItemState with an empty path, a Property
	 * and a BusinessProcessItem linked to both. With empty set, defaults are derived from the file
	 * name: for ".../bm04_0.1.properties" the last path segment is "bm04_0.1.properties" and the
	 * label is the text before the first underscore, "bm04". The version is fixed at "0.1"
	 * whatever the name says. The resource is not saved here; the caller saves it.
	 */
	private static Resource createNewPropertiesResource(URI propertiesFileUri,
			ResourceSet resourceSet, boolean empty) {

		Resource propertiesResource = resourceSet.createResource(propertiesFileUri);

		EList<EObject> resContent = propertiesResource.getContents();

		ItemState itemState = org.talend.core.model.properties.PropertiesFactory.eINSTANCE.createItemState();
		itemState.setPath("");
		resContent.add(itemState);

		Property property = org.talend.core.model.properties.PropertiesFactory.eINSTANCE.createProperty();

		// fill default values when "empty" is true
		if (empty) {

			String tab[] = propertiesFileUri.toString().split("/");
			String name = tab[tab.length - 1];
			String label = name.split("_")[0];
			property.setLabel(label);
			property.setVersion("0.1");
			property.setStatusCode("");
			property.setId(UUID.randomUUID().toString());
			property.setCreationDate(Calendar.getInstance().getTime());
			property.setModificationDate(Calendar.getInstance().getTime());
		}
		resContent.add(property);

		BusinessProcessItem businessProcessItem = org.talend.core.model.properties.PropertiesFactory.eINSTANCE.createBusinessProcessItem();
		businessProcessItem.setState(itemState);
		businessProcessItem.setProperty(property);
		resContent.add(businessProcessItem);
		return propertiesResource;
	}

	/**
	 * Loads the properties file, takes the semantic model and diagram from its
	 * BusinessProcessItem, then round-trips both through an in-memory business_diagram document so
	 * the returned diagram and its model are fresh objects that refer to each other inside one
	 * resource.
	 */
	public static Diagram loadDiagram(URI PropetiesFileUri) throws IOException {

		ResourceSet resourceSet = createBusinessDiagramResourceSet();
		Resource resource = resourceSet.getResource(PropetiesFileUri, true);
		BusinessProcessItem businessProcessItem = (BusinessProcessItem) EcoreUtil.getObjectByType(resource.getContents(), PropertiesPackage.eINSTANCE
				.getBusinessProcessItem());

		BusinessProcess model = (BusinessProcess) businessProcessItem.getSemantic();

		Diagram diagram = businessProcessItem.getNotation();

		// A null resource for the model is only logged; the round trip below still runs.
		Resource modelResource = model.eResource();

		if (null != modelResource) {
			EList<EObject> eList = modelResource.getContents();
			eList.add(diagram);
		} else {
			log.warn("Warn: resource2 = null");
		}

		// The http URIs only name the temporary resources and pick the GMF factory through the
		// business_diagram extension; saving and loading use in-memory streams, so nothing is read
		// from or written to those addresses.
		Resource tempDiagResource = resourceSet.createResource(URI.createURI("http://talend/temporay.business_diagram"));
		// Adding the model first and the diagram second fixes their positions in the document,
		// which is why the diagram is read back at index 1 after reloading.
		tempDiagResource.getContents().add(model);
		tempDiagResource.getContents().add(diagram);

		ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();
		tempDiagResource.save(memoryStream, Collections.EMPTY_MAP);
		tempDiagResource.save(System.out, null);

		Resource tempDiagResourcResolvedResource = resourceSet.createResource(URI.createURI("http://talend/temporay2.business_diagram"));

		// Reloading the saved bytes yields new instances whose references between diagram and
		// model point inside the same document.
		tempDiagResourcResolvedResource.load(new ByteArrayInputStream(memoryStream.toByteArray()), Collections.EMPTY_MAP);
		diagram = (Diagram) tempDiagResourcResolvedResource.getContents().get(1);

		// Forces resolution of any remaining proxies reachable from the diagram before it is
		// handed to the caller.
		EcoreUtil.resolveAll(diagram);

		return diagram;

	}

	/**
	 * Serializes the diagram into a string by placing it in a throwaway resource under the given
	 * item URI and saving to memory; the file at that URI is never written. Adding the diagram
	 * moves it out of any resource that held it before. A null diagram yields a document with no
	 * content. The bytes become a string with the platform default charset.
	 */
	private static String createNotationHolderStringFromDiagram(Diagram diagram, URI itemURI) throws IOException {

		ResourceSet saveSet = createBusinessDiagramResourceSet();
		Resource resourceFromString = saveSet.createResource(itemURI);

		if (null != diagram) {
			resourceFromString.getContents().add(diagram);
		}

		ByteArrayOutputStream stringBAOS = new ByteArrayOutputStream();

		resourceFromString.save(stringBAOS, null);

		resourceFromString.save(System.out, null);
		return stringBAOS.toString();
	}

	/**
	 * Every resource set used here comes from this method, so reading and writing rely on the same
	 * factory and package registrations. Files with no registered extension, such as .item, use
	 * XMI; .business_diagram uses the GMF factory and .properties the project properties factory.
	 * The package entries let loaded XML with these namespace URIs map to the business, properties
	 * and notation models without global registration.
	 */
	private static ResourceSet createBusinessDiagramResourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		// Register XML resource factory and Business_diagram resource
		// factory

		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("business_diagram", new GMFResourceFactory());

		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("properties", new PropertiesProjectResourcesFactory());

		resourceSet.getPackageRegistry().put("business", BusinessPackage.eINSTANCE);

		resourceSet.getPackageRegistry().put("http://www.talend.org/properties", PropertiesPackage.eINSTANCE);

		resourceSet.getPackageRegistry().put("http://www.eclipse.org/gmf/runtime/1.0.2/notation", NotationPackage.eINSTANCE);

		return resourceSet;
	}

	private static ResourceSet createDocumentationResourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		// Register XML resource factory and properties resource factory

		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("properties", new PropertiesProjectResourcesFactory());
		resourceSet.getPackageRegistry().put("http://www.talend.org/properties", PropertiesPackage.eINSTANCE);
		return resourceSet;
	}

	/**
	 * Commits the .item and .properties files of one business model version found in the folder of
	 * the given path. For path "/ws/P/businessProcess/bm04_0.1.properties", bm "bm05" and version
	 * "0.2", the files are "/ws/P/businessProcess/bm05_0.2.item" and ".properties". projectName
	 * must be a numeric project id. Commit failures are logged, not rethrown.
	 */
	public static void saveSvn(String path, String projectName, String bm,
			String version) {
		log.info("saveSvn projectName=" + projectName + "|bm=" + bm
				+ "|version=" + version);

		ProjectHelper projectHelper = ProjectHelper.getInstance();
		Project project = null;
		try {
			project = projectHelper.findById(Integer.valueOf(projectName));
		} catch (DBException e1) {
			log.error("can't save svn project:" + projectName + "|path=" + path,
					e1);
		} catch (BusinessException e1) {
			log.error("can't save svn project:" + projectName + "|path=" + path,
					e1);
		}
		ProjectUrl projectUrl = null;
		try {
			projectUrl = ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel());
		} catch (PersistenceException e1) {
			log.error("can't save svn project:" + projectName + "|path=" + path,
					e1);
		}

		SvnHandler svnHandler = null;
		String myPath = getFolderFromPath(path);

		myPath = myPath + bm + "_" + version;

		String filesToSave[] = { myPath + ".item", myPath + ".properties" };
		try {
			svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
			try {
				svnHandler.commit(filesToSave, "save business process", null);
				log.debug("svn commit is done:");
			} catch (Exception e) {
				log.error("can't save svn project:" + projectName + "|path="
						+ path, e);
			}

		} finally {
			if (svnHandler != null) {
				try {
					log.debug("svn try to dispose");
					svnHandler.dispose();
					log.debug("svn dispose is done");
				} catch (Exception e) {
					log.error("can't save svn project:" + projectName
							+ "|path=" + path, e);
				}
			}
		}

	}

	/**
	 * For each path, deletes and commits it only if it is under version control, one commit per
	 * path; the first failure stops the loop and is logged with the first path of the array.
	 */
	public static synchronized void removeSvn(String parentPath,
			String projectName, String[] pathToCommit) {
		ProjectUrl projectUrl = getProjectUrl(projectName);
		SvnHandler svnHandler = null;
		try {
			svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
			try {
				for (String path : pathToCommit) {
					System.out.println("try to delete:" + path);
					if (svnHandler.isInSvn(path)) {
						svnHandler.delete(path);
						svnHandler.commit(new String[] { path },
								"save business process", null);
					}
				}
				log.debug("svn delete is done:");
			} catch (Exception e) {
				log.error("can't delete svn project:" + projectName + "|path="
						+ pathToCommit[0], e);
			}

		} finally {
			if (svnHandler != null) {
				try {
					log.debug("svn try to dispose");
					svnHandler.dispose();
					log.debug("svn dispose is done");
				} catch (Exception e) {
					log.error("can't save svn project:" + projectName
							+ "|path=" + pathToCommit[0], e);
				}
			}
		}
	}

	/**
	 * Runs an svn cleanup on each path in order; the first failure stops the rest and is logged.
	 */
	public static synchronized void cleanSvn(String projectName,
			String[] pathToCommit) {
		ProjectUrl projectUrl = getProjectUrl(projectName);
		SvnHandler svnHandler = null;
		try {
			svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
			try {
				for (String path : pathToCommit) {
					svnHandler.cleanup(path);
				}
				log.debug("svn commit is done:");
			} catch (Exception e) {
				log.error("can't save svn project:" + projectName + "|path="
						+ pathToCommit[0], e);
			}

		} finally {
			if (svnHandler != null) {
				try {
					log.debug("svn try to dispose");
					svnHandler.dispose();
					log.debug("svn dispose is done");
				} catch (Exception e) {
					log.error("can't save svn project:" + projectName
							+ "|path=" + pathToCommit[0], e);
				}
			}
		}
	}

	public static synchronized void commitSvn(
			String projectName, String[] pathToCommit) {
		ProjectUrl projectUrl = getProjectUrl(projectName);

		// The TreeSet drops duplicate paths and sorts them as strings, so a folder path such as
		// "/ws/P/bp" comes before "/ws/P/bp/x.item" and is added and committed before anything
		// inside it.
		Set<String> pathToCommitSet = new TreeSet<String>(Arrays.asList(pathToCommit));

		SvnHandler svnHandler = null;
		try {
			svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
			try {

				for (String path : pathToCommitSet) {
					System.out.println("svn path:\"" + path + "\"");
					// Unversioned paths are scheduled for addition; versioned ones are cleaned up
					// instead, and then each path gets its own commit.
					if (!svnHandler.isInSvn(path)) {
						log.debug("svn add:" + path);
						System.out.println("svn add:" + path);
						svnHandler.add(path);
					}else{
						log.debug("svn cleanup:" + path);
						System.out.println("svn cleanup:" + path);
						svnHandler.cleanup(path);
					}
					log.debug("svn commit:" + path);
					System.out.println("svn commit:" + path);
					svnHandler.commit(new String[] { path }, "save business process", null);
					log.debug("svn commit is done:");
					System.out.println("svn commit is done:");

				}

			} catch (Exception e) {
				log.error("can't save svn project:" + projectName + "|path="
						+ pathToCommit[0], e);
			}

		} finally {
			if (svnHandler != null) {
				try {
					log.debug("svn try to dispose");
					svnHandler.dispose();
					log.debug("svn dispose is done");
				} catch (Exception e) {
					log.error("can't save svn project:" + projectName
							+ "|path=" + pathToCommit[0], e);
				}
			}
		}
	}

	/**
	 * Resolves the repository URL of a project. A non-null name is parsed as a numeric id and
	 * looked up; a null name yields a blank Project from AdminFactory, so the URL is built from
	 * its unset fields. Lookup failures are logged and leave the project null.
	 */
	private static ProjectUrl getProjectUrl(String projectName) {
		ProjectHelper projectHelper = ProjectHelper.getInstance();
		Project project = null;
		try {

			if (null != projectName) {
				project = projectHelper.findById(Integer.valueOf(projectName));
			} else {
				project = AdminFactory.eINSTANCE.createProject();
			}

		} catch (DBException e1) {
			log.error("can't save svn project:" + projectName, e1);
		} catch (BusinessException e1) {
			log.error("can't save svn project:" + projectName, e1);
		}
		ProjectUrl projectUrl = null;
		try {
			projectUrl = ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel());
		} catch (PersistenceException e1) {
			log.error("can't save svn project:" + projectName, e1);
		}
		return projectUrl;
	}

	/**
	 * Returns the folder part of a path, including its trailing separator, for either slash style:
	 * "/ws/P/bp/bm04_0.1.properties" gives "/ws/P/bp/". A path with no separator gives an empty
	 * string, and a null path returns null.
	 */
	public static String getFolderFromPath(String path) {
		String folderPath = null;
		if (null != path) {

			int lastSlash = path.lastIndexOf("/");
			int lastBackslash = path.lastIndexOf("\\");

			int separatorIndex = Math.max(lastSlash, lastBackslash);

			String folderPrefix = path.substring(0, separatorIndex + 1);
			// The split pattern is a regular expression, so its dot matches any character; only
			// the text before the first match is kept, and the folder prefix is returned unchanged
			// when there is none.
			String parts[] = folderPrefix.split(".properties");
			if (null != parts && parts.length > 0) {
				folderPath = parts[0];
			} else {
				log.warn("not able to get projectName from path:" + path);
			}

		} else {
			log.warn("not able to get projectName from path:" + path);
		}
		return folderPath;
	}

	/**
	 * Updates the working copy at racinePath from the repository; failures are logged, not
	 * rethrown.
	 */
	public static synchronized void updateSvn(String projectName,
			String racinePath) {

		ProjectUrl projectUrl = getProjectUrl(projectName);

		SvnHandler svnHandler = null;
		try {
			svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
			try {
				log.info("try update:" + racinePath);
				svnHandler.update(racinePath);
			} catch (Exception e) {
				log.error("can't save svn project:" + racinePath, e);
			}

		} finally {
			if (svnHandler != null) {
				try {
					log.debug("svn try to dispose");
					svnHandler.dispose();
					log.debug("svn dispose is done");
				} catch (Exception e) {
					log.error("can't save svn project:" + racinePath, e);
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 * For folder "/ws/P", "/ws/P/../Q/a.item" becomes "/ws/Q/a.item" and fails. The trailing
	 * separator keeps "/ws/P" from matching "/ws/Px/a.item". If canonicalization fails the path
	 * counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder + "/").getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Commits a document change for root "/ws/P", bean path "docs/spec" and versions "0.1" to
	 * "0.2" using the files "/ws/P/docs/spec_0.1.item" and ".properties" and their "_0.2"
	 * counterparts. nodeBean and lastVersion must be non-null. Only ClientException is caught;
	 * other exceptions propagate after the handler is disposed.
	 */
	public static synchronized void commitModificationForDocument(boolean noFileUploaded, String racinePath, String projectName, String branch, NodeBean nodeBean, String lastVersion) {

		String nodeBeanPath = nodeBean.getPath();
		String version = nodeBean.getVersion();

		String lastVersionItem = racinePath + "/" + nodeBeanPath + "_" + lastVersion + ".item";
		String lastVersionProperties = racinePath + "/" + nodeBeanPath + "_" + lastVersion + ".properties";

		String item = racinePath + "/" + nodeBeanPath + "_" + version + ".item";
		String properties = racinePath + "/" + nodeBeanPath + "_" + version + ".properties";

		// All four paths are checked before any Subversion call, so a bean path that leaves the
		// root, for example through "..", aborts the whole operation and nothing in the repository
		// changes.
		if (!isInsideFolder(racinePath, lastVersionItem) || !isInsideFolder(racinePath, lastVersionProperties)
				|| !isInsideFolder(racinePath, item) || !isInsideFolder(racinePath, properties)) {
			log.error("can't save svn project:" + projectName + "|path=" + nodeBeanPath);
			return;
		}

		ProjectUrl projectUrl = getProjectUrl(projectName);

		SvnHandler svnHandler = null;
		try {
			svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);

			if (noFileUploaded) {
				// Without an upload, a version change moves the old item to its new name so its
				// content carries over, and replaces the old properties file with the new one, all
				// in a single commit; with the same version only the properties file is committed.
				if (!lastVersion.equals(version)) {

					svnHandler.move(lastVersionItem, item);
					svnHandler.delete(lastVersionProperties);
					svnHandler.add(properties);
					svnHandler.commit(new String[] { lastVersionItem, item, lastVersionProperties, properties }, nodeBeanPath + "|new version(lastVersion is" + lastVersion + ", new version is" + version + "), new content", null);
				} else {
					svnHandler.commit(new String[] { properties }, nodeBeanPath + "|update properties" + properties, null);
				}
			} else {
				// With an uploaded file and the same version, the item and properties are
				// committed in place; with a new version the old pair is deleted and the new pair
				// is added, again in one commit.
				if (lastVersion.equals(version)) {
					svnHandler.commit(new String[] { item, properties }, nodeBeanPath + "|update content" + properties, null);
				
				} else {
					svnHandler.delete(lastVersionProperties);
					svnHandler.delete(lastVersionItem);

					svnHandler.add(properties);
					svnHandler.add(item);
					svnHandler.commit(new String[] { lastVersionItem, item, lastVersionProperties, properties }, nodeBeanPath + "|update to a new version with new content", null);
				
				}
			}
		} catch (ClientException e1) {
			e1.printStackTrace();
		} finally {
			if (svnHandler != null) {
				try {
					log.debug("svn try to dispose");
					svnHandler.dispose();
					log.debug("svn dispose is done");
				} catch (Exception e) {
					log.error("can't save svn project:" + projectName + "|path=" + nodeBeanPath, e);
				}
			}
		}
	}

}
