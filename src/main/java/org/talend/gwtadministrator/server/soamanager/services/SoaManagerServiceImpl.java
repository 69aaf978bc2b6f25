/*
 * Server-side RPC servlet that lets a logged-in client list, save and delete SOA services and
 * their operations, and generate, deploy, start and stop those services. Entities are read and
 * written through SoaPersistenceHelper inside ITransactionHolder transactions and are converted to
 * and from client beans by the view adapters. A service's status is recomputed from the in-memory
 * generating list, the manager server queried through SoaManagerCommand, and the presence of the
 * generated zip; it is saved back whenever it differs from the stored value. Generation builds the
 * output for each operation, zips the jobs folder under the "soa.jobs" path and deletes the
 * folder. Deployment sends that zip, generating it first if it is absent, and changes to a running
 * service stop it first.
 */
package org.talend.gwtadministrator.server.soamanager.services;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProcessItemHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.soamanager.Deployment;
import org.talend.administrator.soamanager.Mapping;
import org.talend.administrator.soamanager.SoaManagerCommand;
import org.talend.administrator.soamanager.SoaPersistenceHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.client.soamanager.model.OperationStats;
import org.talend.gwtadministrator.client.soamanager.model.Parameter;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwtadministrator.client.soamanager.services.SoaManagerService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.common.Utils;
import org.talend.gwtadministrator.server.soamanager.view.InputParamsViewAdapter;
import org.talend.gwtadministrator.server.soamanager.view.OperationStatsMapping;
import org.talend.gwtadministrator.server.soamanager.view.OperationViewAdapter;
import org.talend.gwtadministrator.server.soamanager.view.ServiceViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.soa.SoaInputParameter;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;
import org.talend.utils.io.FilesUtils;

public class SoaManagerServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements SoaManagerService {

    /**
     * Shared by all instances and registered under TalendRemoteServiceServlet's category, so
     * messages from this class appear under that logger name.
     */
    private static Logger log = Logger.getLogger(TalendRemoteServiceServlet.class);

