/*
 * Subclasses the toolkit state factory and hands back its parent's state bean unchanged, adding no
 * state of its own.
 */
package org.talend.gwtadministrator.client.common.state;

import org.talend.gwttoolkit.client.history.state.StateBean;
import org.talend.gwttoolkit.client.history.state.StateFactory;

public class MyStateFactory extends StateFactory {

	public MyStateFactory() {
		super();
	}

	public StateBean getStateBean() {
		final StateBean stateBean = super.getStateBean();
		
		
		return stateBean;
	}

}
