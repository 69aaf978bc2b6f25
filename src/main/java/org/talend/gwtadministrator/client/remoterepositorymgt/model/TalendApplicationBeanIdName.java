/*
 * Pairs an id with a name and defines equality on both, so a set of these keeps one entry per id
 * and name pair.
 */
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

    /** One bean per job (the job choice lists each job once, whatever its versions). */
    @Override
    public boolean equals(Object other) {
        // String.valueOf lets null ids and names compare without throwing. For example, id 7 named
        // X equals another id 7 named X, but not id 7 named Y.
        return other instanceof TalendApplicationBeanIdName && String.valueOf(id).equals(
                String.valueOf(((TalendApplicationBeanIdName) other).id))
                && String.valueOf(name).equals(String.valueOf(((TalendApplicationBeanIdName) other).name));
    }

    @Override
    public int hashCode() {
        // Uses id alone, which stays consistent with equals since equal beans always share an id.
        return String.valueOf(id).hashCode();
    }

}
