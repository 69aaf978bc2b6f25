/*
 * Converts SOA operations between the client OperationBean and the persisted SoaOperation. gwt2Hib
 * creates or loads the entity, resolves its project and job in the caller's transaction, copies
 * the pool, queue and JVM settings, and converts the input parameters, linking each one back to
 * the operation. hib2Gwt goes the other way, and a null job version becomes the label "Latest",
 * which gwt2Hib turns back into null. Return styles are stored as enum names, so the stored string
 * must match an OperationBean.ReturnStyle constant.
 */
package org.talend.gwtadministrator.server.soamanager.view;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.soamanager.SoaPersistenceHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.soa.SoaFactory;
import org.talend.model.tac.soa.SoaInputParameter;
import org.talend.model.tac.soa.SoaOperation;

public class OperationViewAdapter extends AbstractViewAdapter<SoaOperation, OperationBean> {

    /**
     * Records conversion failures with their stack trace before they are rethrown to the client.
     */
    public static Logger log = Logger.getLogger(OperationViewAdapter.class);

    private static OperationViewAdapter instance;

    /**
     * Getter for instance.
     * 
     * @return the instance
     */
    public static OperationViewAdapter getInstance() {
        if (instance == null) {
            instance = new OperationViewAdapter();
        }
        return instance;
    }

    private OperationViewAdapter() {
    }

    @Override
    public SoaOperation gwt2Hib(OperationBean gwtBean, ITransactionHolder transaction) {
        // A null or zero id means a new operation (ADD); any other id loads the stored operation
        // (UPDATE).
        Constants.Action action = (gwtBean.getId() == null || gwtBean.getId() == 0) ? Constants.Action.ADD
                : Constants.Action.UPDATE;

        SoaOperation toReturn = null;
        try {

            switch (action) {
            case ADD:
                toReturn = SoaFactory.eINSTANCE.createSoaOperation();
                break;
            case UPDATE:
                try {
                    toReturn = SoaPersistenceHelper.findOperationById(gwtBean.getId(), transaction);

                } catch (BusinessException e) {
                    throw new ClientSystemException(e);
                }
                break;
            default:
                break;
            }

            // The project is fetched by its primary key within the same transaction and attached
            // to the operation.
            Project p = ProjectHandler.getProjectByPK2(gwtBean.getProjectId(), transaction);
            toReturn.setLabel(gwtBean.getOperationName());
            toReturn.setDescription(gwtBean.getDescription());
            toReturn.setProject(p);
            // The job id, version and branch are copied onto the entity before the job lookup
            // below, which is given only the entity.
            toReturn.setJobId(gwtBean.getApplicationId());
            toReturn.setJobVersion(gwtBean.getApplicationVersion());
            toReturn.setContext(gwtBean.getContextName());
            toReturn.setBranch(gwtBean.getBranch());

            // When a job is found, its property label becomes the stored job name; otherwise the
            // entity keeps whatever job name it already had.
            ProcessItem job = SoaPersistenceHelper.getJob(toReturn);
            if (null != job) {
                toReturn.setJobName(job.getProperty().getLabel());
            }
            // "Latest" is the client label for an operation not pinned to a version, and it is
            // stored as null; any other text is stored unchanged. The application version must
            // therefore be non-null here.
            if (gwtBean.getApplicationVersion().equals("Latest")) {
                toReturn.setJobVersion(null);
            } else {
                toReturn.setJobVersion(gwtBean.getApplicationVersion());
            }

            toReturn.setMinJobInstances(gwtBean.getMinJobInstances());
            toReturn.setMaxJobInstances(gwtBean.getMaxJobInstances());
            toReturn.setIdleTTL_forAdditionalInstances(gwtBean.getIdleTTLForAdditionalInstances());
            toReturn.setQueueMaxSize(gwtBean.getQueueMaxSize());
            toReturn.setRequestInQueueTTL(gwtBean.getRequestInQueueTTL());
            toReturn.setXms(gwtBean.getJvmXms());
            toReturn.setXmx(gwtBean.getJvmXmx());
            toReturn.setJvmParameters(gwtBean.getJvmParameters());
            // The enum is stored by name() and read back with valueOf in hib2Gwt.
            toReturn.setReturnStyle(gwtBean.getReturnStyle().name());

            // Each parameter is added or loaded in the same transaction, pointed at this
            // operation, and then appended to the operation's parameter list.
            List<SoaInputParameter> inputParams = InputParamsViewAdapter.getInstance().gwt2Hib(gwtBean.getInputParameters(),
                    transaction);
            for (SoaInputParameter current : inputParams) {
                current.setOperation(toReturn);
            }
            toReturn.getInputParameters().addAll(inputParams);

        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            throw new ClientSystemException(e);
        }

        return toReturn;
    }

    @Override
    public OperationBean hib2Gwt(SoaOperation hibBean) {
        // A null entity maps to null, so callers may pass an operation that was not found.
        if (hibBean == null) {
            return null;
        }
        OperationBean toReturn = new OperationBean();
        toReturn.setId(hibBean.getId());
        toReturn.setOperationName(hibBean.getLabel());
        toReturn.setDescription(hibBean.getDescription());
        toReturn.setBranch(hibBean.getBranch());

        // Without a project, the bean's project id and name are left unset.
        Project project = hibBean.getProject();
        if (null != project) {
            toReturn.setProjectId(project.getId());
            toReturn.setProjectName(project.getLabel());

            ProjectViewAdapter.getInstance().hib2Gwt(project);
        }
        toReturn.setApplicationId(hibBean.getJobId());
        toReturn.setApplicationName(hibBean.getJobName());

        // Mirrors gwt2Hib: a stored null version is shown as "Latest".
        if (hibBean.getJobVersion() == null) {
            toReturn.setApplicationVersion("Latest");
        } else {
            toReturn.setApplicationVersion(hibBean.getJobVersion());
        }
        toReturn.setContextName(hibBean.getContext());
        toReturn.setMinJobInstances(hibBean.getMinJobInstances());
        toReturn.setMaxJobInstances(hibBean.getMaxJobInstances());
        toReturn.setIdleTTLForAdditionalInstances(hibBean.getIdleTTL_forAdditionalInstances());
        toReturn.setQueueMaxSize(hibBean.getQueueMaxSize());
        toReturn.setRequestInQueueTTL(hibBean.getRequestInQueueTTL());
        toReturn.setJvmXms(hibBean.getXms());
        toReturn.setJvmXmx(hibBean.getXmx());
        toReturn.setJvmParameters(hibBean.getJvmParameters());
        // valueOf fails if the stored style is not the exact name of a ReturnStyle constant.
        toReturn.setReturnStyle(OperationBean.ReturnStyle.valueOf(hibBean.getReturnStyle()));

        return toReturn;
    }

}
