/*
 * Gives the standard process log lines a common base. Construction is passed to the resuming log
 * parent, and the object prints itself field by field. It never marks a line as a resume point. It
 * also holds a part id, which stays null until the setter is called.
 */
package org.talend.administrator.taskresuming.model.processlog;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;
import org.talend.administrator.taskresuming.model.AbstractResumingLogBean;

public class StandardLogBean extends AbstractResumingLogBean {
	
	private static Logger log = Logger.getLogger(StandardLogBean.class);
	
	private String partId;
		
	public StandardLogBean(ResumingFileLogBean resumingLogBean) {
		super(resumingLogBean);
	}

	@Override
	public String toString() {
	    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
	
	@Override
	public boolean isResumeFromHere()
	{
		return (false);
	}

	@Override
	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}	
}
