/*
 * Empty serializable bean marked as a Bean, with no fields or behaviour of its own.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class SummaryInfosBean implements Serializable, Bean {

}