    /**
     * Returns the services listed for the session user, refreshing each bean's status before
     * returning it. A refresh whose status changed saves the service, so listing can write to the
     * database. Failures go to processException, and null is returned only if that call returns
     * instead of throwing.
     */
    @Override
    public List<ServiceBean> getServices() throws ClientBusinessException {
        try {
            checkUserInSession();
            List<SoaService> list = SoaPersistenceHelper.listServices(getSessionUser());

            List<ServiceBean> hib2Gwt = ServiceViewAdapter.getInstance().hib2Gwt(list);
            for (ServiceBean serviceBean : hib2Gwt) {
                syncServiceStatus(serviceBean);
            }
            return hib2Gwt;
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    /**
     * Recomputes the status and saves the bean only when the status differs, with the uniqueness
     * check off. Unchanged statuses cause no write. The returned string is what deleteService and
     * deleteOperation compare against "RUNNING".
     */
    private String syncServiceStatus(ServiceBean serviceBean) throws IOException, BusinessException, ClientBusinessException {
        String newStatus = evalServiceStatus(serviceBean);
        if (!newStatus.equals(serviceBean.getStatus())) {
            serviceBean.setStatus(newStatus);
            saveService(serviceBean, false);
        }
        return serviceBean.getStatus();
    }

    /**
     * Status precedence: GENERATING if the id is in the generating list, then RUNNING if the
     * service is exposed, then DEPLOYED if it is deployed, then GENERATED if the zip path exists,
     * else NOT GENERATED. For example, a service that is both deployed and exposed reports RUNNING
     * because the exposed check comes first.
     */
    private String evalServiceStatus(ServiceBean serviceBean) throws BusinessException {
        if (generating.contains(serviceBean.getId())) {
            return "GENERATING";
        }

        // An IOException from the manager query is swallowed, so evaluation falls through to the
        // next check instead of failing the whole listing.
        try {
            if (SoaManagerCommand.isExposed(serviceBean.getName())) {
                return "RUNNING";
            }
        } catch (IOException e) {
            // Ignore
        }
        try {
            if (SoaManagerCommand.isDeployed(serviceBean.getName())) {
                return "DEPLOYED";
            }
        } catch (IOException e) {
            // Ignore
        }

        // Reloads the service with its operations and no transaction holder, because
        // Mapping.create builds the descriptor from the service and Deployment derives the zip
        // path from that descriptor.
        SoaService service = SoaPersistenceHelper.findServiceById(serviceBean.getId(), null, "operations");

        org.talend.soamanager.model.ServiceDescriptor soaManagerModelService = Mapping.create(service);
        String deployPath = Deployment.getZipPath(soaManagerModelService);
        File deployFolder = new File(deployPath);

        if (deployFolder.exists()) {
            return "GENERATED";
        }

        return "NOT GENERATED";
    }

    /**
     * Overload for callers that hold only an id. It loads the entity, converts it to a bean and
     * delegates, so the status is evaluated on the state currently in the database.
     */
    private String syncServiceStatus(int idService) throws IOException, BusinessException, ClientBusinessException {
        SoaService hibBean = SoaPersistenceHelper.findServiceById(idService, null);
        ServiceBean hib2Gwt = ServiceViewAdapter.getInstance().hib2Gwt(hibBean);
        return syncServiceStatus(hib2Gwt);
    }

    /**
     * The client entry point always enforces the unique-name rule. Only the internal status sync
     * passes false.
     */
    @Override
    public ServiceBean saveService(ServiceBean bean) throws ClientBusinessException {
        return saveService(bean, true);
    }

    /**
     * Validation, conversion and save share one transaction, which the finally block commits. The
     * saved entity is then reread separately, so the returned bean carries the persisted id and
     * values.
     */
    public ServiceBean saveService(ServiceBean bean, boolean checkUnique) throws ClientBusinessException {
        checkUserInSession();

        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        SoaService hibBean = null;
        try {
            if (checkUnique) {
                SoaService soaServiceFromDB = null;
                // analyse if it already exists or not
                boolean soaServiceWithSameLabelAlreadyExists = false;
                // findServiceByName throws UnicityException when more than one service has this
                // name, and that alone counts as a clash.
                try {
                    soaServiceFromDB = SoaPersistenceHelper.findServiceByName(bean.getName());
                } catch (UnicityException e) {// if two services exist with same label
                    soaServiceWithSameLabelAlreadyExists = true;
                }
                // Example: a new bean with a null id named "orders", while row 7 already holds
                // "orders", sets the flag. Saving the bean whose id is 7 leaves it false.
                soaServiceWithSameLabelAlreadyExists |= soaServiceFromDB != null && // if a service with this label exists
                        (bean.getId() == null || !new Integer(soaServiceFromDB.getId()).equals(bean.getId()));
                // in DB and (the bean hasn't an id or its id does not equal the
                // service
                // id returned (means two services with same name in db))
                if (soaServiceWithSameLabelAlreadyExists) {
                    throw new BusinessException("soamanager.service.error.uniqueLabel");
                }
            }
            // The transaction is passed to gwt2Hib so that any entities it loads belong to the
            // same session that saveOrUpdate then uses.
            hibBean = ServiceViewAdapter.getInstance().gwt2Hib(bean, transactionHolder);
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(hibBean, transactionHolder);
        } catch (Throwable e) {
            processException(e);
        } finally {
            transactionHolder.commitAndClose();
        }

        try {
            hibBean = SoaPersistenceHelper.findServiceById(hibBean.getId(), null);
            return ServiceViewAdapter.getInstance().hib2Gwt(hibBean);
        } catch (BusinessException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        }
    }

    /**
     * A serviceId of 0 lists the operations of every service; any other value filters by that
     * service. The transaction is only for reading and is always rolled back.
     */
    @Override
    public List<OperationBean> getOperations(int serviceId) {
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            List<SoaOperation> listOperations = null;
            if (serviceId == 0) {
                listOperations = SoaPersistenceHelper.listOperations(transactionHolder);
            } else {
                listOperations = SoaPersistenceHelper.listOperations(serviceId, transactionHolder);
            }
            List<OperationBean> hib2Gwt = OperationViewAdapter.getInstance().hib2Gwt(listOperations);
            return hib2Gwt;
        } finally {
            if (transactionHolder != null) {
                transactionHolder.rollbackAndClose();
            }
        }
    }

    /**
     * Lists every operation in a read-only transaction that is always rolled back, and returns
     * them as an array.
     */
    public OperationBean[] getOperations(User user) throws ClientBusinessException {
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            List<SoaOperation> listOperations = null;
            listOperations = SoaPersistenceHelper.listOperations(transactionHolder);
            List<OperationBean> hib2Gwt = OperationViewAdapter.getInstance().hib2Gwt(listOperations);
            return hib2Gwt.toArray(new OperationBean[0]);

        } finally {
            if (transactionHolder != null) {
                transactionHolder.rollbackAndClose();
            }
        }

    }

