/*
 * Converts Archiva Artifact objects into client-side ArtifactBean objects, in one direction only,
 * since the reverse conversion throws ProgrammerException. The adapter is a lazily created
 * singleton with no per-call state. hib2Gwt derives the display name and the patch details from
 * the artifact's classifier when one is present.
 */
package org.talend.gwtadministrator.server.softwareupdate.view;

import java.util.zip.DataFormatException;

import org.apache.archiva.maven2.model.Artifact;
import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.softwareupdate.ClassifierParser;
import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;

public class ArtifactAdapter extends AbstractViewAdapter<Artifact, ArtifactBean> {
	private static Logger log = Logger.getLogger(ArtifactAdapter.class);
	private static ArtifactAdapter instance;

	public static ArtifactAdapter getInstance() {
		// Created on the first call and reused afterwards; the private constructor makes this the
		// only way to obtain an instance.
		if (instance == null) {
			instance = new ArtifactAdapter();
		}
		return instance;
	}

	private ArtifactAdapter() {
	}

	@Override
	public Artifact gwt2Hib(ArtifactBean gwtBean, ITransactionHolder transaction) {
		throw new ProgrammerException();
	}

	@Override
	public ArtifactBean hib2Gwt(Artifact hibBean) {
		ArtifactBean nb = new ArtifactBean();
		// A non-empty classifier is parsed for date, patch version, free description and patch id,
		// and the id becomes the name. If parsing fails, the raw classifier becomes the name and a
		// warning is logged; fields set before the failure keep their values.
		if (hibBean.getClassifier() != null && hibBean.getClassifier().length() != 0) {
			try {
				ClassifierParser cp = new ClassifierParser(hibBean.getClassifier());
				nb.date = cp.getDate();
				nb.patchVersion = cp.getPatchVersion();
				nb.freeDescription = cp.getFreeDescription();
				nb.setName(cp.getPatchId());
			} catch (DataFormatException e) {
				nb.setName(hibBean.getClassifier());
				log.warn(e.getMessage());
			}
		} else {
			// A null or empty classifier names the bean from its version, so version 4.3 gives
			// "Version 4.3".
			nb.setName("Version " + hibBean.getVersion()); //$NON-NLS-1$
		}
		nb.setDescription(hibBean.getBundleDescription());
		nb.setVersion(hibBean.getVersion());
		nb.setClassifier(hibBean.getClassifier());
		// loading is true only for the exact prefix LOADING, and a null prefix gives false.
		nb.loading = hibBean.getPrefix() != null && hibBean.getPrefix().equals("LOADING"); //$NON-NLS-1$
		return nb;
	}
}
