package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class TalendApplicationBeanIdName implements Serializable, Bean {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
