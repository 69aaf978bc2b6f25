/* Stand-in for the SOA manager model (org.talend.soamanager.model): a web service exposed by the SOA manager, its
 * SOAP binding and its operations. */
package org.talend.soamanager.model;

import java.util.List;

import javax.jws.soap.SOAPBinding;

public class ServiceDescriptor {

    private String name;

    private String targetNameSpace;

    private SOAPBinding.Style style;

    private SOAPBinding.Use typeUsed;

    private SOAPBinding.ParameterStyle parameterStyle;

    private Integer port;

    private String endPointRelativePath;

    private List<OperationDescriptor> operations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetNameSpace() {
        return targetNameSpace;
    }

    public void setTargetNameSpace(String targetNameSpace) {
        this.targetNameSpace = targetNameSpace;
    }

    public SOAPBinding.Style getStyle() {
        return style;
    }

    public void setStyle(SOAPBinding.Style style) {
        this.style = style;
    }

    public SOAPBinding.Use getTypeUsed() {
        return typeUsed;
    }

    public void setTypeUsed(SOAPBinding.Use typeUsed) {
        this.typeUsed = typeUsed;
    }

    public SOAPBinding.ParameterStyle getParameterStyle() {
        return parameterStyle;
    }

    public void setParameterStyle(SOAPBinding.ParameterStyle parameterStyle) {
        this.parameterStyle = parameterStyle;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getEndPointRelativePath() {
        return endPointRelativePath;
    }

    public void setEndPointRelativePath(String endPointRelativePath) {
        this.endPointRelativePath = endPointRelativePath;
    }

    public List<OperationDescriptor> getOperations() {
        return operations;
    }

    public void setOperations(List<OperationDescriptor> operations) {
        this.operations = operations;
    }
}
