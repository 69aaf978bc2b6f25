/*
 * Converts SOA services between the client ServiceBean and the persisted SoaService. gwt2Hib
 * creates or loads the entity by id, stamps the creation time on new services and the modification
 * time on every save, and stores the four client enums by name. hib2Gwt reverses this, formats
 * both timestamps as text, and builds the endpoint and WSDL URLs from the configured SOA manager
 * server address. For hib2Gwt to succeed, the stored enum fields must hold the exact names of the
 * client enum constants.
 */
package org.talend.gwtadministrator.server.soamanager.view;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.soamanager.Mapping;
import org.talend.administrator.soamanager.SoaPersistenceHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwtadministrator.client.soamanager.model.ServiceParamStyle;
import org.talend.gwtadministrator.client.soamanager.model.ServiceStyle;
import org.talend.gwtadministrator.client.soamanager.model.ServiceType;
import org.talend.gwtadministrator.client.soamanager.model.ServiceTypeUsed;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.soa.SoaFactory;
import org.talend.model.tac.soa.SoaService;
import org.talend.soamanager.orga.UrlUtils;

public class ServiceViewAdapter extends AbstractViewAdapter<SoaService, ServiceBean> {

    /**
     * Lazily created shared adapter; it keeps no per-call state.
     */
    private static ServiceViewAdapter instance;

    /**
     * Obtain the instance of this ViewAdapter
     * 
     * @return the instance
     */
    public static ServiceViewAdapter getInstance() {
        if (instance == null) {
            instance = new ServiceViewAdapter();
        }
        return instance;
    }

    private ServiceViewAdapter() {
    }

    @Override
    public SoaService gwt2Hib(ServiceBean gwtBean, ITransactionHolder transaction) {
        // A null or zero id creates a new service; any other id loads the stored one.
        Constants.Action action = (gwtBean.getId() == null || gwtBean.getId() == 0) ? Constants.Action.ADD
                : Constants.Action.UPDATE;

        SoaService toReturn = null;

        switch (action) {
        case ADD:
            toReturn = SoaFactory.eINSTANCE.createSoaService();
            // The creation time is set only on ADD, so an update keeps the original value.
            toReturn.setCreation(new Date());
            break;
        case UPDATE:
            try {
                toReturn = SoaPersistenceHelper.findServiceById(gwtBean.getId(), transaction);
            } catch (BusinessException e) {
                throw new ClientSystemException(e);
            }
            // The requested id is written back onto the entity that was loaded for that id.
            toReturn.setId(gwtBean.getId());
            break;
        default:
            break;
        }

        toReturn.setLabel(gwtBean.getName());
        toReturn.setNameSpace(gwtBean.getNameSpace());
        toReturn.setContact(gwtBean.getContact());
        toReturn.setDescription(gwtBean.getDescription());
        // Refreshed on every call, whether the service is added or updated.
        toReturn.setModification(new Date());
        toReturn.setPort(gwtBean.getPort());
        toReturn.setType(gwtBean.getType().name());
        toReturn.setStyle(gwtBean.getStyle().name());
        toReturn.setUsedType(gwtBean.getTypeUsed().name());
        toReturn.setParamStyle(gwtBean.getParamStyle().name());
        toReturn.setStatus(gwtBean.getStatus());
        return toReturn;
    }

    @Override
    public ServiceBean hib2Gwt(SoaService hibBean) {
        if (hibBean == null) {
            return null;
        }
        ServiceBean toReturn = new ServiceBean();
        // Built per call instead of shared because SimpleDateFormat holds mutable parsing state;
        // it gives 24-hour time with seconds.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        toReturn.setId(hibBean.getId());
        toReturn.setName(hibBean.getLabel());

        toReturn.setNameSpace(hibBean.getNameSpace());
        toReturn.setContact(hibBean.getContact());
        toReturn.setDescription(hibBean.getDescription());
        // Both timestamps must be non-null, since format rejects a null date.
        toReturn.setCreation(dateFormat.format(hibBean.getCreation()));
        toReturn.setModification(dateFormat.format(hibBean.getModification()));
        toReturn.setPort(hibBean.getPort());
        toReturn.setType(org.talend.gwtadministrator.client.soamanager.model.ServiceType.valueOf(hibBean.getType()));
        toReturn.setStyle(org.talend.gwtadministrator.client.soamanager.model.ServiceStyle.valueOf(hibBean.getStyle()));
        toReturn.setTypeUsed(org.talend.gwtadministrator.client.soamanager.model.ServiceTypeUsed.valueOf(hibBean.getUsedType()));
        toReturn.setParamStyle(org.talend.gwtadministrator.client.soamanager.model.ServiceParamStyle.valueOf(hibBean
                .getParamStyle()));
        toReturn.setStatus(hibBean.getStatus());

        // Reads the server address from configuration and falls back to "localhost" when the value
        // is empty or missing.
        String soaAddress = PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress");
        if ("".equals(soaAddress) || soaAddress == null || soaAddress.length() <= 0) {
            soaAddress = "localhost";
        }
        // The host is passed to UrlUtils through a static setter before computeServiceUrl runs, so
        // this call has to come first.
        UrlUtils.setHostName(soaAddress);

        String serviceUrl = UrlUtils.computeServiceUrl(Mapping.create(hibBean));
        toReturn.setEndpoint(serviceUrl);
        // The WSDL address is the endpoint with "?wsdl" appended; for example, an endpoint ending
        // in "/Svc" gives one ending in "/Svc?wsdl".
        toReturn.setWsdl(serviceUrl + "?wsdl");
        return toReturn;
    }

}
