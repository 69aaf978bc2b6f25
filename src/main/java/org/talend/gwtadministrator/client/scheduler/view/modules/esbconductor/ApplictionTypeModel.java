/*
 * An empty GXT model type that adds nothing beyond a fixed serialization identifier.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class ApplictionTypeModel extends BaseModelData {

    private static final long serialVersionUID = 7763539164885697849L;
}
