/*
 * Orders task execution history beans by one property chosen by name at construction. The
 * constructor resolves the name to the TaskExecutionHistoryBeanDesc constant of the same name and
 * fixes the direction. Only the exact string "ASC" gives ascending order; any other value gives
 * descending. It also records whether a fresh TaskExecutionHistory entry has a readable property
 * of that name. compare reads the property from both beans and passes the values to
 * checkNullsAndCompare. That method compares Comparables naturally, compares other values by
 * case-insensitive toString, places nulls after non-null values, and then applies the direction.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.scheduler.business.TaskExecutionHistoryHandler;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBeanDesc;
import org.talend.gwttoolkit.client.model.ColumnDescriptor;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.model.tac.conductor.TaskExecutionHistory;

/**
 * This comparator is used to sort task execution history beans
 */
public class TaskExecutionHistoryBeanComparator<T extends Enum<T> & DescriptorEnum & ColumnDescriptor> implements
        Comparator<TaskExecutionHistoryBean> {

	private static Logger log = Logger.getLogger(TaskExecutionHistoryBeanComparator.class);
	
	private String colOrder;
	
	private TaskExecutionHistoryBeanDesc fieldDescriptor;
	
	private String sortDir;

	/**
	 * Set after the first null-descriptor error so that the message is logged once per comparator
	 * instance, not once per comparison.
	 */
	private boolean error;
	
	private boolean isHibernateColumn;
	
	private boolean ascendantOrder;
	
	public TaskExecutionHistoryBeanComparator(String colOrder, String sortDir) {
	    this.colOrder = colOrder;
	    this.sortDir = sortDir;
	    // The check is case-sensitive, so "asc" or null sorts descending.
	    this.ascendantOrder = "ASC".equals(sortDir);
	    initFieldDescriptor(colOrder);
	    TaskExecutionHistory execution = TaskExecutionHistoryHandler.getInstance().createEntry();
	    // Records whether the column name is also a readable property of the TaskExecutionHistory
	    // entity, exposed through isHibernateColumn().
	    isHibernateColumn = PropertyUtils.isReadable(execution, colOrder);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(TaskExecutionHistoryBean o1, TaskExecutionHistoryBean o2) {
        // When colOrder matched no descriptor, every pair compares equal.
        if(fieldDescriptor == null) {
        	if (!error) {
        		log.error("Can't sort TaskExecutionHistoryBean, fieldDescriptor is null");
        		error = true;
        	}
        	return 0;
        }
        int compareValue = -1;
        Object v1;
        Object v2;
        try {
        	
        	v1 = null;
	        // A null bean yields a null value, which checkNullsAndCompare then orders like a null
	        // property.
	        if(o1 != null) {
	        	v1 = PropertyUtils.getProperty(o1, fieldDescriptor.getName());
	        }
	        v2 = null;
	        if(o2 != null) {
	        	v2 = PropertyUtils.getProperty(o2, fieldDescriptor.getName());
	        }
		} catch (Exception e) {
			throw new SystemException(e);
		}
        compareValue = checkNullsAndCompare(v1, v2);
        return compareValue;
    }

    private int checkNullsAndCompare(Object object1, Object object2) {
        int returnValue = 0;
        // A null value fails instanceof, so any pair with a null falls through to the null
        // branches below.
        if ((object1 instanceof Comparable) && (object2 instanceof Comparable)) {
            returnValue = ((Comparable)object1).compareTo(object2);
        } else if ((object1 != null) && (object2 != null)) {
            returnValue = compareStrings(object1.toString(), object2.toString());
        } else if ((object1 == null) && (object2 != null)) {
            // Example: null against 5 in ascending order gives 1, so null sorts last; in
            // descending order the negation gives -1, so null comes first.
            returnValue = 1;
        } else if ((object1 != null) && (object2 == null)) {
            returnValue = -1;
        } else { // both are null
            returnValue = 0;
        }
        if (!ascendantOrder) {
            returnValue = -1 * returnValue;
        }
        return returnValue;
    }

    private int compareStrings(String string1, String string2) {
        int returnValue = 0; 
        returnValue = string1.compareToIgnoreCase(string2);
        return returnValue;
    }

    public String getColOrder() {
        return colOrder;
    }

    /**
     * Leaves fieldDescriptor null when no constant's name equals colOrder, which makes compare
     * return 0 for every pair.
     */
    private void initFieldDescriptor(String colOrder) {
        for (TaskExecutionHistoryBeanDesc fieldDescriptor : TaskExecutionHistoryBeanDesc.values()) {
            if(fieldDescriptor.getName().equals(colOrder)) {
                this.fieldDescriptor = fieldDescriptor;
                break;
            }
        }
    }
    
    public TaskExecutionHistoryBeanDesc getFieldDescriptor() {
        return fieldDescriptor;
    }

    public String getSortDir() {
        return sortDir;
    }

    /**
     * Recomputed from sortDir with the same test as ascendantOrder, so the two always agree.
     */
    public boolean isAscDirection() {
        return "ASC".equals(sortDir);
    }

    public boolean isHibernateColumn() {
        return this.isHibernateColumn;
    }
}