    /**
     * Saves an operation of a service in a transaction that is committed only once saveOrUpdate
     * has completed and rolled back otherwise. The saved operation is then reread by id to return
     * its persisted view.
     */
    @Override
    public OperationBean saveOperation(int serviceId, OperationBean bean) throws ClientBusinessException {
        checkUserInSession();
        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        SoaOperation hibBean;
        boolean saved = false;
        try {
            SoaService soaServiceFromDB = null;
            // check if two operations have not the same parameters
            soaServiceFromDB = SoaPersistenceHelper.findServiceById(serviceId);
            // For DOCUMENT-style services, no two operations may have the same input parameter
            // set. The bean's parameters are compared with Utils.compare against each other
            // operation's merged list from getParameters.
            if (null != soaServiceFromDB && "DOCUMENT".equals(soaServiceFromDB.getStyle())) {
                boolean valid = true;
                List<Parameter> inputParams = bean.getInputParameters();
                List<OperationBean> operationBeans = getOperations(serviceId);
                for (OperationBean operationBean : operationBeans) {
                    // skip the operation being saved itself
                    int idOperation = operationBean.getId();
                    // Skips the stored copy of the operation being edited so it does not clash
                    // with itself. A new bean with a null id is compared against every operation.
                    if (null == bean.getId() || !(idOperation == bean.getId())) {
                        // getParameters resolves the job and reads its context for each compared
                        // operation, so this loop does one job lookup per operation of the
                        // service.
                        Parameter[] parameters = getParameters(idOperation).toArray(new Parameter[0]);
                        if (null != parameters) {
                            if (Utils.compare(inputParams, parameters)) {
                                valid = false;
                                break;
                            }
                        }
                    }

                }
                if (!valid) {
                    // Thrown before saved is set, so the finally block rolls the transaction back.
                    throw new ClientBusinessException("soamanager.parameter.error");
                }

            }

            // Name uniqueness is scoped to the service and follows the same rule as service
            // labels: a match is rejected if the bean is new or has a different id.
            SoaOperation soaOperationFromDB = SoaPersistenceHelper.findOperationByName(serviceId, bean.getOperationName());
            if (soaOperationFromDB != null && // check if an operation with the same name exists in
                    (bean.getId() == null || !new Integer(soaOperationFromDB.getId()).equals(bean.getId()))) {
                throw new BusinessException("soamanager.operation.error.uniqueLabel");
            }
            hibBean = OperationViewAdapter.getInstance().gwt2Hib(bean, transactionHolder);
            // The owning service is loaded in the same transaction that saves the operation.
            hibBean.setService(SoaPersistenceHelper.findServiceById(serviceId, transactionHolder));
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(hibBean, transactionHolder);
            saved = true;

        } catch (BusinessException e) {
            // saved is still false here, so the finally block rolls back before the adapted
            // exception reaches the client.
            throw ClientBusinessExceptionAdapter.adapt(e);
        } finally {
            if (saved) {
                transactionHolder.commitAndClose();
            } else {
                transactionHolder.rollbackAndClose();
            }
        }
        try {
            // Reread without a transaction holder after the commit, so the returned bean reflects
            // what was stored.
            hibBean = SoaPersistenceHelper.findOperationById(hibBean.getId(), null);
        } catch (Exception e) {
            processException(e);
        }
        return OperationViewAdapter.getInstance().hib2Gwt(hibBean);

    }

