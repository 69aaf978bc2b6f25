package org.talend.gwtadministrator.client.common.view.fields;

/**
 *
 * Interface for bean adapter linked to ICommonSelection
 */
public interface ICommonSelectionBeanAdapter<B  extends Object> {

	/**
	 * 
	 * Get the project label
	 */
	String getProjectLabel();
	
	/**
	 * 
	 * Get the job name of the adapted bean
	 */
	String getJobName();
	
	/**
	 * Set the target bean which will be adapted
	 * @param referenceBean : target bean
	 */
	void setReferenceBean(B referenceBean);
	
}
