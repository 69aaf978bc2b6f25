/*
 * Stand-in for the GMF notation model's Style (org.eclipse.gmf.runtime.notation; see NotationPackage): a style of a
 * view.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EObject;

public interface Style extends EObject {
}
