/*
 * Copies a GXT ModelData list into a new NodeBean list, casting each element and keeping the
 * order.
 */
package org.talend.gwtadministrator.client.common.gwt;

import com.extjs.gxt.ui.client.data.ModelData;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;

public class Utils {

	public static List<NodeBean> convert(List<ModelData> nodeBeans){
		List<NodeBean> list = new ArrayList<NodeBean>();
    	for(ModelData md:nodeBeans){
    		// Any element that is not a NodeBean throws ClassCastException here.
    		list.add((NodeBean)md);
    	}
    	return list;
	}
}
