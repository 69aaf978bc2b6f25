/*
 * Wraps one repository process item as a job part, taking its label as the job name and its screen
 * offsets from the process parameters. An optional parent node links it to a calling job. The
 * constructor copies that node's parent job wrapper into the base class, and the parent-name and
 * parameter getters read through the node, returning null when there is none. Equality and hashing
 * combine the inherited name checks with the label.
 */
package org.talend.administrator.taskresuming.model;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProcessItemHelper;
import org.talend.administrator.taskresuming.business.NodeTypeWrapper;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ParametersType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.model.tac.admin.Project;

public class JobWrapper extends PartTypeWrapper {

	private static Logger log = Logger.getLogger(JobWrapper.class);

	private ProcessItem processItem;
	private String jobName;
	private NodeTypeWrapper parentNode;
	private int screenOffsetX;
	private int screenOffsetY;
	private Project project;

	public JobWrapper(Project project, ProcessItem processItem) {
		this(project, processItem, null);
	}

	public JobWrapper(Project project, ProcessItem processItem,
			NodeTypeWrapper parentNode) {
		super();

		// Without a parent node the inherited parent job wrapper stays null, so a PartKey built
		// from this wrapper gets a null job.
		if (parentNode != null) {
			/*
			 * Setting the parent job of a job-resident only if there's a
			 * tRunJob configured to call this job.
			 */
			this.setParentJobWrapper(parentNode.getParentJobWrapper());
		}

		if (project == null) {
			throw new NullPointerException("project is null");
		}

		if (processItem == null) {
			throw new NullPointerException("processItem is null");
		}
		this.processItem = processItem;
		this.parentNode = parentNode;
		this.project = project;

		this.jobName = processItem.getProperty().getLabel();
		ParametersType parameters = this.processItem.getProcess()
				.getParameters();
		EList elementParameters = parameters.getElementParameter();
		int sizeElementParameters = elementParameters.size();
		// Scans the process parameters in list order; an offset whose value is not an integer is
		// logged as a warning and left at 0.
		for (int index = 0; index < sizeElementParameters; ++index) {
			ElementParameterType elementParameterType = (ElementParameterType) elementParameters
					.get(index);

			String name = elementParameterType.getName();
			String value = elementParameterType.getValue();

			if ("SCREEN_OFFSET_X".equals(name)) {
				try {
					screenOffsetX = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					log.warn(e.getMessage());
				}
			}

			if ("SCREEN_OFFSET_Y".equals(name)) {
				try {
					screenOffsetY = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					log.warn(e.getMessage());
				}
				// The loop stops at the first SCREEN_OFFSET_Y entry, so a SCREEN_OFFSET_X listed
				// after it is never read and stays 0.
				break;
			}
		}
	}

	/**
	 * For a label such as LoadCustomers this yields JOB:LoadCustomers, the enum constant name, a
	 * colon and the label; getUniqueName returns the same string.
	 */
	@Override
	public String getPartName() {
		/*
		 * The job part name is built from its label in the repository.
		 */
		return PART_TYPE.JOB + ":" + jobName;
	}

	@Override
	public String getUniqueName() {
		/*
		 * The job unique name is built from its label in the repository.
		 */
		return PART_TYPE.JOB + ":" + jobName;
	}

	@Override
	public PART_TYPE getPartType() {
		return PART_TYPE.JOB;
	}

	@Override
	public String getName() {
		return jobName;
	}

	public ProcessType getProcess() {
		return processItem.getProcess();
	}

	/**
	 * hashCode method.
	 * 
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Folds in the job part name, the calling node's job part name and its unique name through
		// commonHashCode, then the label, the same values equals compares.
		final int prime = 31;
		int result = 1;
		result = commonHashCode(prime, result);
		result = prime * result + ((jobName == null) ? 0 : jobName.hashCode());
		return result;
	}

	@Override
	public String getJobName() {
		return jobName;
	}

	@Override
	public String getParentJobPartName() {
		if (parentNode != null) {
			return parentNode.getJobPartName();
		}
		return null;
	}
	
	@Override
	public String getParentJobName() {
		if (parentNode != null) {
			return parentNode.getJobName();
		}
		return null;
	}

	/**
	 * Getter for screenOffsetX.
	 * 
	 * @return int
	 */
	public int getScreenOffsetX() {
		return screenOffsetX;
	}

	/**
	 * Getter for screenOffsetY.
	 * 
	 * @return int
	 */
	public int getScreenOffsetY() {
		return screenOffsetY;
	}

	/**
	 * Getter for the unique name of the parent node.
	 * 
	 * @return String
	 */
	@Override
	public String getParentNodeJobUniqueName() {
		if (parentNode != null) {
			return parentNode.getUniqueName();
		}
		return null;
	}

	@Override
	public String getJobPartName() {
		String jobPartName = getPartName();
		if (jobPartName == null || jobPartName.trim().length() == 0) {
			jobPartName = super.getJobPartName();
		}
		return jobPartName;
	}

	/**
	 * equals method
	 * 
	 * @param obj
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		JobWrapper other = (JobWrapper) obj;
		// commonEquals calls the overridden getters on both sides, so two wrappers match only if
		// their calling nodes also report the same job part name and unique name.
		if (!commonEquals(other)) {
			return false;
		}
		if (jobName == null) {
			if (other.jobName != null) {
				return false;
			}
		} else if (!jobName.equals(other.jobName)) {
			return false;
		}
		return true;
	}

	/**
	 * These four getters hand back the calling node's job context, id, target name and version, or
	 * null when no parent node was given.
	 */
	public String getParemeterJobContext() {
		if (parentNode != null) {
			return parentNode.getParameterJobContext();
		}
		return null;
	}

	public String getParemeterJobId() {
		if (parentNode != null) {
			return parentNode.getParameterJobId();
		}
		return null;
	}

	public String getParemeterJobNameTarget() {
		if (parentNode != null) {
			return parentNode.getParemeterJobNameTarget();
		}
		return null;
	}

	public String getParemeterJobVersion() {
		if (parentNode != null) {
			return parentNode.getParameterJobVersion();
		}
		return null;
	}

	/**
	 * Asks the shared ProcessItemHelper instance for this item's last changed revision within its
	 * project on every call; nothing is cached here.
	 */
	public Long getSvnLastChangedRevision() {

		Long svnRevision = ProcessItemHelper.getInstance()
				.getSvnLastChangedRevision(project, processItem);

		return svnRevision;
	}

}