    /**
     * Refreshes the status first. If the service is RUNNING, it is stopped on the manager before
     * the database row, the zip under soa.jobs and the manager's copy of the service are removed.
     */
    @Override
    public void deleteService(int idService) throws ClientBusinessException {
        ITransactionHolder transactionHolder = null;
        try {
            String newStatus = syncServiceStatus(idService);
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            SoaService hibBean = SoaPersistenceHelper.findServiceById(idService, transactionHolder);
            if (newStatus.equals("RUNNING")) {
                // Commits before stopService because that call opens its own transactions and
                // saves the status. The entity is then reloaded in a new transaction so the delete
                // uses an instance from the transaction that performs it.
                transactionHolder.commitAndClose();
                stopService(idService);
                transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
                hibBean = SoaPersistenceHelper.findServiceById(idService, transactionHolder);
            }
            SoaPersistenceHelper.deleteService(hibBean, transactionHolder);
            // A failure in the file or manager cleanup rolls back the database deletion. The
            // holder is then set to null so the outer finally does not commit, and the error is
            // rethrown to processException.
            try {
                String path = PropertiesLoaderProvider.getInstance().getString("soa.jobs");
                checkPath(path);
                // Example: with soa.jobs set to /data/soa and the label "orders",
                // /data/soa/orders.zip is removed. File.delete just returns false when the file is
                // absent.
                String jobsPath = path + "/" + hibBean.getLabel() + ".zip";
                new File(jobsPath).delete();
                if (SoaManagerCommand.isRunning()) {
                    SoaManagerCommand.removeService(hibBean.getLabel());
                    log.info("remove service on DataBase and SoaManager Server");
                } else {
                    log.info("remove service only in Database");
                }
            } catch (Throwable e) {
                transactionHolder.rollbackAndClose();
                transactionHolder = null;
                throw e;
            }
        } catch (Throwable e) {
            processException(e);
        } finally {
            if (transactionHolder != null) {
                transactionHolder.commitAndClose();
            }
        }
    }

    /**
     * If the owning service is running, it is stopped before the delete and started again after
     * the transaction is committed, so the restart works from the service without the deleted
     * operation.
     */
    @Override
    public void deleteOperation(int idOperation) throws ClientBusinessException {
        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        boolean needRestart = false;
        Integer idService = null;
        try {
            SoaOperation hibBean = SoaPersistenceHelper.findOperationById(idOperation, transactionHolder);
            // idService is declared outside the try so the restart after the finally block knows
            // which service to start.
            idService = hibBean.getService().getId();
            String newStatus = syncServiceStatus(idService);
            if (newStatus.equals("RUNNING")) {
                needRestart = true;
                transactionHolder.commitAndClose();
                stopService(idService);
                transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
                hibBean = SoaPersistenceHelper.findOperationById(idOperation, transactionHolder);
            }
            SoaPersistenceHelper.deleteOperation(hibBean, transactionHolder);
        } catch (Throwable e) {
            processException(e);
        } finally {
            // The restart below runs only after this commit, so startService reloads the
            // operations without the deleted one.
            transactionHolder.commitAndClose();
        }
        if (needRestart && idService != null) {
            startService(idService);
        }
    }

    /**
     * Refuses a service that has no operations. Otherwise it deploys the service if the manager
     * does not report it deployed, reloads it with its operations and starts it. The status is
     * re-synced in the finally block whether or not the start succeeded.
     */
    @Override
    public void startService(int serviceId) throws ClientBusinessException, ClientSystemException {
        try {
            SoaService service = SoaPersistenceHelper.findServiceById(serviceId, null, "operations");

            if (service.getOperations() == null || service.getOperations().isEmpty()) {
                throw new ClientBusinessException("soamanager.operation.error.noOperations");
            }
            try {
                // An IOException from the deployed check is wrapped as a business error instead of
                // assuming either state.
                if (!SoaManagerCommand.isDeployed(service.getLabel())) {
                    deployService(serviceId);
                }
            } catch (IOException e) {
                throw new BusinessException("soamanager.service.error.startService.deployService", e);
            }

            ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            // Reloaded after the deploy step, which re-syncs and can save the service's status.
            // The transaction only reads, so it is closed at once.
            service = SoaPersistenceHelper.findServiceById(serviceId, transactionHolder, "operations");
            transactionHolder.close();

            SoaManagerCommand.startService(service);
        } catch (Throwable e) {
            processException(e);
        } finally {
            try {
                syncServiceStatus(serviceId);
            } catch (Throwable e1) {
                processException(e1);
            }
        }

    }

