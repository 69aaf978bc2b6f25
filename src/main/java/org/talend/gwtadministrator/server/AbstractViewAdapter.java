package org.talend.gwtadministrator.server;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractViewAdapter
 * 
 */
public abstract class AbstractViewAdapter<H, G> {
	
	/**
	 * Subclasses supply the single-bean conversions; the list versions below build on them.
	 */
	public abstract H gwt2Hib(G gwtBean);

	public abstract G hib2Gwt(H hibBean);

	/**
	 * Converts each GWT bean to its Hibernate bean
	 * 
	 * @param gwtBeans
	 * @return the Hibernate beans
	 */
	public List<H> gwt2Hib(List<G> gwtBeans) {
		// The result keeps the input order and size; an empty list gives an empty list.
		List<H> hibBeans = new ArrayList<H>();
		for (G gwtBean : gwtBeans) {
			hibBeans.add(gwt2Hib(gwtBean));
		}
		return hibBeans;
	}

	/**
	 * Converts each Hibernate bean to its GWT bean
	 * 
	 * @param hibBeans
	 * @return the GWT beans
	 */
	public List<G> hib2Gwt(List<H> hibBeans) {
		List<G> gwtBeans = new ArrayList<G>();
		for (H hibBean : hibBeans) {
			gwtBeans.add(hib2Gwt(hibBean));
		}
		return gwtBeans;
	}

}
