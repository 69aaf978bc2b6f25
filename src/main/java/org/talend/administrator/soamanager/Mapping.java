package org.talend.administrator.soamanager;

import java.util.ArrayList;
import java.util.List;

import javax.jws.soap.SOAPBinding;

import org.eclipse.emf.common.util.EList;
import org.hibernate.LazyInitializationException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.core.model.process.ProcessUtils;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.model.tac.soa.SoaInputParameter;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;
import org.talend.soamanager.model.OperationDescriptor;
import org.talend.soamanager.model.ParameterDescriptor;
import org.talend.soamanager.model.ReturnStyle;
import org.talend.soamanager.model.ServiceDescriptor;

/**
 * Conversions for server side model soa classes to model soa classes.
 */
public class Mapping {

	public static ServiceDescriptor create(SoaService service) {
		// Create a soa manager service descriptor object.
		ServiceDescriptor toReturn = new ServiceDescriptor();
		// Set information of service (ie. name, style, namespace...).
		toReturn.setName(service.getLabel());
		toReturn.setTargetNameSpace(service.getNameSpace());
		// Enum valueOf requires the stored string to match a constant name exactly, case included.
		// Any other value throws IllegalArgumentException, and null throws NullPointerException.
		// The same holds for the parameter style, the use type and the return style below.
		toReturn.setStyle(SOAPBinding.Style.valueOf(service.getStyle()));
		toReturn.setTypeUsed(SOAPBinding.Use.valueOf(service.getUsedType()));
		toReturn.setParameterStyle(SOAPBinding.ParameterStyle.valueOf(service.getParamStyle()));
		toReturn.setPort(service.getPort());

		// Set endpoint relative path from installed configuration file.
		toReturn.setEndPointRelativePath(PropertiesLoaderProvider.getInstance().getString("soa.endpointRelativePath"));
		// The transaction is only read from and is always rolled back and closed, even when
		// listing fails.
		ITransactionHolder transactionHolder = null;
		List<SoaOperation> listOperations = new ArrayList<SoaOperation>();
		try {
			transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
			listOperations = SoaPersistenceHelper.listOperations(service.getId(), transactionHolder);
		} finally {
			if (transactionHolder != null) {
				transactionHolder.rollbackAndClose();
			}
		}
		// For each service operation, create a new soa manager operation
		// descriptor object.
		List<OperationDescriptor> operations = new ArrayList<OperationDescriptor>();
		// The operations are used after their transaction is closed. A lazy association touched
		// here throws LazyInitializationException, which ends the loop. Operations after that
		// point are silently left out of the descriptor.
		try {
			for (SoaOperation operation : listOperations) {
				OperationDescriptor created = create(operation);
				// Add soa manager operation descriptor to service.
				operations.add(created);
			}
		} catch (LazyInitializationException ex) {
			// Ignored; the operations created so far are kept.
		}
		toReturn.setOperations(operations);
		return toReturn;
	}

	public static OperationDescriptor create(SoaOperation operation) {
		// Create a soa manager operation descriptor object.
		OperationDescriptor toReturn = new OperationDescriptor();
		// Set operation's information (ie. name, project, talend job...).
		toReturn.setName(operation.getLabel());
		toReturn.setProjectName(operation.getProject().getLabel());
		toReturn.setJobName(operation.getJobName());
		toReturn.setJobVersion(operation.getJobVersion());
		toReturn.setContext(operation.getContext());
		toReturn.setXms(operation.getXms());
		toReturn.setXmx(operation.getXmx());
		// jvmParameters can be null, so we replace null by "".
		toReturn.setJvmParameters(operation.getJvmParameters() == null ? "" : operation.getJvmParameters());
		toReturn.setIdleTTLForAdditionalInstances(operation.getIdleTTL_forAdditionalInstances());
		toReturn.setIdleTTLForAllInstances(operation.getIdleTTL_forAllInstances());
		toReturn.setRequestInqueueTTL(operation.getRequestInQueueTTL());
		toReturn.setMinJobInstances(operation.getMinJobInstances());
		toReturn.setMaxJobInstances(operation.getMaxJobInstances());
		toReturn.setQueueMaxSize(operation.getQueueMaxSize());

		// Set service information for the operation object to indicate parent
		// service.
		toReturn.setServiceName(operation.getService().getLabel());

		// For each operation input parameter, create a new soa manager
		// parameter descriptor
		// object and add it to the operation descriptor.
		toReturn.setInputParameters(new ArrayList<ParameterDescriptor>());
		for (SoaInputParameter currentParam : SoaPersistenceHelper.listParams(operation.getId(), null)) {
			toReturn.getInputParameters().add(create(currentParam));
		}

		ProcessItem processItem = SoaPersistenceHelper.getJob(operation);

		// Output parameters are read but not used.

		if (null != processItem) {
			ProcessType processType = processItem.getProcess();
			if (null != processType) {
				MetadataType metadataType = ProcessUtils.getOutputMetadata(processType);
				if (metadataType != null) {
					EList<Object> metadataList = metadataType.getColumn();
					if (null != metadataList && !metadataList.isEmpty()) {
						// Entries that are not a ColumnType leave a null at their index.
						String[] columns = new String[metadataList.size()];
						for (int i = 0; i < metadataList.size(); i++) {
							Object metadata = metadataList.get(i);
							if (metadata instanceof ColumnType) {
								ColumnType columnType = (ColumnType) metadata;
								String name = columnType.getName();
								columns[i] = name;
							}
						}
					}
				}
			}
		}

		// Set operation's return style.
		toReturn.setReturnStyle(ReturnStyle.valueOf(operation.getReturnStyle()));

		// Return the created operation descriptor.
		return toReturn;
	}

	public static ParameterDescriptor create(SoaInputParameter inputParameter) {
		// Create a soa manager parameter descriptor object.
		ParameterDescriptor toReturn = new ParameterDescriptor();
		toReturn.setContextVariableName(inputParameter.getLabel());
		toReturn.setVariableName(inputParameter.getExposedName());
		toReturn.setSetInCall(inputParameter.isExposed());
		toReturn.setDefaultValue(inputParameter.getDefaultValue());
		return toReturn;
	}
}