    /**
     * Forced regeneration: every operation is rebuilt, then zipJobs packs the jobs folder into
     * <soa.jobs>/<label>.zip and removes the folder.
     */
    @Override
    public void generateService(int serviceId) throws ClientBusinessException {
        try {
            generateService(serviceId, true);
            zipJobs(serviceId);
        } catch (Throwable e) {
            processException(e);
        }

    }

    /**
     * Rejects a null or empty path. Otherwise it creates the directory tree when the path is not
     * an existing directory; if a plain file sits at the path, mkdirs fails and the same error is
     * raised.
     */
    private void checkPath(String path) throws BusinessException {
        if (path == null || path.equals("")) {
            log.warn("Fail to create \"" + path + "\" service path!");
            throw new BusinessException("soamanager.service.error.sendJobs.createServicePath", path);
        }
        if (!(new File(path).exists() && new File(path).isDirectory())) {
            // create path
            if (!new File(path).mkdirs()) {
                log.warn("Fail to create \"" + path + "\" service path!");
                throw new BusinessException("soamanager.service.error.sendJobs.createServicePath", path);
            }
        }
    }

    /**
     * Reads only the label, in a short transaction closed before any file work. The folder
     * <soa.jobs>/<label> must contain files. Any old zip is deleted, the folder is zipped
     * recursively, and the folder is removed. Example: soa.jobs=/data/soa and label "orders"
     * produce /data/soa/orders.zip from /data/soa/orders.
     */
    private void zipJobs(int serviceId) throws DBException, BusinessException {
        ITransactionHolder transactionHolder = null;
        String serviceName = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            SoaService service = SoaPersistenceHelper.findServiceById(serviceId, transactionHolder, "operations");
            serviceName = service.getLabel();
        } finally {
            if (transactionHolder != null) {
                transactionHolder.close();
            }
        }
        String path = PropertiesLoaderProvider.getInstance().getString("soa.jobs");

        String jobsPath = path + "/" + serviceName;
        checkPath(jobsPath);
        // checkPath creates a missing folder, so a service whose jobs were never written ends here
        // with the noJobs error rather than a path error.
        if (FilesUtils.isEmptyFolder(jobsPath)) {
            log.warn("No jobs under " + jobsPath);
            throw new BusinessException("soamanager.service.error.sendJobs.noJobs", jobsPath);
        }
        String sendFileName = serviceName + ".zip";
        String serviceZip = path + "/" + sendFileName;
        try {
            // The previous archive is deleted first, so a failed zip does not leave an older
            // archive at this path.
            new File(serviceZip).delete();
            FilesUtils.zipFolderRecursion(jobsPath, serviceZip);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // A null exception message is replaced with an empty string, so the error parameter is
            // never null.
            throw new BusinessException("soamanager.service.error.sendJobs.zipJobs", e.getMessage() == null ? "" : e.getMessage());
        }

