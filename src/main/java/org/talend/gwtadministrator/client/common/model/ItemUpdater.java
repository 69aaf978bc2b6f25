/*
 * Empty generic holder class that declares no fields or methods.
 */
package org.talend.gwtadministrator.client.common.model;

public class ItemUpdater<B> {

}
