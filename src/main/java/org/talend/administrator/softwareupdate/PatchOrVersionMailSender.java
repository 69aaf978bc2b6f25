package org.talend.administrator.softwareupdate;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.archiva.maven2.model.Artifact;
import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.execImpl.NewPatchNotification;
import org.talend.administrator.notification.execImpl.NewVersionNotification;
import org.talend.administrator.softwareupdate.persistence.ArtifactNotificationHelper;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.ArtifactNotification;

/**
 * Checker send a mail if needed for a new patch or new version for the current product..
 */
public class PatchOrVersionMailSender implements Job
{
	private static Logger log = Logger.getLogger(PatchOrVersionMailSender.class);

	private enum ArtifactType
	{
		PATCH, VERSION;

		@Override
		public String toString()
		{
			// Lowercase form used only in log messages.
			return this.name().toLowerCase();
		}
	}

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException
	{
		// With no Archiva URL configured, each firing does nothing and logs nothing.
		if (SoftwareUpdateBusiness.getArchivaUrl() == null || SoftwareUpdateBusiness.getArchivaUrl().length() == 0)
		{

			return;
		}
		log.debug("Checking new version or patch");

		// The check is skipped until the administrator location is known. A later firing retries.
		if (AdministratorLocationHelper.instance.getLocation() == null)
		{
			log.debug(" - not ready");
		}
		else
		{
			try
			{
				// load already notified artifacts
				Set<String> existedArtifactNotification = ArtifactNotificationHelper.getInstance().getExistedArtifactNotification();

				// notify the patches and versions not notified yet
				handleArtifact(SoftwareUpdateBusiness.getAvailablePatches(), existedArtifactNotification, ArtifactType.PATCH);
				// Both calls compare against the same set, loaded once per run.
				handleArtifact(SoftwareUpdateBusiness.getAvailableVersion(), existedArtifactNotification, ArtifactType.VERSION);
			}
			catch (ArchivaConnectionException e)
			{
				// Connection problems are logged as a localized warning without a stack trace.
				// Other failures are logged as errors.
				log.warn(PropertiesLoaderProvider.getMessage(e.getKey(), e.getArgs()));
			}
			catch (Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * handle list of artifacts, filtering the notified ones, update database and sending mail if there are.
	 *
	 * @param _artifacts the artifact to handle.
	 * @param _artifactNotifications list of already notified.
	 * @param _artifactType type of existed notification we excpected to get.
	 */
	private void handleArtifact(List<Artifact> _artifacts, Set<String> _artifactNotifications, ArtifactType _artifactType)
	{
		// The list is changed in place and ends up holding only artifacts not yet notified, which
		// become the mail content. Its iterator must support remove.
		for (Iterator<Artifact> iterator = _artifacts.iterator(); iterator.hasNext();)
		{
			Artifact artifact = (Artifact) iterator.next();
			String name = SoftwareUpdateBusiness.artifactToString(artifact);
			if (!_artifactNotifications.contains(name))
			{
				// store to persistence the id of this artifact as it is now notified
				ArtifactNotification af = AdminFactory.eINSTANCE.createArtifactNotification();
				af.setName(name);
				// Saved before the mail is fired, so a failed send still marks the artifact as
				// notified. Names saved here are not added to the set, so a name repeated in the
				// list is saved and mailed twice.
				ArtifactNotificationHelper.getInstance().saveOrUpdate(af);
			}
			else
			{
				// already notified
				iterator.remove(); // remove artifact from list for mail content
			}
		}

		// An empty remainder only logs at debug level. No mail is sent.
		if (null != _artifacts && _artifacts.size() > 0)
		{
			log.info(_artifacts.size() + " new " + _artifactType.toString() + " available, sending mail notification");
			if (ArtifactType.PATCH == _artifactType)
			{
				new NewPatchNotification(_artifacts).fire();
			}
			else
			{
				new NewVersionNotification(_artifacts).fire();
			}
		}
		else
		{
			log.debug("No new " + _artifactType.toString() + " available");
		}
	}
}