        // The source folder is removed only after a successful zip. If it cannot be removed, an
        // error is raised even though the zip exists.
        if (!FilesUtils.removeFolder(jobsPath, true)) {
            log.warn("Fail to delete " + jobsPath);
            throw new BusinessException("soamanager.service.error.zipJobs.deleteFile", jobsPath);
        }
    }

    /**
     * Ids of services being generated, read by evalServiceStatus to report GENERATING and shared
     * across requests to this servlet instance. generateService adds an id on entry and removes
     * one occurrence in its finally block, so overlapping calls for one id leave it listed until
     * the last call ends.
     */
    private List<Integer> generating = new ArrayList<Integer>();

    /**
     * With force, the whole deploy folder is deleted and every operation is regenerated. Without
     * force, only operations that Deployment.isGenerated reports as not generated are built. Each
     * operation's input parameters are loaded before generation. A service without operations is
     * refused, and the service XML is written last.
     */
    private void generateService(int serviceId, boolean force) throws BusinessException, IOException, ClientSystemException,
            ClientBusinessException {
        generating.add(serviceId);
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            SoaService service = SoaPersistenceHelper.findServiceById(serviceId, transactionHolder, "operations");
            if (force) {
                FilesUtils.removeFolder(Deployment.getDeployPath(Mapping.create(service)), true);
            }
            List<SoaOperation> operations = service.getOperations();
            if (operations != null && operations.size() > 0) {
                for (SoaOperation operation : service.getOperations()) {
                    List<SoaInputParameter> listParams = SoaPersistenceHelper.listParams(operation.getId(), transactionHolder);
                    // The stored parameters are appended to the loaded operation, so Deployment
                    // sees them when it generates that operation.
                    operation.getInputParameters().addAll(listParams);
                    if (force || !Deployment.isGenerated(operation)) {
                        Deployment.generateAndDeploy(operation);
                    }
                }
            } else {
                throw new ClientBusinessException("soamanager.operation.error.noOperations.generate");
            }
            if (transactionHolder != null) {
                transactionHolder.close();
            }
            Deployment.writeXml(Mapping.create(service));
        } finally {
            if (transactionHolder != null) {
                transactionHolder.close();
            }
            // indexOf finds the position because remove(int) on a List<Integer> removes by index,
            // not by value. Example: the list [12, 5] with serviceId 5 gives indexOf 1, leaving
            // [12].
            generating.remove(generating.indexOf(serviceId));
        }

    }

    /**
     * Reads the label in a short transaction, asks the manager to stop that service, and re-syncs
     * the status in the finally block whatever the outcome.
     */
    @Override
    public void stopService(int serviceId) throws ClientBusinessException {
        try {
            ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            SoaService service = SoaPersistenceHelper.findServiceById(serviceId, transactionHolder);
            transactionHolder.close();
            SoaManagerCommand.stopService(service.getLabel());
        } catch (Throwable e) {
            processException(e);
        } finally {
            try {
                syncServiceStatus(serviceId);
            } catch (Throwable e1) {
                processException(e1);
            }
        }

    }

    /**
     * Resolves the operation's project and branch and uses the stored job version, or the latest
     * version when none is stored. It then reads the job's context parameters for the operation's
     * context and overlays the parameters saved for the operation.
     */
    @Override
    public List<org.talend.gwtadministrator.client.soamanager.model.Parameter> getParameters(int idOperation)
            throws ClientBusinessException {
        try {
            SoaOperation findOperationById = SoaPersistenceHelper.findOperationById(idOperation, null);
            Project project = ProjectHelper.getInstance().findById(findOperationById.getProject().getId());
            ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project,
                    findOperationById.getBranch());
            String jobVersion = findOperationById.getJobVersion();
            if (jobVersion == null) {
                ProcessItem findLatestVersion = ProcessItemHelper.getInstance().findLatestVersion(project, findOperationById.getBranch(),
                        findOperationById.getJobId(), true, ApplicationType.JOB);
                jobVersion = findLatestVersion.getProperty().getVersion();
            }
            List<ContextParameterType> processItemParams = projectManager.getProcessItemParams(findOperationById.getJobId(),
                    jobVersion, findOperationById.getContext(), true);
            return mergeParamList(processItemParams, SoaPersistenceHelper.listParams(idOperation, null));
        } catch (BusinessException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        }
    }

    /**
     * The result follows the job's parameter order, with one entry per job parameter. A saved
     * parameter with the same label replaces the default entry, and saved parameters with no
     * matching job parameter are dropped. A null job list yields an empty list.
     */
    private List<Parameter> mergeParamList(List<ContextParameterType> jobParams, List<SoaInputParameter> operationParams) {
        List<Parameter> toReturn = new ArrayList<Parameter>();
        if (jobParams != null) {
            for (ContextParameterType jobParam : jobParams) {
                SoaInputParameter soaInputParameter = retrieveParameter(jobParam.getName(), operationParams);
                Parameter parameter;
                if (soaInputParameter == null) {
                    parameter = createParameter(jobParam);
                } else {
                    parameter = InputParamsViewAdapter.getInstance().hib2Gwt(soaInputParameter);
                }
                toReturn.add(parameter);
            }
        }
        return toReturn;
    }

    /**
     * Linear search by exact, case-sensitive label, where the first match wins. operationParams
     * must be non-null.
     */
    private SoaInputParameter retrieveParameter(String name, List<SoaInputParameter> operationParams) {
        for (SoaInputParameter current : operationParams) {
            if (current.getLabel().equals(name)) {
                return current;
            }
        }
        return null;
    }

    /**
     * Default entry for a job parameter with no saved settings: both names are the job parameter's
     * name, it is set in the call, and its default value comes from the job.
     */
    private Parameter createParameter(ContextParameterType jobParam) {
        Parameter toReturn = new Parameter();
        toReturn.setVariableName(jobParam.getName());
        toReturn.setContextVariableName(jobParam.getName());
        toReturn.setSetInCall(true);
        toReturn.setDefaultValue(jobParam.getValue());
        return toReturn;
    }

    /**
     * Always reads the "trunk" branch, and the literal "Latest" is replaced by the job's latest
     * version. No saved parameters are merged, so every entry is a createParameter default.
     * jobVersion must be non-null because equals is called on it.
     */
    @Override
    public List<Parameter> getParameters(Integer projectId, String jobId, String jobVersion, String context)
            throws ClientBusinessException {
        try {
            Project project = ProjectHelper.getInstance().findById(projectId);
            ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, "trunk");
            if (jobVersion.equals("Latest")) {
                ProcessItem findLatestVersion = ProcessItemHelper.getInstance().findLatestVersion(project, "trunk", jobId, true,
                        ApplicationType.JOB);
                jobVersion = findLatestVersion.getProperty().getVersion();
            }
            List<ContextParameterType> processItemParams = projectManager.getProcessItemParams(jobId, jobVersion, context, true);
            List<Parameter> toReturn = new ArrayList<Parameter>();
            if (processItemParams != null) {
                for (ContextParameterType current : processItemParams) {
                    toReturn.add(createParameter(current));
                }
            }
            return toReturn;
        } catch (BusinessException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        }
    }

    @Override
    public String getDefaultNameSpace() {
        return PropertiesLoaderProvider.getInstance().getString("soa.service.defaultNameSpace");
    }

    /**
     * Fetches per-operation statistics from the manager and maps them to client beans. Any failure
     * is adapted directly to a client business exception rather than passed to processException.
     */
    @Override
    public List<OperationStats> getStats() throws ClientBusinessException, ClientSystemException {
        try {
            List<org.talend.soamanager.model.OperationStats> stats = SoaManagerCommand.getStats();
            List<OperationStats> toReturn = OperationStatsMapping.convert(stats);
            return toReturn;
        } catch (Throwable e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        }
    }

    /**
     * Asks the manager to reset its statistics, and any failure goes to processException.
     */
    @Override
    public void resetStats() throws ClientBusinessException {
        try {
            SoaManagerCommand.resetStats();
        } catch (Throwable e) {
            processException(e);
        }
    }

    /**
     * Refuses a service that is already exposed on the manager. If <soa.jobs>/<label>.zip is
     * missing, it generates without forcing and zips the jobs, then sends the archive to the
     * manager. The status is re-synced in the finally block.
     */
    @Override
    public void deployService(int serviceId) throws ClientBusinessException, ClientSystemException {
        try {
            ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            SoaService service = SoaPersistenceHelper.findServiceById(serviceId, transactionHolder);
            transactionHolder.close();
            if (SoaManagerCommand.isExposed(service.getLabel())) {
                throw new BusinessException("soamanager.service.error.deployService", service.getLabel());
            }
            String path = PropertiesLoaderProvider.getInstance().getString("soa.jobs");
            // Makes sure the soa.jobs directory exists before the zip's presence is tested; a null
            // or empty property raises the path error.
            checkPath(path);
            String jobsPath = path + "/" + service.getLabel() + ".zip";
            if (!(new File(jobsPath).exists())) {
                generateService(serviceId, false);
                zipJobs(serviceId);
            }
            SoaManagerCommand.sendJobs(service.getLabel());
        } catch (Throwable e) {
            processException(e);
        } finally {
            try {
                syncServiceStatus(serviceId);
            } catch (Throwable e1) {
                processException(e1);
            }
        }
    }
}
